/*
 * Binds PostListNewModel entries into item_my_post rows: avatar, author, relative date, comment
 * and view counts, inline flag icons ahead of the title, and a gender icon. It differs from
 * CircleListNewAdapter in three ways. The view count is shown as given, with no "0" fallback. The
 * hot flag is checked for blank before it is compared. The gender icon is set after the title is
 * built.
 */
package com.cyreto.studentupzm.adapter.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.PostListNewModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class CircleParentAdapter<T extends BaseModel> extends Adapter {

    DataManager dataManager;

    public CircleParentAdapter(Context context, List dataList) {
        super(context, dataList);
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        // The cast requires PostListNewModel entries; any other type throws ClassCastException.
        PostListNewModel model = (PostListNewModel) dataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_post, null);
        }
        ImageView ivUserHead = ViewHolder.get(convertView, R.id.ivUserHead);
        ImageView ivEssence = ViewHolder.get(convertView, R.id.ivEssence);
        ImageView ivHaveImage = ViewHolder.get(convertView, R.id.ivHaveImage);
        ImageView ivUserGender = ViewHolder.get(convertView, R.id.ivUserGender);
        ImageView ivHot = ViewHolder.get(convertView, R.id.ivHot);
        TextView tvUserName = ViewHolder.get(convertView, R.id.tvUserName);
        TextView tvUserDate = ViewHolder.get(convertView, R.id.tvUserDate);
        TextView tvPostTitle = ViewHolder.get(convertView, R.id.tvPostTitle);
        TextView tvComment = ViewHolder.get(convertView, R.id.tvComment);
        TextView tvPeopleCount = ViewHolder.get(convertView, R.id.tvPeopleCount);

        if (StringUtil.isBlank(model.getUserHeadImage())) {
            ivUserHead.setImageResource(R.drawable.headpic);
        } else {
            ImageNetwrokUtil.getInstance(context).setBitmap(model.getUserHeadImage(), ivUserHead, true);
        }
        tvUserName.setText(model.getUserNickname());
        tvUserDate.setText(StringUtil.getTimeDescription(model.getUpdateDate()));
        // The title is cleared before the icon inserts and the append, so a reused row does not
        // keep the previous title.
        tvPostTitle.setText("");
        tvComment.setText(model.getCommentSize());
        // The view count is shown as received; a blank value leaves the field empty instead of
        // showing "0".
        tvPeopleCount.setText(model.getBroseSize());
        if (model.getHaveImage().equals("true")) {
            StudentUpUtil.insertImage(context, tvPostTitle, R.drawable.lticon_pic);
        }
        if (model.getEssence().equals("true")) {
            StudentUpUtil.insertImage(context, tvPostTitle, R.drawable.lticon_jing);
        }
        // The blank check comes first, so an empty hot value inserts no icon and skips the
        // comparison. Only the exact "true" adds lticon_huo.
        if (!StringUtil.isBlank(model.getHot()) && model.getHot().equals("true")) {
            StudentUpUtil.insertImage(context, tvPostTitle, R.drawable.lticon_huo);
        }
        // The title is appended after any icons so the text follows them.
        tvPostTitle.append(model.getTitle().replaceAll("&nbsp;", " "));
        // Only "1" selects the man icon; any other value shows the woman icon.
        if (model.getSex().equals("1")) {
            ivUserGender.setBackgroundResource(R.drawable.icon_man);
        } else {
            ivUserGender.setBackgroundResource(R.drawable.icon_woman);
        }
        return convertView;
    }
}

/*
 * Fills item_my_post rows from PostListNewModel entries with the author, relative date, comment
 * count, view count, gender icon and avatar. The picture, essence and hot flags are not shown by
 * toggling separate views. Instead, StudentUpUtil.insertImage places a small icon in the title
 * TextView for each flag that is true, and the title text is appended after them. The title is
 * cleared first so that icons and text do not pile up when a row is reused.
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

public class CircleListNewAdapter<T extends BaseModel> extends Adapter {

    DataManager dataManager;

    public CircleListNewAdapter(Context context, List dataList) {
        super(context, dataList);
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        // The cast requires every entry to be a PostListNewModel; any other type throws
        // ClassCastException here.
        PostListNewModel model = (PostListNewModel) dataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_post, null);
        }
        TextView tvPostTitle = ViewHolder.get(convertView, R.id.tvPostTitle);
        TextView tvUserName = ViewHolder.get(convertView, R.id.tvUserName);
        TextView tvUserDate = ViewHolder.get(convertView, R.id.tvUserDate);
        TextView tvComment = ViewHolder.get(convertView, R.id.tvComment);
        TextView tvPeopleCount = ViewHolder.get(convertView, R.id.tvPeopleCount);
        ImageView ivUserGender = ViewHolder.get(convertView, R.id.ivUserGender);
        ImageView ivEssence = ViewHolder.get(convertView, R.id.ivEssence);
        ImageView ivHaveImage = ViewHolder.get(convertView, R.id.ivHaveImage);
        ImageView ivHot = ViewHolder.get(convertView, R.id.ivHot);
        ImageView ivTop = ViewHolder.get(convertView, R.id.ivTop);
        ImageView ivUserHead = ViewHolder.get(convertView, R.id.ivUserHead);

        tvUserName.setText(model.getUserNickname());
        tvUserDate.setText(StringUtil.getTimeDescription(model.getUpdateDate()));
        tvComment.setText(model.getCommentSize());
        // A blank view count is shown as "0" rather than left empty, so "" displays "0" and "35"
        // displays "35".
        if (StringUtil.isBlank(model.getBroseSize())) {
            tvPeopleCount.setText("0");
        } else {
            tvPeopleCount.setText(model.getBroseSize());
        }
        // Only "1" selects the man icon; every other value shows the woman icon.
        if (model.getSex().equals("1")) {
            ivUserGender.setBackgroundResource(R.drawable.icon_man);
        } else {
            ivUserGender.setBackgroundResource(R.drawable.icon_woman);
        }
        if (StringUtil.isBlank(model.getUserHeadImage())) {
            ivUserHead.setImageResource(R.drawable.headpic);
        } else {
            ImageNetwrokUtil.getInstance(context).setBitmap(model.getUserHeadImage(), ivUserHead, true);
        }
        // This must run before the icon inserts and the append. On a reused row, append would
        // otherwise add the new title after the previous row's text.
        tvPostTitle.setText("");
        // Flags are compared with the literal string "true", so "TRUE" or "1" inserts no icon.
        // Icons are inserted in the order picture, essence, hot.
        if (model.getHaveImage().equals("true")) {
            StudentUpUtil.insertImage(context, tvPostTitle, R.drawable.lticon_pic);
        }

        if (model.getEssence().equals("true")) {
            StudentUpUtil.insertImage(context, tvPostTitle, R.drawable.lticon_jing);
        }

        if (model.getHot().equals("true")) {
            StudentUpUtil.insertImage(context, tvPostTitle, R.drawable.lticon_huo);
        }
        // The title is appended last so it follows any icons inserted above. "&nbsp;" entities
        // become spaces before the append.
        tvPostTitle.append(model.getTitle().replaceAll("&nbsp;", " "));
        return convertView;
    }
}

/*
 * Binds one post per list row from the PostNewModel entries in the inherited dataList. It inflates
 * item_circle_list only when no reused row is passed in. Each call reads the model at the given
 * position, finds the row's child views by id, and writes the title, author, relative date,
 * digest, reply count, gender icon, avatar and three flag icons. Every optional view is set in
 * both branches of its check, so a reused row never keeps the state of the post it showed before.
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
import com.cyreto.studentupzm.bean.PostNewModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class CircleListAdapter<T extends BaseModel> extends Adapter {

    DataManager dataManager;

    public CircleListAdapter(Context context, List dataList) {
        super(context, dataList);
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        // The cast assumes each entry in dataList is a PostNewModel; an entry of another type
        // makes this line throw ClassCastException.
        PostNewModel model = (PostNewModel) dataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_list, null);
        }
        TextView tvPostTitle = ViewHolder.get(convertView, R.id.tvPostTitle);
        TextView tvUserName = ViewHolder.get(convertView, R.id.tvUserName);
        TextView tvUserDate = ViewHolder.get(convertView, R.id.tvUserDate);
        TextView tvPostSummary = ViewHolder.get(convertView, R.id.tvPostSummary);
        TextView tvReplyCount = ViewHolder.get(convertView, R.id.tvReplyCount);
        ImageView ivUserGender = ViewHolder.get(convertView, R.id.ivUserGender);
        ImageView ivUserHead = ViewHolder.get(convertView, R.id.ivUserHead);
        ImageView ivEssence = ViewHolder.get(convertView, R.id.ivEssence);
        ImageView ivImage = ViewHolder.get(convertView, R.id.ivImage);
        ImageView ivHot = ViewHolder.get(convertView, R.id.ivHot);
        // Each literal "&nbsp;" becomes a plain space, e.g. "a&nbsp;b" becomes "a b".
        tvPostTitle.setText(model.getTitle().replaceAll("&nbsp;", " "));
        tvUserName.setText(model.getUserNickname());
        tvUserDate.setText(StringUtil.getTimeDescription(model.getUpdateDate()));
        tvPostSummary.setText(model.getDigest());
        // The count string gets the suffix 回复 appended directly, so "12" displays as "12回复".
        tvReplyCount.setText(model.getCommentSize() + "回复");
        // Only the exact string "1" selects the man icon; any other value, such as "2" or "",
        // shows the woman icon.
        if (model.getSex().equals("1")) {
            ivUserGender.setBackgroundResource(R.drawable.icon_man);
        } else {
            ivUserGender.setBackgroundResource(R.drawable.icon_woman);
        }
        // A blank avatar URL falls back to the bundled headpic drawable; otherwise
        // ImageNetwrokUtil loads the image into ivUserHead.
        if (StringUtil.isBlank(model.getUserHeadImage())) {
            ivUserHead.setImageResource(R.drawable.headpic);
        } else {
            ImageNetwrokUtil.getInstance(context).setBitmap(model.getUserHeadImage(), ivUserHead, true);
        }
        if (model.getHaveImage().equals("true")) {
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivImage.setVisibility(View.GONE);
        }
        if (model.getEssence().equals("true")) {
            ivEssence.setVisibility(View.VISIBLE);
        } else {
            ivEssence.setVisibility(View.GONE);
        }
        // The hot flag comes from the comment count. "150" parses to 150 and shows ivHot, but
        // "100" does not, because the test is strictly greater than 100. A blank count skips
        // parsing and hides the icon.
        if (!StringUtil.isBlank(model.getCommentSize())) {
            if (Integer.parseInt(model.getCommentSize()) > 100) {
                ivHot.setVisibility(View.VISIBLE);
            } else {
                ivHot.setVisibility(View.GONE);
            }
        } else {
            ivHot.setVisibility(View.GONE);
        }
        return convertView;
    }
}

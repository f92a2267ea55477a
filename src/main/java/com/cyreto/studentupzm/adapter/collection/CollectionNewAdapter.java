/*
 * Renders each saved post as an item_my_post row showing author avatar, nickname, relative update
 * time, title, comment count and view count, plus flag icons. Visibility is driven by string
 * fields of CollectionListModel: "true" shows the has-image and essence markers. A sex value of
 * "1" picks the male icon, and every other value picks the female one. The avatar is loaded
 * through ImageNetwrokUtil when present and cleared otherwise, so a recycled row doesn't show a
 * previous author's picture.
 */
package com.cyreto.studentupzm.adapter.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.CollectionListModel;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class CollectionNewAdapter<T extends BaseModel> extends Adapter {

    private Context context;
    private List<CollectionListModel> dataList;

    public CollectionNewAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
        this.dataList = list;
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView,
                                         ViewGroup parent) {
        // The cast assumes the list holds CollectionListModel entries; any other type throws
        // ClassCastException.
        CollectionListModel item = (CollectionListModel) dataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_my_post, null);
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

        // The head image is loaded only when non-blank; otherwise ivUserHead is cleared.
        if (!StringUtil.isBlank(item.getHeadImage()))
            ImageNetwrokUtil.getInstance(context).setBitmap(item.getHeadImage(),
                    ivUserHead, true);
        else
            ivUserHead.setImageDrawable(null);

        tvUserName.setText(item.getNickName());
        // The update date goes to getTimeDescription without the blank check that ModulesAdapter
        // applies.
        tvUserDate.setText(StringUtil.getTimeDescription(item.getUpdateDate()));
        tvPostTitle.setText(item.getName());
        tvComment.setText(item.getCommentCount());
        tvPeopleCount.setText(item.getPeopleCount());
        // The flags are compared as exact strings, so any value other than "true" hides the
        // marker. Calling equals on the getter result requires it to be non-null.
        if (item.getHaveImage().equals("true"))
            ivHaveImage.setVisibility(View.VISIBLE);
        else
            ivHaveImage.setVisibility(View.GONE);

        if (item.getEssence().equals("true"))
            ivEssence.setVisibility(View.VISIBLE);
        else
            ivEssence.setVisibility(View.GONE);

        //设置性别
        if (item.getSex().equals("1"))
            ivUserGender.setBackgroundResource(R.drawable.icon_man);
        else
            ivUserGender.setBackgroundResource(R.drawable.icon_woman);


        return convertView;
    }
}

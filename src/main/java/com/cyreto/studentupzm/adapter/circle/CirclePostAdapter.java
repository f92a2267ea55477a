/*
 * Binds PostModel entries into item_bbs_search_result rows: avatar, nickname, raw update date,
 * praise, comment and people counts, post name, content and a gender icon. It stores the list in
 * its own typed field, so entries are read as PostModel without a cast.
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
import com.cyreto.studentupzm.bean.PostModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class CirclePostAdapter<T extends BaseModel> extends Adapter {
    private Context context;
    /**
     * This is the same list object passed to the superclass, held with a PostModel element type.
     * An entry of another type fails with ClassCastException when it is read in
     * getAdapterViewAtPosition.
     */
    private List<PostModel> dataList;
    DataManager dataManager;

    public CirclePostAdapter(Context context, List dataList) {
        super(context, dataList);
        this.dataList = dataList;
        this.context=context;
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        PostModel model = dataList.get(position);
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_bbs_search_result,null);
        }
        ImageView ivUserHead=ViewHolder.get(convertView,R.id.ivUserHead);
        TextView tvUserName= ViewHolder.get(convertView,R.id.tvUserName);
        ImageView ivUserGender=ViewHolder.get(convertView,R.id.ivUserGender);
        TextView tvUserDate= ViewHolder.get(convertView,R.id.tvUserDate);
        TextView tvParise=ViewHolder.get(convertView,R.id.tvParise);
        TextView tvComment=ViewHolder.get(convertView,R.id.tvComment);
        TextView tvPopleCount=ViewHolder.get(convertView,R.id.tvPopleCount);
        TextView tvPostTitle=ViewHolder.get(convertView,R.id.tvPostTitle);
        TextView tvPostSummary=ViewHolder.get(convertView,R.id.tvPostSummary);
        tvUserName.setText(model.getNickName());
        // The date string is displayed as received; it is not passed through
        // StringUtil.getTimeDescription as in the other post lists.
        tvUserDate.setText(model.getUpdateDate());
        // The counts are strings set directly, so a blank value leaves the field empty.
        tvParise.setText(model.getPraise());
        tvComment.setText(model.getCommentCount());
        tvPopleCount.setText(model.getPeopleCount());
        tvPostTitle.setText(model.getPostName());
        tvPostSummary.setText(model.getContent());
        // A blank avatar URL falls back to headpic; otherwise the image is loaded over the network
        // into ivUserHead.
        if (StringUtil.isBlank(model.getHeadImage())) {
            ivUserHead.setImageResource(R.drawable.headpic);
        } else {
            ImageNetwrokUtil.getInstance(context).setBitmap(model.getHeadImage(), ivUserHead, true);
        }
        // Only "1" selects the man icon; any other value shows the woman icon.
        if(model.getSex().equals("1")){
            ivUserGender.setBackgroundResource(R.drawable.icon_man);
        }else{
            ivUserGender.setBackgroundResource(R.drawable.icon_woman);
        }
        return convertView;
    }
}

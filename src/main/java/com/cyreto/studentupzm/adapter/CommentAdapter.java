/*
 * Renders each comment reply as a row with the author's head image, sex icon, nick name, relative
 * update time and comment text. It relies on the context and data list kept by the base Adapter,
 * and each element is cast to ReplyModel. Rows are inflated once and then bound again on every
 * call, so no value carries over from a recycled row.
 */
package com.cyreto.studentupzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.ReplyModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

/**
 * 评论adapter
 */
public class CommentAdapter<T extends BaseModel> extends Adapter {
    DataManager dataManager;

    public CommentAdapter(Context context, List dataList) {
        super(context, dataList);
        this.dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        ReplyModel model = (ReplyModel) dataList.get(position);
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_comment, null);
        }

        ImageView ivUserHead = ViewHolder.get(convertView, R.id.ivUserHead);
        ImageView ivUserSex = ViewHolder.get(convertView, R.id.ivUserSex);
        TextView tvNickName = ViewHolder.get(convertView, R.id.tvNickName);
        TextView tvUpdateDate = ViewHolder.get(convertView, R.id.tvUpdateDate);
        TextView tvCommentData = ViewHolder.get(convertView, R.id.tvCommentData);

        tvNickName.setText(model.getNickName());

        // The raw update date is passed through StringUtil.getTimeDescription before it is shown,
        // so the text is not the raw date.
        tvUpdateDate.setText(StringUtil.getTimeDescription(model.getUpdateDate()));

        tvCommentData.setText(model.getContent());

        // A blank head image URL falls back to the bundled headpic drawable. Any other value is
        // handed to ImageNetwrokUtil, which loads it into the head view.
        if (StringUtil.isBlank(model.getHeadImage())) {
            ivUserHead.setImageResource(R.drawable.headpic);
        } else {
            ImageNetwrokUtil.getInstance(context).setBitmap(model.getHeadImage(), ivUserHead, true);
        }
        // Only the exact string "1" selects the man icon. Any other value, including an empty
        // string, shows the woman icon.
        if (model.getSex().equals("1")) {
            ivUserSex.setBackgroundResource(R.drawable.icon_man);
        }else {
            ivUserSex.setBackgroundResource(R.drawable.icon_woman);
        }
        return convertView;
    }
}

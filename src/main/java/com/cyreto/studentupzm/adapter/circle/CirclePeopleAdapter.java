/*
 * Shows one user per item in the item_vp_circle layout from WeekManShowModel entries: avatar,
 * nickname, a badge chosen by sex, and a gender icon. It keeps its own reference to the context
 * passed in, and overrides getCount so that a null list counts as empty.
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
import com.cyreto.studentupzm.bean.WeekManShowModel;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class CirclePeopleAdapter<T extends BaseModel> extends Adapter {
    /**
     * Holds the same Context given to the superclass; it is used to inflate the row and load the
     * avatar.
     */
    private Context context;

    public CirclePeopleAdapter(Context context, List dataList) {
        super(context, dataList);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null dataList yields 0 items instead of failing on size(); an empty list also yields
        // 0.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        // Every entry must be a WeekManShowModel, or the cast throws ClassCastException.
        WeekManShowModel model = (WeekManShowModel) dataList.get(position);
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_vp_circle, null);
        }
        ImageView ivUserGolden=ViewHolder.get(convertView,R.id.ivUserGolden);
        ImageView ivUserHead=ViewHolder.get(convertView,R.id.ivUserHead);
        TextView tvUserName=ViewHolder.get(convertView,R.id.tvUserName);
        ImageView ivUserGender=ViewHolder.get(convertView,R.id.ivUserGender);

        if (StringUtil.isBlank(model.getHeadImage())) {
            ivUserHead.setImageResource(R.drawable.headpic);
        } else {
            ImageNetwrokUtil.getInstance(context).setBitmap(model.getHeadImage(), ivUserHead, true);
        }
        // With a blank sex, the badge and the gender icon are cleared. "1" gets
        // lticon_crow with the man icon. Any other value gets lticon_diam with the woman icon.
        if (!StringUtil.isBlank(model.getSex())) {
            if (model.getSex().equals("1")) {
                ivUserGolden.setBackgroundResource(R.drawable.lticon_crow);
                ivUserGender.setBackgroundResource(R.drawable.icon_man);
            }else {
                ivUserGolden.setBackgroundResource(R.drawable.lticon_diam);
                ivUserGender.setBackgroundResource(R.drawable.icon_woman);
            }
        } else {
            // Passing 0 to setBackgroundResource removes the background, clearing any icon a
            // reused item still shows.
            ivUserGolden.setBackgroundResource(0);
            ivUserGender.setBackgroundResource(0);
        }
        // The name comes from getNickname on this model, not getUserNickname as in the post
        // models.
        tvUserName.setText(model.getNickname());
        return convertView;
    }
}

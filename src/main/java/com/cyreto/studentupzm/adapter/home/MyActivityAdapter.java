/*
 * Fills the user's activity rows with an image, the activity name, the exchange date and the
 * exchange code from each MyActivityModel.
 */
package com.cyreto.studentupzm.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.MyActivityModel;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

public class MyActivityAdapter<T extends BaseModel> extends Adapter {


    private Context context;
    public MyActivityAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getAdapterViewAtPosition(final int position, View convertView,
                                         ViewGroup parent) {
        // Items come from the base class's dataList, so the list passed in must hold
        // MyActivityModel objects.
        MyActivityModel model = (MyActivityModel) dataList.get(position);
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_activity, null);
        }
        HttpImageView ivMyactivity = ViewHolder.get(convertView, R.id.iv_myactivity);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvDate = ViewHolder.get(convertView, R.id.tv_date);
        TextView tvExchangeCode = ViewHolder.get(convertView, R.id.tv_exchangecode);

        // Without an image URL the drawable is cleared first, since a recycled row may still hold
        // the previous item's picture. The default picture is then set as background instead.
        if(StringUtil.isBlank(model.getActivityImage())){
            ivMyactivity.setImageDrawable(null);
            ivMyactivity.setBackgroundResource(R.drawable.hous_dftpic);
        }else{
            ivMyactivity.loadHttpImage(model.getActivityImage());
        }

        // Name, date and code are set on every bind, replacing whatever a recycled row showed.
        tvTitle.setText(model.getActivityName());
        tvDate.setText(model.getExchangeDate());
        tvExchangeCode.setText(model.getExchangeCode());
        return convertView;
    }
}

/*
 * Shows a list of plain strings, one per row, in the tvContent text view of the item_lv_news
 * layout.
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
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class NewsAdapter<T extends BaseModel> extends Adapter {

    DataManager dataManager;

    public NewsAdapter(Context context, List list) {
        super(context, list);
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView,
                                         ViewGroup parent) {
        // Elements of the base class's list are cast to String, so the list must hold strings
        // rather than models.
        String model = (String) dataList.get(position);
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_news, null);
        }
        TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
        // The text is set on every bind, replacing what a recycled row showed before.
        tvContent.setText(model);
        return convertView;
    }
}

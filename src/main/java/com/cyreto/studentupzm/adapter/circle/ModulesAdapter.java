/*
 * Renders each row of a module list from ModulesModel items into the item_modules layout, reusing
 * convertView when the list recycles one. Each text field is filled from the model or reset to
 * empty when blank, so a recycled row never keeps the previous item's text. The module id string
 * then chooses which of two sub-layouts is visible and which icon and divider are shown. The
 * superclass supplies context and dataList, and the constructor also fetches the DataManager
 * instance.
 */
package com.cyreto.studentupzm.adapter.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.ModulesModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

/**
 * List adapter whose rows all share one layout; the id checks below decide how each row looks.
 */
public class ModulesAdapter<T extends BaseModel> extends Adapter {

    DataManager dataManager;


    public ModulesAdapter(Context context, List list) {
        super(context, list);
        dataManager = DataManager.getInstance(context);
    }


    @Override
    public View getAdapterViewAtPosition(int position, View convertView,
                                         ViewGroup parent) {
        // The cast assumes every entry in dataList is a ModulesModel; an entry of any other type
        // throws ClassCastException here.
        ModulesModel item = (ModulesModel) dataList.get(position);
        if (convertView == null) {
            // Inflation with a null parent happens only when no recycled view is passed in. Later
            // calls get back an already-bound row, which is why every field below is set again on
            // each pass.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_modules, null);
        }
        // Children are fetched through ViewHolder.get on every call, whether the row is new or
        // recycled.
        LinearLayout llOther = ViewHolder.get(convertView, R.id.llOther);
        View line = ViewHolder.get(convertView, R.id.line);
        HttpImageView ivImage = ViewHolder.get(convertView, R.id.ivImage);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvPeopleCount = ViewHolder.get(convertView, R.id.tvPeopleCount);
        TextView tvPostCount = ViewHolder.get(convertView, R.id.tvPostCount);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
        TextView tvDate = ViewHolder.get(convertView, R.id.tvDate);
        LinearLayout llParent = ViewHolder.get(convertView, R.id.llParent);
        //设置内容
        if (!StringUtil.isBlank(item.getName()))
            tvName.setText(item.getName());
        else
            tvName.setText("");
        if (!StringUtil.isBlank(item.getPeopleCount()))
            tvPeopleCount.setText(item.getPeopleCount());
        else
            tvPeopleCount.setText("");
        if (!StringUtil.isBlank(item.getPostCount()))
            tvPostCount.setText(item.getPostCount());
        else
            tvPostCount.setText("");
        if (!StringUtil.isBlank(item.getTitle()))
            tvTitle.setText(item.getTitle());
        else
            tvTitle.setText("");
        // The update date is shown as StringUtil.getTimeDescription renders it, not as the raw
        // string.
        if (!StringUtil.isBlank(item.getUpdateDate()))
            tvDate.setText(StringUtil.getTimeDescription(item.getUpdateDate()));
        else
            tvDate.setText("");
        // Module "5" shows llOther and hides llParent, and every other id does the reverse. equals
        // is called on getModuleId with no null check, so the id must be non-null.
        if (item.getModuleId().equals("5")) {
            llOther.setVisibility(View.VISIBLE);
            llParent.setVisibility(View.GONE);
        } else {
            llOther.setVisibility(View.GONE);
            llParent.setVisibility(View.VISIBLE);
        }
        //设置不通的背景图
        switch (item.getModuleId()) {
            case "1":
                ivImage.setBackgroundResource(R.drawable.iconpic_nucy);
                line.setVisibility(View.VISIBLE);
                break;
            case "2":
                ivImage.setBackgroundResource(R.drawable.iconpic_prim);
                line.setVisibility(View.VISIBLE);
                break;
            case "3":
                ivImage.setBackgroundResource(R.drawable.iconpic_mid);
                line.setVisibility(View.VISIBLE);
                break;
            case "4":
                ivImage.setBackgroundResource(R.drawable.iconpic_privt);
                line.setVisibility(View.GONE);
                break;
            case "5":
                ivImage.setBackgroundResource(R.drawable.iconpic_new);
                line.setVisibility(View.GONE);
                break;
        }


        return convertView;
    }


}

/*
 * Shows a list of plain strings, one per row, each placed in item_school_trend's tvName. The class
 * declares no list or context field of its own; it reads dataList and context inherited from
 * Adapter, which the super call fills.
 */
package com.cyreto.studentupzm.adapter.school;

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

public class SchoolTrendAdapter<T extends BaseModel> extends Adapter {
	DataManager dataManager;
	public SchoolTrendAdapter(Context context, List dataList) {
		super(context, dataList);
		dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		// Items must be Strings; any other element type throws ClassCastException here.
		String model = (String) dataList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_school_trend, null);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.tvName);
		tvName.setText(model);
		return convertView;
	}
}

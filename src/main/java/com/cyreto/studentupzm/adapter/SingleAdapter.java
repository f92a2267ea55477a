/*
 * Single-column chooser list: each row inflates item_single_chooser once, is then recycled, and
 * shows the name of its SingleItemModel.
 */
package com.cyreto.studentupzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.bean.SingleItemModel;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

/**
 * Single-column chooser: one name per row.
 */
public class SingleAdapter extends Adapter {

	public SingleAdapter(Context context, List<SingleItemModel> dataList) {
		super(context, dataList);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		// The raw list is cast row by row, so an element of another type throws ClassCastException
		// here.
		SingleItemModel model = (SingleItemModel) dataList.get(position);
		if (convertView == null) {
			// Inflated without a parent; a recycled view is reused as it is, with only its text
			// replaced.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_single_chooser, null);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.tvName);
		tvName.setText(model.getName());
		return convertView;
	}
}

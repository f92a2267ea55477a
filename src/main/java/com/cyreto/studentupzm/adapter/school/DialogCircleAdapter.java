/*
 * Lists plain strings, one per row of the item_dialog_circle layout, each shown as it is in a
 * single text view.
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

public class DialogCircleAdapter<T extends BaseModel> extends Adapter {

	DataManager dataManager;

	public DialogCircleAdapter(Context context,List dataList) {
		super(context, dataList);
		// This class declares no context or list field; getAdapterViewAtPosition reads the context
		// and dataList it inherits from Adapter.
		dataManager = DataManager.getInstance(context);
	}
	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
										 ViewGroup parent) {

		// Every element must be a String, or this cast throws ClassCastException.
		final String model = (String) dataList.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_circle, null);
		}

		TextView tvName = ViewHolder.get(convertView ,R.id.tvName);
		tvName.setText(model);
		return convertView;
	}
}

/*
 * Minimal adapter: each row inflates item_demo once and returns it without binding any data from
 * the DemoModel at that position.
 */
package com.cyreto.studentupzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.DemoModel;
import com.cyreto.studentupzm.common.DataManager;

import java.util.List;

/**
 * Demo adapter
 */
public class DemoAdapter<T extends BaseModel> extends Adapter {
	DataManager dataManager;

	public DemoAdapter(Context context, List dataList) {
		super(context, dataList);
		this.dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		// The element is still cast to DemoModel, so the list given to the base Adapter must hold
		// only DemoModel items.
		DemoModel model = (DemoModel) dataList.get(position);
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_demo, null);
		}
		return convertView;
	}
}

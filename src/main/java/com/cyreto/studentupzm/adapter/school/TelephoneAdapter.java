/*
 * Lists telephone strings, one per row, with a trailing icon shown only for real entries. The
 * string "--" stands for a row with no number and hides the icon. Every row still shows its string
 * as text.
 */
package com.cyreto.studentupzm.adapter.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class TelephoneAdapter<T extends BaseModel> extends Adapter {
	DataManager dataManager;
	private Context context;
	private List<String> list;
	public TelephoneAdapter(Context context, List list) {
		super(context, list);
		this.context = context;
		this.list = list;
		dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		String temp = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_telephone_datail, null);
		}
        TextView tvTelephone = ViewHolder.get(convertView, R.id.tvTelephone);
		ImageView ivMore = ViewHolder.get(convertView, R.id.ivMore);
		// Visibility is set in both branches because a recycled row keeps the previous row's
		// state. Calling equals on the literal also lets a null item reach the visible branch
		// without throwing.
		if("--".equals(temp)){
               ivMore.setVisibility(View.GONE);
		} else {
			ivMore.setVisibility(View.VISIBLE);
		}
        // Reads the same element as temp.
        tvTelephone.setText(list.get(position));
		return convertView;
	}
}

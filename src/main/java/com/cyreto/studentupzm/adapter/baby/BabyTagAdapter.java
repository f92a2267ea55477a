/*
 * Shows TagBean items as grid cells, picking each cell's background from a cycle of six drawable
 * pairs by position and from the tag's checked state. The row builder stores the current TextView
 * and checked flag in fields and then calls setBackground, which reads both. That call must come
 * after both fields are set for the same row.
 */
package com.cyreto.studentupzm.adapter.baby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.TagBean;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class BabyTagAdapter<T extends BaseModel> extends Adapter {

	/**
	 * Tag view of the row being bound, written just before setBackground reads it.
	 */
	private TextView tvTag;

	public BabyTagAdapter(Context context, List dataList) {
		super(context, dataList);
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}
	/**
	 * Checked state of the row being bound; read by setBackground.
	 */
	private boolean flag;

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		TagBean model = (TagBean) dataList.get(position);
		flag = model.isChecked();

		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_baby_tag, null);
		tvTag = ViewHolder.get(convertView, R.id.tvTag);
		tvTag.setText(model.getTagName());

		setBackground(position);


		return convertView;
	}

	private void setBackground(int position) {
		// Positions cycle through six pairs, e.g. position 7 gives 7 % 6 = 1, so bbtag1, or
		// bbtag1_lin when unchecked; remainder 0 maps to bbtag6.
		switch (position % 6) {
		case 0:
			if (flag) {
				tvTag.setBackgroundResource(R.drawable.bbtag6);
			} else {
				tvTag.setBackgroundResource(R.drawable.bbtag6_lin);
			}

			break;
		case 1:
			if (flag) {
				tvTag.setBackgroundResource(R.drawable.bbtag1);
			} else {
				tvTag.setBackgroundResource(R.drawable.bbtag1_lin);
			}
			break;
		case 2:
			if (flag) {
				tvTag.setBackgroundResource(R.drawable.bbtag2);
			} else {
				tvTag.setBackgroundResource(R.drawable.bbtag2_lin);
			}
			break;
		case 3:
			if (flag) {
				tvTag.setBackgroundResource(R.drawable.bbtag3);
			} else {
				tvTag.setBackgroundResource(R.drawable.bbtag3_lin);
			}
			break;
		case 4:
			if (flag) {
				tvTag.setBackgroundResource(R.drawable.bbtag4);
			} else {
				tvTag.setBackgroundResource(R.drawable.bbtag4_lin);
			}
			break;
		case 5:
			if (flag) {
				tvTag.setBackgroundResource(R.drawable.bbtag5);
			} else {
				tvTag.setBackgroundResource(R.drawable.bbtag5_lin);
			}
			break;
		// Adapter positions are non-negative, so the remainder is 0 to 5 and this branch is not
		// reached.
		default:
			break;
		}
	}

}

package com.cyreto.studentupzm.adapter.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.MapThirdModel;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

/**
 * Third column of the three-column school map chooser. The row at getSelectedPosition (-1 = none) is highlighted.
 */
public class MapThirdAdapter extends Adapter {

	private int selectedPosition = -1;

	public MapThirdAdapter(Context context, List<MapThirdModel> dataList) {
		super(context, dataList);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Only stores the position; call notifyDataSetChanged to redraw.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		MapThirdModel model = (MapThirdModel) dataList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_right_listview_item, null);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.right_item_name);
		tvName.setText(model.getName());
		if (position == selectedPosition) {
			tvName.setTextColor(context.getResources().getColor(R.color.text_select));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.popup_right_bg_selected));
		} else {
			tvName.setTextColor(context.getResources().getColor(R.color.text_color));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.popup_right_bg));
		}
		return convertView;
	}
}

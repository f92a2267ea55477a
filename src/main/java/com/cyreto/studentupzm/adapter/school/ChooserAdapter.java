package com.cyreto.studentupzm.adapter.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

/**
 * A column of the area/school choosers: each row shows a name, and the row at getSelectedPosition
 * (-1 = none) is highlighted. The left column uses the left item layout, the others the right one.
 */
public abstract class ChooserAdapter extends Adapter {

	private final boolean left;
	private int selectedPosition = -1;

	public ChooserAdapter(Context context, List<?> dataList, boolean left) {
		super(context, dataList);
		this.left = left;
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

	/** The name the row at this position shows. */
	protected abstract String getName(int position);

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					left ? R.layout.category_left_listview_item : R.layout.category_right_listview_item, null);
		}
		TextView tvName = ViewHolder.get(convertView, left ? R.id.left_item_name : R.id.right_item_name);
		tvName.setText(getName(position));
		boolean selected = position == selectedPosition;
		tvName.setTextColor(context.getResources().getColor(selected ? R.color.text_select : R.color.text_color));
		int background = left ? (selected ? R.color.popup_right_bg : R.color.popup_left_bg)
				: (selected ? R.color.popup_right_bg_selected : R.color.popup_right_bg);
		convertView.setBackgroundColor(context.getResources().getColor(background));
		return convertView;
	}
}

/*
 * Draws the choices of an area chooser list, one SchoolAreaModel per row showing its name. The
 * model's checked flag decides between the selected text and pressed background colours and the
 * normal ones. Selection is read from the models each time a row is drawn, so changing it means
 * updating the flags and redrawing the list.
 */
package com.cyreto.studentupzm.adapter.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.SchoolAreaModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class CommunityChooseAdapter<T extends BaseModel> extends Adapter {
	DataManager dataManager;
	private Context context;
	/**
	 * Raw list; each element is cast to SchoolAreaModel when its row is drawn and must be of that
	 * type.
	 */
	private List dataList;

	public CommunityChooseAdapter(Context context, List dataList) {
		super(context, dataList);
		this.context = context;
		this.dataList = dataList;
		dataManager = DataManager.getInstance(context);
	}

	// 获取ListView中的每个条目对象并且设置数据
	@Override
	public View getAdapterViewAtPosition(final int position, View convertView,
			ViewGroup parent) {

		final SchoolAreaModel model = (SchoolAreaModel) dataList.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_school_chooser, null);
		}

		TextView schoolName = ViewHolder.get(convertView, R.id.tvSchoolName);
		LinearLayout ll_bottom = ViewHolder.get(convertView, R.id.llContent);

		schoolName.setText(model.getName());
		// Both branches set the text colour and the background, so a reused row that showed a
		// checked item is repainted when it now shows an unchecked one.
		if (model.isChecked()) {
			schoolName.setTextColor(context.getResources().getColor(
					R.color.text_select));
			ll_bottom.setBackgroundColor(context.getResources().getColor(
					R.color.item_pressed_color));
		} else {
			schoolName.setTextColor(context.getResources().getColor(
					R.color.text_color));
			ll_bottom.setBackgroundColor(context.getResources().getColor(
					R.color.map_drawer_bg));
		}
		return convertView;
	}

}

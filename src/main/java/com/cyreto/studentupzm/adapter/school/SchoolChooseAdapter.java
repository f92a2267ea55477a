/*
 * Draws a school picker list in which each row shows a SchoolListModel's name and is highlighted
 * while that model is checked. The list is held untyped, and each item is cast to SchoolListModel
 * when its row is drawn. Any other element type therefore fails with ClassCastException at that
 * point. The checked flag is read on every bind, so a caller that changes it must refresh the
 * adapter to see the new highlight.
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
import com.cyreto.studentupzm.bean.SchoolListModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class SchoolChooseAdapter<T extends BaseModel> extends Adapter {
	DataManager dataManager;
	private Context context;
	private List dataList;
	public SchoolChooseAdapter(Context context, List dataList) {
		super(context, dataList);
		this.context = context;
		this.dataList = dataList;
		dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		SchoolListModel model = (SchoolListModel) dataList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_school_chooser, null);
		}
		TextView tvSchoolName = ViewHolder.get(convertView, R.id.tvSchoolName);
		LinearLayout llContent = ViewHolder.get(convertView,R.id.llContent);
		tvSchoolName.setText(model.getSchoolName());
		// Each branch sets both the text colour and the background, so a recycled row drops the
		// highlight of the school it showed before.
		if(model.isChecked()){
			tvSchoolName.setTextColor(context.getResources().getColor(R.color.text_select));
			llContent.setBackgroundColor(context.getResources().getColor(R.color.item_pressed_color));
		}else{
			tvSchoolName.setTextColor(context.getResources().getColor(R.color.text_color));
			llContent.setBackgroundColor(context.getResources().getColor(R.color.map_drawer_bg));
		}
		return convertView;
	}
}

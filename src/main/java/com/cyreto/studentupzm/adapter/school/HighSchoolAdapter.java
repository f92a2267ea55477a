/*
 * Shows each HighSchoolModel as a single row of the item_highschool layout, with its high school
 * name and a trailing more icon. A blank name is shown as "--" with the icon hidden.
 */
package com.cyreto.studentupzm.adapter.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.HighSchoolModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class HighSchoolAdapter<T extends BaseModel> extends Adapter {

	private List<HighSchoolModel> dataList;
	DataManager dataManager;
	private Context context;

	public HighSchoolAdapter(Context context, List dataList) {
		super(context, dataList);
		// Typed cast of the list the superclass receives; its elements must be HighSchoolModel.
		this.dataList = (List<HighSchoolModel>) dataList;
		this.context = context;
		dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View view,
			ViewGroup parent) {

		final HighSchoolModel model = (HighSchoolModel) dataList.get(position);
		
		// Only a fresh row needs inflation; a reused one already has the layout.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_highschool, null);
		}
		
		LinearLayout ll_bottom = ViewHolder.get(view, R.id.llHighSchool);
		TextView tvSchoolName = ViewHolder.get(view, R.id.tvHighSchool);
		ImageView image=ViewHolder.get(view, R.id.ivMore);
		
		// Both branches set the text and the icon visibility, so a reused row never keeps the
		// previous item's state; INVISIBLE hides the icon but keeps its space in the layout.
		if(StringUtil.isBlank(model.getHighSchoolName())){
			tvSchoolName.setText("--");
			image.setVisibility(View.INVISIBLE);
		}else{
			tvSchoolName.setText(model.getHighSchoolName());
			image.setVisibility(View.VISIBLE);
		}
		
		
		
		
		return view;
	}

}

/*
 * Shows each HighSchoolModel as a row of the item_highschool layout with its high school name,
 * writing "--" when the name is blank. The more icon is never touched and keeps whatever
 * visibility the inflated or reused row already has.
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

public class ContrastHighSchoolAdapter<T extends BaseModel> extends Adapter {

	private List<HighSchoolModel> dataList;
	DataManager dataManager;
	private Context context;

	public ContrastHighSchoolAdapter(Context context, List dataList) {
		super(context, dataList);
		// Typed cast of the list given to the superclass; its elements must be HighSchoolModel.
		this.dataList = (List<HighSchoolModel>) dataList;
		this.context = context;
		dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View view,
			ViewGroup parent) {

		// An element of the wrong type fails here with ClassCastException.
		final HighSchoolModel model = (HighSchoolModel) dataList.get(position);
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_highschool, null);
		}
		
		LinearLayout ll_bottom = ViewHolder.get(view, R.id.llHighSchool);
		TextView tvSchoolName = ViewHolder.get(view, R.id.tvHighSchool);
		ImageView image=ViewHolder.get(view, R.id.ivMore);
		// Both branches set the text, so a reused row always shows the current item's name or the
		// "--" placeholder.
		if(StringUtil.isBlank(model.getHighSchoolName())){
			tvSchoolName.setText("--");
		}else{
			tvSchoolName.setText(model.getHighSchoolName());
		}
		
		
		
		
		return view;
	}

}

/*
 * Right column of the area chooser: ChooserAdapter gets left=false, and each row's name comes from
 * its CommonSecondModel, so the list must hold only that type.
 */
package com.cyreto.studentupzm.adapter.school;

import android.content.Context;

import com.cyreto.studentupzm.bean.CommonSecondModel;

import java.util.List;

/**
 * Right column (schools) of the area/school chooser.
 */
public class CommonSecondAdapter extends ChooserAdapter {

	public CommonSecondAdapter(Context context, List<CommonSecondModel> dataList) {
		super(context, dataList, false);
	}

	@Override
	protected String getName(int position) {
		return ((CommonSecondModel) dataList.get(position)).getName();
	}
}

/*
 * Left column of the area chooser: ChooserAdapter gets left=true, and each row's name comes from
 * its CommonFirstModel, so the list must hold only that type.
 */
package com.cyreto.studentupzm.adapter.school;

import android.content.Context;

import com.cyreto.studentupzm.bean.CommonFirstModel;

import java.util.List;

/**
 * Left column (areas) of the area/school chooser.
 */
public class CommonFirstAdapter extends ChooserAdapter {

	public CommonFirstAdapter(Context context, List<CommonFirstModel> dataList) {
		super(context, dataList, true);
	}

	@Override
	protected String getName(int position) {
		return ((CommonFirstModel) dataList.get(position)).getName();
	}
}

/*
 * Second map column: left=false selects the right item layout, and names come from MapSecondModel,
 * so the list must hold only that type.
 */
package com.cyreto.studentupzm.adapter.school;

import android.content.Context;

import com.cyreto.studentupzm.bean.MapSecondModel;

import java.util.List;

/**
 * Second column of the three-column school map chooser.
 */
public class MapSecondAdapter extends ChooserAdapter {

	public MapSecondAdapter(Context context, List<MapSecondModel> dataList) {
		super(context, dataList, false);
	}

	@Override
	protected String getName(int position) {
		return ((MapSecondModel) dataList.get(position)).getName();
	}
}

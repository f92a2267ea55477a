/*
 * First map column: ChooserAdapter gets left=true for the left item layout, and names come from
 * MapFirstModel, so the list must hold only that type.
 */
package com.cyreto.studentupzm.adapter.school;

import android.content.Context;

import com.cyreto.studentupzm.bean.MapFirstModel;

import java.util.List;

/**
 * First column of the three-column school map chooser.
 */
public class MapFirstAdapter extends ChooserAdapter {

	public MapFirstAdapter(Context context, List<MapFirstModel> dataList) {
		super(context, dataList, true);
	}

	@Override
	protected String getName(int position) {
		return ((MapFirstModel) dataList.get(position)).getName();
	}
}

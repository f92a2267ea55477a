/*
 * Third map column: left=false selects the right item layout, like the second, and names come from
 * MapThirdModel, so the list must hold only that type.
 */
package com.cyreto.studentupzm.adapter.school;

import android.content.Context;

import com.cyreto.studentupzm.bean.MapThirdModel;

import java.util.List;

/**
 * Third column of the three-column school map chooser.
 */
public class MapThirdAdapter extends ChooserAdapter {

	public MapThirdAdapter(Context context, List<MapThirdModel> dataList) {
		super(context, dataList, false);
	}

	@Override
	protected String getName(int position) {
		return ((MapThirdModel) dataList.get(position)).getName();
	}
}

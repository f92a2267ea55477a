/*
 * Handler subclass that only keeps the Context given to its constructor and adds no message
 * handling.
 */
package com.cyreto.studentupzm.views.cycleviewpager;

import android.content.Context;
import android.os.Handler;

/**
 * 轮播图左右滑动时
 */
public class CycleViewPagerHandler extends Handler {

	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}

}

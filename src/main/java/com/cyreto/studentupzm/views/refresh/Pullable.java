/*
 * Lets a pull-to-refresh container ask a content view whether it may pull down or up.
 */
package com.cyreto.studentupzm.views.refresh;

public interface Pullable 
{
	/**
	 * 判断是否可以向下拉动，true：表示可以拉动。
	 * @return
	 */
	boolean canPullDown();
	/**
	 * 判断是否可以向上拉动，true：表示可以拉动
	 * @return
	 */
	boolean canPullUp();
}

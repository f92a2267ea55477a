/*
 * Two notifications: scrolling reached the top, or scrolling reached the bottom.
 */
package com.cyreto.studentupzm.views.zoomlayout;

public interface ZoomCallback {
    /**
     * 上滑到最顶部回调
     */
    void zoomTop();
    /**
     * 下滑到了最底部
     */
    void zoomBottom();
}

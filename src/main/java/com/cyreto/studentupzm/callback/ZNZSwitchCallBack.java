package com.cyreto.studentupzm.callback;

/**
 * Tab switch of views.znz.ZNZSwitch: index of the chosen tab.
 */
public interface ZNZSwitchCallBack {

    void onSelectChoose(int index);
}

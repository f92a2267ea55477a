/*
 * Shows the user-agreement screen. onCreate sets the layout, then the title, views and data in
 * that order. A server load shows the loading indicator only when the network is up; otherwise it
 * shows the no-signal toast.
 */
package com.cyreto.studentupzm.activity.login;

import android.os.Bundle;
import android.view.View;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.utils.NetUtil;

public class ClauseActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "RecommendUsActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_clause);
		initializeNavigation();
		initializeView();
		initializeData();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("用户协议");
	}

	@Override
	protected void initializeView() {
		
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		// The network check only chooses between the loading indicator and the no-signal toast; no
		// request is started in this method.
		if (NetUtil.isNetworkAvailable(activity)) {
			showLoding();
		}else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeData() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}

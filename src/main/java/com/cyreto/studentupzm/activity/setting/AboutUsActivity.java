/*
 * Shows the about screen: onCreate sets the layout, then runs the base-class steps in order of
 * navigation title, views, the network check and data setup. The only content filled in is the
 * version label, and a missing network only raises a toast, since nothing is fetched here.
 */
package com.cyreto.studentupzm.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

public class AboutUsActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "RecommendUsActivity";

	private TextView app_version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		
		initializeNavigation();
		initializeView();
		loadDataFromServer();
		initializeData();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("关于我们");
	}

	@Override
	protected void initializeView() {
		app_version = ViewHolder.init(this, R.id.app_version);
		// The label reads "Version " followed by whatever name StringUtil.getVersionName returns
		// for this app.
		app_version.setText("Version " + StringUtil.getVersionName(this));
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();

		if (!NetUtil.isNetworkAvailable(activity)) {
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

/*
 * Shows the user manual screen under its title, with empty view and data steps. onCreate runs
 * navigation, view and data setup but not loadDataFromServer. When loadDataFromServer does run, it
 * shows the loading indicator if the network is up and toasts otherwise. requestDoctorDetailData
 * posts the access token and hides the loading indicator when the reply has status 0.
 */
package com.cyreto.studentupzm.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;

import org.apache.http.Header;

public class IntroActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "RecommendUsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		initializeNavigation();
		initializeView();
		initializeData();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("使用手册");
	}

	@Override
	protected void initializeView() {
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();

		if (NetUtil.isNetworkAvailable(activity)) {
			// The indicator is hidden only by hideLoding in the success handler below, and only
			// when the reply has status 0.
			showLoding();
		} else {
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
	
	/**
	 * 请求详情
	 */
	private void requestDoctorDetailData() {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());

		ZnzHttpClient.post(this,
				"https://www.app-server.example/api", params, new ZnzHttpResponse() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						// content is inherited from ZnzHttpResponse and is parsed only after
						// super.onSuccess has run.
						JSONObject lastJsonObject = JSON.parseObject(content);
						// 状态码
						int returnStatusCode = lastJsonObject
								.getIntValue("statusCode");
						// Status 20011 hands the server message to againLogin, status 0 hides the
						// loader, and any other status shows the message as a toast.
						if (returnStatusCode == 20011) {
							// 校验token不合法
							dataManager.againLogin(
									lastJsonObject.getString("message"),activity);
						} else if (returnStatusCode == 0) {
							hideLoding();
						} else {
							dataManager.showToast(lastJsonObject
									.getString("message"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}
	
}

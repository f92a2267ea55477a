/*
 * Shows one blackboard entry as a web page, using the "url" and "name" strings passed in the
 * starting Intent. onCreate reads both extras, then runs navigation, view and data setup in that
 * order: the title is set from name, and the WebView gets JavaScript enabled and loads url. The
 * web and chrome client callbacks pass straight to their default handling. A private request
 * method posts the access token and branches on the statusCode in the JSON reply.
 */
package com.cyreto.studentupzm.activity.home;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class BlackBoardDetailActivity extends BaseActivity implements View.OnClickListener  {

	private static final String TAG = "RecommendUsActivity";
	private WebView wvBlackboard;
	/**
	 * Both are read from Intent extras in onCreate and are null when the extra is absent.
	 */
	private String url,name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blackboard_detail);
		
		// The extras are read before initializeNavigation because setTitleName uses name.
		Intent i =getIntent();  
		url = i.getStringExtra("url");
		name = i.getStringExtra("name");
		LogUtil.d("url+"+url);
		initializeNavigation();
		// initializeView must run before initializeData, which dereferences wvBlackboard.
		initializeView();
		initializeData();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName(name);
	}

	@Override
	protected void initializeView() {
		wvBlackboard = (WebView)ViewHolder.init(this, R.id.wvBlackboard);
		
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		// With a network, only the loading indicator is shown; without one, a NoSignalException
		// toast appears instead.
		if (NetUtil.isNetworkAvailable(activity)) {
			 showLoding();
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeData() {
		wvBlackboard.getSettings().setJavaScriptEnabled(true);


		// JavaScript is switched on before loadUrl so the page's scripts run on its first load.
		WebSettings webSettings = wvBlackboard.getSettings();
		   //设置支持JavaScript脚本
		webSettings.setJavaScriptEnabled(true);
		wvBlackboard.requestFocus();
		wvBlackboard.loadUrl(url);
		wvBlackboard.setWebViewClient(new WebViewClient(){
			 
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			     return super.shouldOverrideUrlLoading(view, url);
			    }


			   @Override
			    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			     super.onReceivedSslError(view, handler, error);
			    }

			   @Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(wvBlackboard.getContentHeight() != 0){
					}

				}
		});

		wvBlackboard.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		default:
			break;
		}
	}
	
	/**
	 * 请求医生详情
	 */
	private void requestDoctorDetailData() {
		// The access token is the only parameter posted.
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		ZnzHttpClient.post(this, "https://www.school-board.example/api", params,
				new ZnzHttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] binaryData) {
						super.onSuccess(statusCode, headers, binaryData);
						// The inherited content field is parsed after super.onSuccess has run.
						JSONObject returnData = JSON.parseObject(content);
						int returnStatusCode = returnData
								.getIntValue("statusCode");
						// A statusCode of 20011 sends the user to log in again with the server's
						// message, 0 hides the loading indicator, and any other code shows the
						// message as a toast.
						if (returnStatusCode == 20011) { //重新登录
							dataManager.againLogin(
									returnData
											.getString("message"),
									activity);
						} else if (returnStatusCode == 0) {
							hideLoding();
						} else {
							dataManager.showToast(returnData
									.getString("message"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] binaryData, Throwable error) {
						super.onFailure(statusCode, headers, binaryData, error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
}

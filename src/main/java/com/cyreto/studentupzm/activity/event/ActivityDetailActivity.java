/*
 * Shows one activity's details and lets the user spend coins to join it. onCreate reads the
 * activityId extra, builds the views, then posts the detail request. On status 0 the response
 * becomes activityModel, and initializeData fills the counts, greys the join button when the
 * activity is full or ended, and loads the activity page into the WebView. The join button opens a
 * dialog whose confirm button posts the exchange request. A successful exchange goes through
 * mhandler, which shows a success dialog and sets flag to "true". Status 20011 from either request
 * sends the user to log in again.
 */
package com.cyreto.studentupzm.activity.event;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.activity.mine.MineEvent;
import com.cyreto.studentupzm.bean.ActivityModel;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

/**
 * Description：精彩活动
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = "RecommendUsActivity";

	private PopupWindowUtil popupWindowUtil;
	private String attendPrompt;
	/**
	 * Holds the server's isJoined string: "true" and "false" each choose a join-button label and
	 * dialog, and any other value leaves both unchanged.
	 */
	private String flag;
	/**
	 * Required and joined counts stay 0 unless both server strings are non-blank when
	 * initializeData parses them.
	 */
	private int size;
	private int joinedSize;
	private WebView wvActivity;
	private TextView tvTotalCount;
	private TextView tvViariable, tvFicon, tvMei, tvAttend;
	private String activityId;

	/**
	 * Null until the detail request returns status 0, so handlers that read it must check for null
	 * first.
	 */
	private ActivityModel activityModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail);
		activityId = getIntent().getStringExtra("activityId");
		popupWindowUtil = PopupWindowUtil.getInstance(activity);
		initializeNavigation();
		initializeView();
		// The request runs after initializeView because its success path calls initializeData,
		// which writes into the views found there.
		loadDataFromServer();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("活动详情");
		nav_right.setVisibility(View.VISIBLE);
		nav_right.setOnClickListener(this);
	}

	@Override
	protected void initializeView() {
		wvActivity = ViewHolder.init(this, R.id.wvActivity);
		tvTotalCount = ViewHolder.init(this, R.id.tvTotalCount);
		tvViariable = ViewHolder.init(this, R.id.tvViariable);
		tvFicon = ViewHolder.init(this, R.id.tvFicon);
		tvMei = ViewHolder.init(this, R.id.tvMei);
		tvAttend = ViewHolder.init(this, R.id.tvAttend);
		tvAttend.setOnClickListener(this);
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();

		if (NetUtil.isNetworkAvailable(activity)) {
			requestActivityDetail(activityId);
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void initializeData() {
		// Built from the coin cost and shown as the confirmation text when a not-yet-joined user
		// taps the join button.
		attendPrompt = activityModel.getActivityFCoin() + "个花币,\n绝对物超所值";
		flag = activityModel.getIsJoined();
		tvFicon.setText(activityModel.getActivityFCoin());
		// Parsing only when both strings are non-blank keeps Integer.parseInt away from empty
		// input.
		if (!StringUtil.isBlank(activityModel.getSize()) && !StringUtil.isBlank(activityModel.getJoinedSize())) {
			size = Integer.parseInt(activityModel.getSize());// 需求人数
			joinedSize = Integer.parseInt(activityModel.getJoinedSize());
			tvTotalCount.setText(activityModel.getSize());
			// Remaining places are required minus joined, for example "30" and "12" give "18".
			tvViariable.setText("" + (Integer.parseInt(activityModel.getSize()) - Integer
					.parseInt(activityModel.getJoinedSize())));
			// Compares the raw strings, so the button is disabled only when both counts match
			// exactly as text.
			if (activityModel.getSize().equals(activityModel.getJoinedSize())) {
				// 活动已满
				tvAttend.setBackgroundResource(R.color.gray);
				tvAttend.setClickable(false);
			}
		}
		if (!StringUtil.isBlank(activityModel.getEndDate())) {
			// StringUtil.getTimes turns the end date into milliseconds to compare with now. An
			// ended activity also shows 0 remaining, overriding the count set above.
			if (StringUtil.getTimes(activityModel.getEndDate()) <= System.currentTimeMillis()) {
				// 活动已结束
				tvAttend.setBackgroundResource(R.color.gray);
				tvAttend.setClickable(false);
				tvViariable.setText("0");
			}
		}
		String Url = StudentUpUtil.checkHttps(activityModel.getActivityUrl());
		LogUtil.e("activity_url:  " + Url);

		wvActivity.getSettings().setJavaScriptEnabled(true);

		WebSettings wSet = wvActivity.getSettings();
		wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wSet.setLoadWithOverviewMode(true);
		wSet.setSupportZoom(true);
		wSet.setUseWideViewPort(true);
		wSet.setJavaScriptEnabled(true);

		wvActivity.requestFocus();
		wvActivity.loadUrl(Url);
		// Returning true after loadUrl keeps every link inside this WebView instead of handing it
		// to another app.
		wvActivity.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling the handler stops the page load on any certificate error instead of
				// continuing.
				handler.cancel();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (wvActivity.getContentHeight() != 0) {
				}
			}
		});

		wvActivity.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		// The label depends only on flag. When more people have joined than are required, the text
		// is also shown in gray.
		if ("true".equals(flag)) {
			tvAttend.setText("已兑换");
		} else if ("false".equals(flag)) {
			if (joinedSize <= size) {
				tvAttend.setText("我要兑换");
			} else {
				tvAttend.setText("我要兑换");
				tvAttend.setTextColor(getResources().getColor(R.color.student_gray));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's page history and only leaves the screen once
		// there is nothing to go back to.
		if ((wvActivity.canGoBack()) && keyCode == KeyEvent.KEYCODE_BACK) {
			wvActivity.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_right:
			// Sharing is ignored until the details have loaded, because every share field comes
			// from activityModel.
			if (activityModel == null) {
				break;
			}
			popupWindowUtil.createShareDialog(
					activity,
					v,
					4,
					activityModel.getCoverImage(), // 分享图标
					StudentUpUtil.checkUrl(activityModel.getActivityUrl()),// 分享路径
					activityModel.getActivityName(), // 分享标题
					StudentUpUtil.checkUrl(activityModel.getActivityUrl()) + "(分享自好学升)", // 分享内容
					null, null, activityId, null);

			break;
		case R.id.tvAttend: // 兑换
			// Already joined: an information dialog (style 7) whose buttons only close it. Not
			// joined: a confirmation with attendPrompt (style 2) whose confirm button posts the
			// exchange request. setStyle is called after each dialog is created.
			if ("true".equals(flag)) {
				popupWindowUtil.createAllDiolog(activity, tvAttend, "抱歉，该活动您已参加", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindowUtil.cancalAllDialog();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindowUtil.cancalAllDialog();
					}
				});
				popupWindowUtil.setStyle(7);
			} else if ("false".equals(flag)) {
				popupWindowUtil.createAllDiolog(activity, tvAttend, attendPrompt, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindowUtil.cancalAllDialog();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestExchangeActivity(activityId);
						popupWindowUtil.cancalAllDialog();
					}
				});
				popupWindowUtil.setStyle(2);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Posts the access token and activity id. On success it parses the inherited content string
	 * straight into an ActivityModel, which then serves as both the status holder and the data.
	 */
	private void requestActivityDetail(String activityId) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("activityId", activityId);

		ZnzHttpClient.post(this, "https://www.campusapp.example/api/s/activityDetail.json", params, new ZnzHttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				ActivityModel object = JSON.parseObject(content, ActivityModel.class);
				// The status arrives as a string and is parsed to an int. 20011 means log in
				// again, 0 stores the model and fills the screen, and any other code shows the
				// server message as a toast.
				int headerResult = Integer.parseInt(object.getStatusCode());
				String headerMessage = object.getMessage();
				if (headerResult == 20011) {
					dataManager.againLogin(headerMessage, activity);
				} else if (headerResult == 0) {
					activityModel = object;
					initializeData();
				} else {
					dataManager.showToast(headerMessage);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void requestExchangeActivity(String activityId) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("activityId", activityId);

		ZnzHttpClient.post(activity, "https://www.campusapp.example/api/s/exchangeActivity.do", params, new ZnzHttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject jsonObject = JSON.parseObject(content);
				// 0 hands off to mhandler; 70003 shows the participant-limit dialog (style 7). Any
				// other nonzero code except 20011 shows the insufficient-coins dialog (style 3).
				int headerResult = jsonObject.getIntValue("statusCode");
				if (headerResult == 20011) {
					dataManager.againLogin(jsonObject.getString("message"), activity);
				} else if (headerResult == 0) {
					mhandler.sendEmptyMessage(0);
				} else if(headerResult == 70003){
					popupWindowUtil.createAllDiolog(activity, tvAttend, "抱歉,该活动参加人数已达上限", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popupWindowUtil.cancalAllDialog();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popupWindowUtil.cancalAllDialog();
						}
					});
					popupWindowUtil.setStyle(7);
				
				}else {
					popupWindowUtil.createAllDiolog(activity, tvAttend,
							"钱不够哎.......\n我还会再回来的！",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									popupWindowUtil.cancalAllDialog();
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									popupWindowUtil.cancalAllDialog();
								}
							});
					popupWindowUtil.setStyle(3);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});
	}

	/**
	 * For message 0 it shows the success dialog (style 4), whose confirm button opens MineEvent.
	 * It also sets the label and flag to "true", so a later tap shows the already-joined dialog
	 * instead of exchanging again.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				popupWindowUtil.createAllDiolog(activity, tvAttend, "报名成功", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindowUtil.cancalAllDialog();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindowUtil.cancalAllDialog();
						gotoActivity(MineEvent.class);
					}
				});
				popupWindowUtil.setStyle(4);
				tvAttend.setText("已兑换");
				flag = "true";
				break;

			default:
				break;
			}
		}

	};
}

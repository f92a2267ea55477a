/*
 * Shows the detail page of one activity and lets the user join it. onCreate reads the activity id
 * from the intent and posts a detail request. A success reply is kept as activityModel, and
 * initializeData then loads the activity page into the WebView and sets the attend button from the
 * joined flag. Tapping attend while flag is "false" opens a confirm dialog that sends the exchange
 * request. A success reply to that request posts message 0 to mhandler, which shows the success
 * dialog and switches the button and flag to the joined state.
 */
package com.cyreto.studentupzm.activity.home.activity;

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
import com.cyreto.studentupzm.activity.mine.MyActivity;
import com.cyreto.studentupzm.bean.ActivityModel;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RecommendUsActivity";

	private WebView wvActivity;
	private TextView tvAttend;
	private String activityId;
	private ActivityModel activityModel;
	private PopupWindowUtil popupWindowUtil;
    /**
     * Joined state from the server, kept as text. Only "true" and "false" give the attend button
     * an action; any other value, including null before the detail reply arrives, makes a tap do
     * nothing.
     */
    private String flag;
    /**
     * Capacity and current joined count, parsed from the model's strings in initializeData. They
     * only decide whether the attend label is greyed.
     */
    private int size;
    private int joinedSize;
    /**
     * Text for the attend confirm dialog, built from the activity's coin cost once the detail
     * reply arrives.
     */
    private String attendPrompt;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the success dialog and the label change run on that thread.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only case handled; requestExchangeActivity sends it when the
            // exchange succeeds.
            switch (msg.what){
                case 0:
                    popupWindowUtil.createAllDiolog(activity, tvAttend, "O了！报名成功", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消exchange
                            popupWindowUtil.cancalAllDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //进入我的活动列表
                            popupWindowUtil.cancalAllDialog();
                            // The second button closes the dialog and opens the user's own
                            // activity list.
                            gotoActivity(MyActivity.class);
                        }
                    });
                    popupWindowUtil.setStyle(4);
                    tvAttend.setText("已参加");
                    // Once flag is "true", a later tap on attend shows the already-joined dialog
                    // instead of offering a second exchange.
                    flag = "true";
                    break;
            }
        }
    };

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail);
		activityId = this.getIntent().getStringExtra("activityId");
		popupWindowUtil = PopupWindowUtil.getInstance(activity);
		initializeNavigation();
		initializeView();
		// The views must be bound before the request, because the reply handler writes to
		// wvActivity and tvAttend through initializeData.
		loadDataFromServer();
	}

	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("活动详情");
		nav_right.setVisibility(View.VISIBLE);
		nav_right.setOnClickListener(this);
	}

	protected void initializeView() {
		wvActivity = (WebView)ViewHolder.init(this, R.id.wvActivity);
		tvAttend = (TextView)ViewHolder.init(this, R.id.tvAttend);
		tvAttend.setOnClickListener(this);
	}

	protected void loadDataFromServer() {
		super.loadDataFromServer();
		// Without a network only a toast appears. activityModel stays null, so share does nothing
		// and attend taps match neither flag branch.
		if(NetUtil.isNetworkAvailable(activity)){
			requestActivityDetail(activityId);
		}else{
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeData() {
        // Example: a coin value of 20 gives "20个花币," followed by a line break and the rest of the
        // prompt.
        attendPrompt = activityModel.getActivityFCoin()+"个花币,\n绝对物超所值";
        flag = activityModel.getIsJoined();
        // parseInt throws on a null or non-numeric size or joinedSize, and the rest of the page
        // setup is then skipped.
        size = Integer.parseInt(activityModel.getSize());
        joinedSize = Integer.parseInt(activityModel.getJoinedSize());
        String Url = StudentUpUtil.checkUrl(activityModel.getActivityUrl());
        wvActivity.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = wvActivity.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        wvActivity.requestFocus();
        wvActivity.loadUrl(Url);
        wvActivity.setWebViewClient(new WebViewClient(){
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
                // The loading indicator is hidden only when the finished page reports a non-zero
                // content height; a page that renders empty leaves it showing.
                if(wvActivity.getContentHeight() != 0){
                    hideLoding();
                }
            }
        });
        wvActivity.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // "true" shows the joined label. "false" shows the join label, which is greyed when the
        // activity is full. Example: size 50 with joinedSize 50 gives the grey label, while
        // joinedSize 49 gives the normal colour.
        if ("true".equals(flag)){
            tvAttend.setText("已参加");
        }else if ("false".equals(flag)){
            if (joinedSize < size){
                tvAttend.setText("我要参加");
            }else {
                tvAttend.setText("我要参加");
                tvAttend.setTextColor(getResources().getColor(R.color.student_gray));
            }
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history, and falls through to the activity's
        // default handling only when there is no page to go back to.
        if ((wvActivity.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            wvActivity.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override public void onClick(View v) {
		switch (v.getId()){
		case R.id.nav_right://分享
			// The share button stays inert until the detail reply has filled activityModel.
			if (activityModel == null) break;
			// The share link is the fixed base address joined to the raw activityUrl from the
			// model, not the checkUrl result the WebView loads.
			popupWindowUtil.createShareDialog(activity, v, 4, activityModel.getCoverImage(), "https://www.campus-app.example/api"+ activityModel.getActivityUrl(), "精选活动", activityModel.getActivityName(), null, null, activityId, null);

			break;
		case R.id.tvAttend://参加活动
            if ("true".equals(flag)){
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
            }else if ("false".equals(flag)){
                popupWindowUtil.createAllDiolog(activity, tvAttend, attendPrompt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消exchange
                        popupWindowUtil.cancalAllDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //请求参加活动接口
                        requestExchangeActivity(activityId);
                        popupWindowUtil.cancalAllDialog();
                    }
                });
                popupWindowUtil.setStyle(2);
            }
			break;
		}
	}
	
	private void requestActivityDetail(String activityId){
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("activityId", activityId);
		ZnzHttpClient.post(this, "https://www.campus-app.example/api/s/activityDetail.json",params, new ZnzHttpResponse(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
                // The reply body is parsed from the content field of the ZnzHttpResponse base
                // class straight into ActivityModel, and the same object is kept as activityModel
                // on success.
                ActivityModel response = JSON.parseObject(content, ActivityModel.class);
				// statusCode is a string in the model, so it is parsed to an int before the
				// branches below.
				int returnStatusCode = Integer.parseInt(response.getStatusCode());
				String message = response.getMessage();
				if(returnStatusCode == 20011){//需要重新登录
					dataManager.againLogin(message, activity);
				}else if(returnStatusCode == 0){
					activityModel = response;
					initializeData();
				}else{
					dataManager.showToast(message);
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
    private void requestExchangeActivity(String activityId){
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("activityId", activityId);
        ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/exchangeActivity.do", params, new ZnzHttpResponse(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject response = JSON.parseObject(content);
                // Unlike the detail request, this reply is read as a generic JSON object, because
                // only its status and message are needed.
                int statusCode1 = response.getIntValue("statusCode");
                if(statusCode1 == 20011 ){//需要重新登录
                    dataManager.againLogin(response.getString("message"), activity);
                }else if(statusCode1 == 0 ){//兑换成功
                    // Success is routed through mhandler rather than updating the dialog and label
                    // directly in this callback.
                    mhandler.sendEmptyMessage(0);

                } else if (statusCode1 == 70003 ){//参加人数已达上限
                    popupWindowUtil.createAllDiolog(activity, tvAttend, "抱歉,该活动参加人数已达上限", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消exchange
                            popupWindowUtil.cancalAllDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowUtil.cancalAllDialog();
                        }
                    });
                    popupWindowUtil.setStyle(7);
                } else {//花费不够
                    popupWindowUtil.createAllDiolog(activity, tvAttend, "钱不够哎.......\n我还会再回来的！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消exchange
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
}

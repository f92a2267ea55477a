/*
 * Shows a paged list of activities and opens the detail screen for the one chosen. onCreate
 * attaches an adapter over the inherited dataList and requests the current page. Pull refresh and
 * load-more call refreshOrLoadmore, which requests again. A status 0 response replaces the list on
 * refresh or appends to it otherwise, and pageSum decides whether loading more stays possible.
 * Both row taps and adapter messages sent through mHandler open ActivityDetailActivity with an
 * activityId. Back must be pressed twice within 2000 ms to close the screen.
 */
package com.cyreto.studentupzm.activity.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.adapter.home.ActivityListAdapter;
import com.cyreto.studentupzm.bean.ActivityModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Description：精彩活动
 */
public class ActivityListActivity extends BaseListActivity<ActivityModel> implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = "RecommendUsActivity";

	private ActivityListAdapter<ActivityModel> adapter;
	private List<Integer> list = new ArrayList<Integer>();
	/** 按两次退出计时 */
	protected long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_list);
		initializeNavigation();
		initializeView();
		loadDataFromServer();
		initializeData();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("精选活动");
		nav_left.setVisibility(View.GONE);
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		// Empties the inherited list before the adapter wraps it, so the adapter never starts with
		// rows left over from earlier data.
		if (dataList.size() > 0)
			dataList.clear();
		// Passing mHandler lets the adapter post message 0 with an activityId to open a detail
		// screen.
		adapter = new ActivityListAdapter<ActivityModel>(activity, dataList, mHandler);
		data_listview.setAdapter(adapter);
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		showLoding();
		if (NetUtil.isNetworkAvailable(activity)) {
			requestActivityList(currentPageIndex, Constants.PAGE_SIZE);
			gotoTop();
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeData() {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		switch (parent.getId()) {
		case R.id.data_listview:
			Bundle bundle = new Bundle();
			// The position is shifted down by one, so the row at position 1 maps to dataList index
			// 0.
			bundle.putString("activityId", dataList.get(position - 1).getActivityId());
			gotoActivity(ActivityDetailActivity.class, bundle);
			break;

		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	private void requestActivityList(int pageNumber, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("page", pageNumber + "");
		params.put("rows", pageSize + "");

		ZnzHttpClient.post(this, "https://www.campusapp.example/api/s/activityList.json", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
				int headerResult = jsonObject.getIntValue("statusCode");
				if (headerResult == 20011) {
					hideLoding();
					stopRefreshOrLoadmore();
					dataManager.againLogin(jsonObject.getString("message"), activity);
				} else if (headerResult == 0) {
					hideLoding();
					com.alibaba.fastjson.JSONObject mJsonObject = JSON.parseObject(jsonObject
							.getString("activityListResponseItems"));
					// A refresh replaces the list, while a load-more appends the new page to the
					// rows already shown.
					if (scrollState == STATE.REFRESH) {
						dataList.clear();
					}
					dataList.addAll(com.alibaba.fastjson.JSONObject.parseArray(mJsonObject.getString("objects"),
							ActivityModel.class));
					stopRefreshOrLoadmore();
					adapter.notifyDataSetChanged();
					if (dataList.size() <= 0) {
						showNoDate();
					} else {
						hideNoDate();
					}

					// pageSum is the total page count. Load-more stays enabled only while the
					// requested page is below it, so page 2 of 3 enables it and page 3 of 3
					// disables it.
					int pageTotal = Integer.parseInt(mJsonObject.getString("pageSum"));

					if (pageTotal == 0) {
						showNoDate();
					}

					if (pageNumber < pageTotal) {
						data_listview.setPullLoadEnable(true);
					} else {
						data_listview.setPullLoadEnable(false);
					}
				} else {
					hideLoding();
					stopRefreshOrLoadmore();
					dataManager.showToast(jsonObject.getString("message"));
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

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The adapter must put the activity id as a String in msg.obj, or this cast fails.
				String activityId = (String) msg.obj;
				Bundle bundle = new Bundle();
				bundle.putString("activityId", activityId);
				gotoActivity(ActivityDetailActivity.class, bundle);
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
		super.refreshOrLoadmore(currentPageIndex, scrollState);
		// Uses the base class's context and assumes it is an Activity for the network check.
		if (NetUtil.isNetworkAvailable((Activity) context)) {
			requestActivityList(currentPageIndex, Constants.PAGE_SIZE);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// The first press shows a toast and records the time. A second press within 2000 ms
		// finishes the screen. A later press shows the toast again and restarts the 2000 ms
		// window.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			DataManager.getInstance(this).showToast(R.string.app_exit_again);
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}

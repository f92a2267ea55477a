/*
 * Shows the signed-in user's activities as a paged pull-to-refresh list, and tapping a row opens
 * that activity's detail screen. onCreate sets the layout, then the navigation, then the adapter,
 * and then asks for the current page. refreshOrLoadmore asks for further pages through the same
 * request method. Each response is merged into the inherited dataList, which the adapter reads,
 * and decides whether pulling for more pages stays enabled.
 */
package com.cyreto.studentupzm.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.event.ActivityDetailActivity;
import com.cyreto.studentupzm.adapter.home.MyActivityAdapter;
import com.cyreto.studentupzm.bean.ActivityBean;
import com.cyreto.studentupzm.bean.MyActivityModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;

import java.util.List;

import org.apache.http.Header;

public class MineEvent extends BaseListActivity<MyActivityModel> implements View.OnClickListener {

	private MyActivityAdapter<ActivityBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		// The layout must be set before navigation and view setup, since both look up views in it.
		// The adapter must exist before loadDataFromServer, because that request's response calls
		// adapter.notifyDataSetChanged.
		initializeNavigation();
		initializeView();
		loadDataFromServer();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		nav_title.setText("我的活动");
		nav_left.setOnClickListener(this);
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		if (dataList.size() > 0) {
			dataList.clear();
		}
		// The double cast hands over the very list object, not a copy. Rows that the response
		// handler adds to dataList are therefore the ones the adapter is notified about.
		adapter = new MyActivityAdapter(activity,(List<ActivityBean>) (List<?>)dataList);
		data_listview.setAdapter(adapter);

	}

	@Override
	protected void initializeData() {
		
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		showLoding();
		if (NetUtil.isNetworkAvailable(activity)) {
			requestUserActivity(currentPageIndex, Constants.PAGE_SIZE);
			gotoTop();
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		switch (parent.getId()) {
		case R.id.data_listview:
			Bundle bundle = new Bundle();
			// List view positions are offset by one from dataList indexes, so tapping position 1
			// opens the activity at index 0.
			bundle.putString("activityId", dataList.get(position-1).getActivityId());
			gotoActivity(
					ActivityDetailActivity.class,bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Page number and page size are sent as strings. The callback runs after the request
	 * completes, so it reads scrollState and dataList as they are at response time, not as they
	 * were when the request was made.
	 */
	private void requestUserActivity(int page, int rows) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("page", page + "");
		params.put("rows", rows + "");
		ZnzHttpClient.post(
				activity,
				"https://www.campusapp.example/api/s/userActivityList.json",
				params, new ZnzHttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject resultObj = JSON.parseObject(content);
						// Code 20011 routes the user through the re-login flow with the server's
						// message. Code 0 is success. Any other code only shows the message as a
						// toast.
						if (resultObj.getIntValue("statusCode") == 20011) {// 应该重新登录
							dataManager.againLogin(resultObj.getString("message"), activity);
						} else if (resultObj.getIntValue("statusCode") == 0) {
							hideLoding();
							JSONObject object = JSON.parseObject(resultObj
									.getString("activityListResponseItemPage"));
							 // A refresh replaces the loaded rows, while a load-more appends the
							 // new page after them.
							 if (scrollState==STATE.REFRESH) {
								 dataList.clear();
							}
							dataList.addAll(JSONObject.parseArray(
									object.getString("objects"),
									MyActivityModel.class));
							adapter.notifyDataSetChanged();
							stopRefreshOrLoadmore();
							if (dataList.size() == 0) {
								showNoDate();
							} else {
								hideNoDate();
							}
							// pageSum arrives as a string; if it is missing or not numeric,
							// parseInt throws here.
							int pageSum = Integer.parseInt(object
									.getString("pageSum"));
							if (pageSum == 0) {
								showNoDate();
							}
							// Load-more stays enabled only while pages remain. With pageSum 3,
							// page 2 enables it and page 3 disables it; pageSum 0 also disables
							// it.
							if (page < pageSum) {
								data_listview.setPullLoadEnable(true);
							} else {
								data_listview.setPullLoadEnable(false);
							}
						} else {
							dataManager.showToast(resultObj.getString("message"));
							
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// On failure the loading indicator and any running refresh or load-more
						// animation are stopped, and the rows already shown stay.
						hideLoding();
						stopRefreshOrLoadmore();

					}
				});
	}

	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
		super.refreshOrLoadmore(currentPageIndex, scrollState);
		if (NetUtil.isNetworkAvailable(activity)) {
			requestUserActivity(currentPageIndex, Constants.PAGE_SIZE);
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}
}

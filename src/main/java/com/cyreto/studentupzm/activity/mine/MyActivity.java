/*
 * Shows the signed-in user's activities as a paged list fetched from the server. onCreate builds
 * the navigation and the list, then loadDataFromServer posts the page at currentPageIndex.
 * Pull-to-refresh and load-more come back through refreshOrLoadmore into the same
 * requestUserActivity. Its reply either replaces or extends dataList, notifies the adapter and
 * turns load-more on or off by comparing the page with pageSum. Tapping a row opens
 * ActivityDetailActivity with that row's activityId.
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
import com.cyreto.studentupzm.activity.home.activity.ActivityDetailActivity;
import com.cyreto.studentupzm.adapter.home.MyActivityAdapter;
import com.cyreto.studentupzm.bean.ActivityBean;
import com.cyreto.studentupzm.bean.MyActivityModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;

import java.util.List;

import org.apache.http.Header;

public class MyActivity extends BaseListActivity<MyActivityModel> implements View.OnClickListener {

	private MyActivityAdapter<ActivityBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mine);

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
        // The double cast through raw List is an unchecked conversion that changes only the static
        // type, so the elements are still MyActivityModel objects at runtime.
        adapter = new MyActivityAdapter<>(activity, (List<ActivityBean>) (List) dataList);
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
			// gotoTop runs as soon as the request is posted, not after its reply arrives.
			gotoTop();// 滚动到顶部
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		switch (parent.getId()) {
		case R.id.data_listview:
			Bundle bundle = new Bundle();
			// position - 1 maps the list view position onto dataList, so position 0 is treated as
			// no data row and position 1 sends the first element's activityId.
			bundle.putString("activityId", dataList.get(position - 1).getActivityId());
			gotoActivity(ActivityDetailActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	private void requestUserActivity(final int page, int rows) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("page", page + "");
		params.put("rows", rows + "");

		ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/userActivityList.json", params, new ZnzHttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject jsonObject = JSON.parseObject(content);
				// On 20011 the server message goes to dataManager.againLogin and the loading
				// indicator is left as it is. Any status other than 20011 or 0 shows the message
				// as a toast.
				if (jsonObject.getIntValue("statusCode") == 20011) {
					dataManager.againLogin(jsonObject.getString("message"),
							activity);
				} else if (jsonObject.getIntValue("statusCode") == 0) {
					hideLoding();
					JSONObject jsonData = JSON.parseObject(jsonObject.getString("activityListResponseItemPage"));
					// scrollState decides between replacing and appending. REFRESH drops the old
					// rows first, and any other state adds the new page after the rows already
					// shown.
					if (scrollState == STATE.REFRESH) {
						dataList.clear();
					}
					dataList.addAll(JSONObject.parseArray(jsonData.getString("objects"), MyActivityModel.class));
					adapter.notifyDataSetChanged();
					stopRefreshOrLoadmore();

					if (dataList.size() == 0) {
						showNoDate();
					} else {
						hideNoDate();
					}
					// A pageSum of 0 shows the empty view even after hideNoDate has run. Load-more
					// stays on only while page is below pageSum: page 2 with pageSum 3 enables it,
					// and page 3 disables it. Integer.parseInt throws if pageSum is missing or not
					// numeric.
					int dataCount = Integer.parseInt(jsonData.getString("pageSum"));
					if(dataCount==0){
						showNoDate();
					}
					if (page < dataCount) {
						data_listview.setPullLoadEnable(true);
					} else {
						data_listview.setPullLoadEnable(false);
					}
				} else {
					dataManager.showToast(jsonObject.getString("message"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);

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

/*
 * Shows a paged list of activities in the base class's pull list. onCreate binds an adapter over
 * dataList and requests the first page. The overridden refreshOrLoadmore re-requests on pull to
 * refresh or load more. Each success reply either replaces or extends dataList and then uses
 * pageSum to turn further loading on or off. Tapping a row opens ActivityDetailActivity with that
 * row's activityId.
 */
package com.cyreto.studentupzm.activity.home.activity;

import android.app.Activity;
import android.os.Bundle;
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
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;

import org.apache.http.Header;

public class ActivityListActivity extends BaseListActivity<ActivityModel> implements View.OnClickListener {
	private static final String TAG = "RecommendUsActivity";

	private ActivityListAdapter adapter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_list);
		initializeNavigation();
        initializeView();
		loadDataFromServer();
        initializeData();
	}

	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("精选活动");
	}

	protected void initializeView() {
		super.initializeView();
        // The list is emptied before the adapter is bound to it. Later replies change dataList in
        // place and then call notifyDataSetChanged.
        if (dataList.size() > 0){
            dataList.clear();
        }
        adapter = new ActivityListAdapter<>(activity,dataList);
        data_listview.setAdapter(adapter);
	}

	protected void loadDataFromServer() {
		super.loadDataFromServer();
		showLoding();
		if(NetUtil.isNetworkAvailable(activity)){
			requestActivityList(currentPageIndex, Constants.PAGE_SIZE);
            // The list is scrolled to the top right after the request is sent, not when the reply
            // arrives.
            gotoTop();

		}else{
			dataManager.showToast(R.string.NoSignalException);
		}
	}
	@Override
	protected void initializeData() {
		
	}

	@Override public void onClick(View v) {
		switch (v.getId()){
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		switch (parent.getId()){
		case R.id.data_listview:
			Bundle bundle = new Bundle();
			// The clicked position is one ahead of the data index, so position 1 maps to
			// dataList.get(0).
			bundle.putString("activityId", dataList.get(position-1).getActivityId());
			gotoActivity(ActivityDetailActivity.class, bundle);
			break;
		}
	}
	
	private void requestActivityList(int page, int rows){
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		// The page number and row count are sent as strings.
		params.put("page", ""+page);
		params.put("rows", ""+rows);
		ZnzHttpClient.post(this, "https://www.campus-app.example/api/s/activityList.json", params,  new ZnzHttpResponse(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject response = JSON.parseObject(content);
				int returnStatusCode = response.getIntValue("statusCode");
				if(returnStatusCode == 20011 ){//需要重新登录
					dataManager.againLogin(response.getString("message"), activity);
				}else if(returnStatusCode == 0 ){
					hideLoding(); 
					// The page payload arrives as a nested JSON string, which is parsed again to
					// reach objects and pageSum.
					JSONObject data = JSON.parseObject(response.getString("activityListResponseItems"));
					// A refresh replaces the list, while load more appends the new page after the
					// existing rows.
					if(scrollState == STATE.REFRESH) {
						dataList.clear();
					}
					dataList.addAll(JSONObject.parseArray(data.getString("objects"), ActivityModel.class));
					stopRefreshOrLoadmore();
					adapter.notifyDataSetChanged();

					// pageSum is the total page count. Example: pageSum 3 with page 2 enables
					// loading more, while page 3 disables it. pageSum 0 shows the no-data view and
					// disables loading more.
					int count = Integer.parseInt(data.getString("pageSum"));
					if(count == 0) {
						showNoDate();
					}
					if(page < count) {
						data_listview.setPullLoadEnable(true);
					} else {
						data_listview.setPullLoadEnable(false);
					}
				}else{
					dataManager.showToast(response.getString("message"));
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

	protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
		super.refreshOrLoadmore(currentPageIndex, scrollState);
		 // Uses the base class's context, cast to Activity for the network check, with the current
		 // page index and state passed in by the base class.
		 if(NetUtil.isNetworkAvailable((Activity)context)) {
				requestActivityList(currentPageIndex, Constants.PAGE_SIZE);
			}else{
				Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
			}
	}

}

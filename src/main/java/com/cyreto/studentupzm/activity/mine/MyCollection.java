/*
 * Lists the user's saved items in three tabs chosen through CollectionHead, and opens the detail
 * screen for a tapped row. Choosing a tab, onResume, loadDataFromServer, refresh and load-more all
 * post requestCollectionList with the current collectType. A successful reply replaces dataList,
 * records its type in shownType and rebuilds the adapter through initializeData. onItemClick reads
 * shownType rather than collectType, so rows are routed by the type of the reply that filled them,
 * even if a newer tab's reply is still pending.
 */
package com.cyreto.studentupzm.activity.mine;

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
import com.cyreto.studentupzm.activity.bbs.CirclePostDetailActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityDetailActivity;
import com.cyreto.studentupzm.activity.home.school.PrimarySchoolDetaiActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolDetailActivity;
import com.cyreto.studentupzm.adapter.collection.CollectionAdapter;
import com.cyreto.studentupzm.bean.CollectionListModel;
import com.cyreto.studentupzm.callback.ZNZSwitchCallBack;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.znz.CollectionHead;

import org.apache.http.Header;

public class MyCollection extends BaseListActivity<CollectionListModel> implements View.OnClickListener, ZNZSwitchCallBack {

	private CollectionHead collectionHead;
	private CollectionAdapter<CollectionListModel> adapter;
	/**
	 * Tab type, 1 to 3, of the selected tab and of the next list request.
	 */
	private int collectType = 1;
	/**
	 * Type of the rows currently in dataList. It decides which id and detail screen onItemClick
	 * uses.
	 */
	private int shownType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_collection);

		initializeNavigation();
		initializeView();
		loadDataFromServer();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		nav_right.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		collectionHead = (CollectionHead) ViewHolder.init(activity, R.id.collection_head);
		collectionHead.setZnzSwitchCallBack(this);
	}

	@Override
	protected void onResume() {
		// Android calls onResume after onCreate and again on each return to the foreground. On
		// first open the list is therefore fetched here as well as in loadDataFromServer, and it
		// is fetched again after coming back from a detail screen.
		super.onResume();
		if (NetUtil.isNetworkAvailable(activity)) {
			requestCollectionList(collectType, Constants.PAGE_SIZE, currentPageIndex);
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		if (NetUtil.isNetworkAvailable(activity)) {
			resetRefresh();
			requestCollectionList(collectType, Constants.PAGE_SIZE, currentPageIndex);
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeData() {
		super.initializeData();
        // The adapter takes collectType when it is built, so a fresh adapter is created for each
        // reply instead of notifying the old one. The empty view then follows the size of
        // dataList.
        adapter = new CollectionAdapter(activity, dataList, collectType);
		data_listview.setAdapter(adapter);
		if (dataList.size() == 0) {
			showNoDate();
		} else {
			hideNoDate();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSelectChoose(int index) {
		// Indexes 1, 2 and 3 set collectType and post a request at once. Any other index changes
		// nothing, but resetRefresh still runs.
		switch (index) {
		case 1:// 学校
			collectType = 1;
			requestCollectionList(collectType, Constants.PAGE_SIZE, currentPageIndex);
			break;
		case 2:// 社区
			collectType = 2;
			requestCollectionList(collectType, Constants.PAGE_SIZE, currentPageIndex);
			break;
		case 3:// 帖子
			collectType = 3;
			requestCollectionList(collectType, Constants.PAGE_SIZE, currentPageIndex);
			break;
		default:
			break;
		}
		resetRefresh();
	}

	/**
	 * Only accessToken and type are posted. rows is not sent, and page is used only to decide
	 * whether load-more stays enabled.
	 */
	private void requestCollectionList(final int collectType, int rows, final int page) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("type", collectType + "");

		ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/collections", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject jsonObject = JSON.parseObject(content);
				if (jsonObject.getIntValue("statusCode") == 20011) {
					dataManager.againLogin(jsonObject.getString("message"),
							activity);
				} else if (jsonObject.getIntValue("statusCode") == 0) {
					JSONObject jsonData = JSON.parseObject(jsonObject.getString("collections"));
					// The list is replaced whatever scrollState is, so a load-more reply shows
					// only the rows of that reply.
					if (dataList.size() > 0){
						dataList.clear();
					}
					dataList.addAll(JSONObject.parseArray(jsonData.getString("objects"), CollectionListModel.class));
					// Inside this callback collectType is the parameter, the type this request
					// asked for, not the field.
					shownType = collectType;
					initializeData();
					stopRefreshOrLoadmore();
					// A pageSum of 0 forces the empty view. Load-more stays on only while page is
					// below pageSum, for example page 1 with pageSum 2.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.data_listview:
			// position - 1 maps list view positions onto dataList, so position 0 is treated as no
			// data row.
			switch (shownType) {
			case 1:
				// schoolType must parse as an int, or a NumberFormatException is thrown. A value
				// of 1 opens PrimarySchoolDetaiActivity, 2 and 3 open SchoolDetailActivity with
				// the same extras, and any other value opens nothing.
				int type = Integer.parseInt(dataList.get(position - 1).getSchoolType());
				switch (type) {
				case 1://小学、幼儿园
					Bundle bundle0 = new Bundle();
					bundle0.putString("schoolName", dataList.get(position - 1).getName());
					bundle0.putString("schoolId", dataList.get(position - 1).getSchoolId());
					bundle0.putString("type", type + "");
					gotoActivity(PrimarySchoolDetaiActivity.class, bundle0);
					break;
				case 2://中学
					Bundle bundle1 = new Bundle();
					bundle1.putString("schoolName", dataList.get(position - 1).getName());
					bundle1.putString("schoolId", dataList.get(position - 1).getSchoolId());
					bundle1.putString("type", type + "");
					gotoActivity(SchoolDetailActivity.class, bundle1);
					break;
				case 3://大学
					Bundle bundle2 = new Bundle();
					bundle2.putString("schoolName", dataList.get(position - 1).getName());
					bundle2.putString("schoolId", dataList.get(position - 1).getSchoolId());
					bundle2.putString("type", type + "");
					gotoActivity(SchoolDetailActivity.class, bundle2);
				default:
					break;
				}
				break;
			case 2:
				Bundle bundle2 = new Bundle();
				bundle2.putString("name", dataList.get(position - 1).getName());
				bundle2.putString("id", dataList.get(position - 1).getCommunityId());
				gotoActivity(CommunityDetailActivity.class, bundle2);
				break;
			case 3:
				Bundle bundle3 = new Bundle();
				bundle3.putString("postId", dataList.get(position - 1).getPostsId());
				gotoActivity(CirclePostDetailActivity.class, bundle3);
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
		super.refreshOrLoadmore(currentPageIndex, scrollState);
		// context is cast to Activity for the network check. With no network a short Toast is
		// shown directly instead of going through dataManager.
		if (NetUtil.isNetworkAvailable((Activity) context)) {
			requestCollectionList(collectType, Constants.PAGE_SIZE, currentPageIndex);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}
}

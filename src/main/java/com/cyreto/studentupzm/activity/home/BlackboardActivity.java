/*
 * Lists blackboard items under three tabs, where the type code 1, 2 or 3 selects the tab and is
 * sent with each paged request. Tapping a tab recolours the labels, shows that tab's underline,
 * resets paging and requests again. A successful reply either replaces or extends dataList,
 * depending on the refresh state. It then rebuilds the adapter, toggles the empty view and enables
 * load-more while the requested page is below pageSum. Tapping a row opens BlackboardWebActivity
 * with that item's fields.
 */
package com.cyreto.studentupzm.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.adapter.BlackboardAdapter;
import com.cyreto.studentupzm.bean.BlackboardModelNew;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

/**
 * 教育动态
 */
public class BlackboardActivity extends BaseListActivity<BlackboardModelNew> implements
		View.OnClickListener {

	private static final String TAG = "RecommendUsActivity";
	private TextView tvSchoolStatus,tvPolicyNotice,tvNewsRead;
	private BlackboardAdapter adapter;
	private TextView tvLineSchool,tvLinePolicy,tvLineNews;
	/**
	 * Tab code: 1 for school status, 2 for policy notice and 3 for news read. It is set in
	 * initializeView, changed by onClick, posted as the "type" parameter and handed to each new
	 * adapter.
	 */
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blackboard);
		initializeNavigation();
		initializeView();
		// This runs after initializeView because the first request reads the type set there.
		loadDataFromServer();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		nav_left.setVisibility(View.VISIBLE);
		nav_title.setVisibility(View.INVISIBLE);
		nav_right.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		// The first tab is the default, so the first request fetches type 1.
		type = 1;
		tvSchoolStatus = (TextView)ViewHolder.init(this, R.id.tvSchoolStatus);
		tvPolicyNotice = (TextView)ViewHolder.init(this, R.id.tvPolicyNotice);
		tvNewsRead = (TextView)ViewHolder.init(this, R.id.tvNewsRead);

		tvLineSchool = (TextView)ViewHolder.init(this, R.id.tvLineSchool);
		tvLinePolicy = (TextView)ViewHolder.init(this, R.id.tvLinePolicy);
		tvLineNews = (TextView)ViewHolder.init(this, R.id.tvLineNews);
		tvSchoolStatus.setOnClickListener(this);
		tvPolicyNotice.setOnClickListener(this);
		tvNewsRead.setOnClickListener(this);
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		if (NetUtil.isNetworkAvailable(activity)) {
			// resetRefresh runs before the request, so the request uses the paging state it leaves
			// behind.
			resetRefresh();
			requestBlackboard(type,currentPageIndex, Constants.PAGE_SIZE);
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeData() {
		super.initializeData();
		// This runs after every successful response rather than at creation, so each new adapter
		// sees the current type and dataList.
		adapter = new BlackboardAdapter(activity, dataList,type);
		data_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Each tab case follows the same steps: orange for the chosen label, text_color for
			// the other two, and only the chosen underline visible. It then sets type, resets
			// paging and requests the list.
			case R.id.tvSchoolStatus:
				tvSchoolStatus.setTextColor(getResources().getColor(R.color.orange));
				tvPolicyNotice.setTextColor(getResources().getColor(R.color.text_color));
				tvNewsRead.setTextColor(getResources().getColor(R.color.text_color));
				tvLineSchool.setVisibility(View.VISIBLE);
				tvLinePolicy.setVisibility(View.INVISIBLE);
				tvLineNews.setVisibility(View.INVISIBLE);
				type = 1;
				resetRefresh();
				requestBlackboard(type,currentPageIndex, Constants.PAGE_SIZE);
				break;
			case R.id.tvPolicyNotice:
				tvSchoolStatus.setTextColor(getResources().getColor(R.color.text_color));
				tvPolicyNotice.setTextColor(getResources().getColor(R.color.orange));
				tvNewsRead.setTextColor(getResources().getColor(R.color.text_color));
				tvLineSchool.setVisibility(View.INVISIBLE);
				tvLinePolicy.setVisibility(View.VISIBLE);
				tvLineNews.setVisibility(View.INVISIBLE);
				type = 2;
				resetRefresh();
				requestBlackboard(type,currentPageIndex, Constants.PAGE_SIZE);
				break;
			case R.id.tvNewsRead:
				tvSchoolStatus.setTextColor(getResources().getColor(R.color.text_color));
				tvPolicyNotice.setTextColor(getResources().getColor(R.color.text_color));
				tvNewsRead.setTextColor(getResources().getColor(R.color.orange));
				tvLineSchool.setVisibility(View.INVISIBLE);
				tvLinePolicy.setVisibility(View.INVISIBLE);
				tvLineNews.setVisibility(View.VISIBLE);
				type = 3;
				resetRefresh();
				requestBlackboard(type,currentPageIndex, Constants.PAGE_SIZE);
				break;
			default:
				break;
		}
	}

	/**
	 * 请求列表
	 */
	private void requestBlackboard(int type,final int page, final int rows) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		// All numeric values are posted as strings, for example type 2, page 1 and rows PAGE_SIZE.
		params.put("type", "" +type);
		params.put("page", "" + page);
		params.put("rows", "" + rows);

		ZnzHttpClient.post(this, "https://www.school-board.example/api/s/backboardList",
				params, new ZnzHttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] binaryData) {
						super.onSuccess(statusCode, headers, binaryData);
						JSONObject returnData = JSON.parseObject(content);
						int returnStatusCode = returnData
								.getIntValue("statusCode");
						if (returnStatusCode == 20011) { // 重新登录
							dataManager.againLogin(
									returnData.getString("message"), activity);
						}
						// 请求成功
						else if (returnStatusCode == 0) {
							// The list payload arrives as a JSON string under "dataList" and is
							// parsed a second time here.
							JSONObject data = JSON
									.parseObject(returnData
											.getString("dataList"));
							// A refresh replaces the rows, while any other state appends them, so
							// load-more pages add to the end of dataList.
							if (scrollState == STATE.REFRESH) {
								dataList.clear();
							}
							dataList.addAll(JSONObject.parseArray(
									data.getString("objects"),
									BlackboardModelNew.class));
							initializeData();
							// The empty view depends on the accumulated dataList, not only on this
							// page.
							stopRefreshOrLoadmore();
							if (dataList.size() > 0) {
								hideNoDate();
							} else {
								showNoDate();
							}
							String sumString = data.getString("pageSum");
							// A blank pageSum counts as 0, which shows the empty view even when
							// rows are present.
							if (StringUtil.isBlank(sumString)) {
								sumString = "0";
							}
							int sum = Integer.parseInt(sumString);
							if (sum == 0) {
								showNoDate();
							}
							// With a pageSum of 3, page 2 keeps load-more on and page 3 turns it
							// off. A sum of 0 turns it off for any page of 0 or more.
							if (page < sum) {
								data_listview.setPullLoadEnable(true);
							} else {
								data_listview.setPullLoadEnable(false);
							}
						} else {
							// Any statusCode other than 0 or 20011 shows the server's message as a
							// toast.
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

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
		super.onItemClick(adapterView, view, i, id);
		// Only clicks from data_listview open a detail screen.
		switch (adapterView.getId()) {
			case R.id.data_listview:
				Bundle bu = new Bundle();
				// List positions are one ahead of dataList, so position i reads dataList index
				// i-1.
				bu.putString("title", dataList.get(i-1).getTitle());

				// Every '*' is removed from the URL before it is passed on.
				bu.putString("url",  dataList.get(i-1).getUrl().replace("*",""));
				bu.putString("coverImage", dataList.get(i-1).getCoverImage());
				bu.putString("id", dataList.get(i-1).getBlackboardId());
				bu.putString("digest", dataList.get(i-1).getDigest());

				gotoActivity(BlackboardWebActivity.class, bu);

				break;
		}

	}

	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE state) {
		super.refreshOrLoadmore(currentPageIndex, state);
		// context is cast to Activity for the network check; without a network, a short
		// NoSignalException toast is shown.
		if (NetUtil.isNetworkAvailable((Activity) context)) {
			requestBlackboard(type,currentPageIndex, Constants.PAGE_SIZE);
		} else {
			Toast.makeText(context, R.string.NoSignalException,
					Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Lists blackboard articles under three tabs in a paged pull-to-refresh list. The tab header is
 * inflated and added above the list. Each tab click recolours the tabs, moves the underline,
 * stores type 1, 2 or 3 and requests page 1 again. requestBlackboard posts the token, type, page
 * and row count. On success it replaces or extends dataList, rebuilds the adapter, stops the
 * refresh or load-more, shows the empty view and turns load-more on only while pages remain.
 * Tapping a row opens BlackboardWebActivity with that article's fields.
 */
package com.cyreto.studentupzm.activity.version_one;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.BlackboardWebActivity;
import com.cyreto.studentupzm.adapter.BlackboardAdapter;
import com.cyreto.studentupzm.bean.BlackboardModelNew;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class BlackboardActivity extends BaseListActivity<BlackboardModelNew> implements
		View.OnClickListener {

	private static final String TAG = "RecommendUsActivity";

	private LinearLayout nav_back;
	private TextView tvNewsRead,tvPolicyNotice,tvSchoolStatus,tvLineNews,tvLinePolicy,tvLineSchool;
	private BlackboardAdapter adapter;
	
	/**
	 * The selected tab, 1 to 3. It starts at 1 in initializeView and is sent as the type parameter
	 * and passed to the adapter.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blackboard);
		
		initializeNavigation();
		initializeView();
		loadDataFromServer();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		// type must be set here, before loadDataFromServer runs in onCreate, since the first
		// request reads it.
		type=1;
		
		View header = LayoutInflater.from(activity).inflate(
				R.layout.header_blackboard, null);
		nav_back = ViewHolder.init(header, R.id.nav_back);
		tvSchoolStatus=ViewHolder.init(header, R.id.tvSchoolStatus);
		tvPolicyNotice=ViewHolder.init(header, R.id.tvPolicyNotice);
		tvNewsRead=ViewHolder.init(header, R.id.tvNewsRead);
		tvLineSchool = ViewHolder.init(header, R.id.tvLineSchool);
		tvLinePolicy=ViewHolder.init(header, R.id.tvLinePolicy);
		tvLineNews = ViewHolder.init(header, R.id.tvLineNews);
		
		nav_back.setOnClickListener(this);
		tvSchoolStatus.setOnClickListener(this);
		tvPolicyNotice.setOnClickListener(this);
		tvNewsRead.setOnClickListener(this);
		// The header holds the back button and the tabs, so it scrolls with the list and takes a
		// list position of its own.
		data_listview.addHeaderView(header);
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		// The loader is shown before the network check and is hidden only when a request returns
		// status 0.
		showLoding();

		if (NetUtil.isNetworkAvailable(activity)) {
			requestBlackboard(type, currentPageIndex, Constants.PAGE_SIZE);
			resetRefresh();
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeData() {
		super.initializeData();
		adapter = new BlackboardAdapter<BlackboardModelNew>(activity, dataList, type);
		data_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			finish();
			break;
		case R.id.tvSchoolStatus:
			tvSchoolStatus.setTextColor(getResources().getColor(R.color.orange));
			tvPolicyNotice.setTextColor(getResources().getColor(R.color.text_color));
			tvNewsRead.setTextColor(getResources().getColor(R.color.text_color));
			tvLineSchool.setVisibility(View.VISIBLE);
			tvLinePolicy.setVisibility(View.INVISIBLE);
			tvLineNews.setVisibility(View.INVISIBLE);
			type = 1;
			// Resetting the page to 1 makes the response handler clear dataList instead of
			// appending to the old tab's rows.
			currentPageIndex = 1;
			requestBlackboard(type, currentPageIndex, Constants.PAGE_SIZE);
			break;
		case R.id.tvPolicyNotice:
			tvSchoolStatus.setTextColor(getResources().getColor(R.color.text_color));
			tvPolicyNotice.setTextColor(getResources().getColor(R.color.orange));
			tvNewsRead.setTextColor(getResources().getColor(R.color.text_color));
			tvLineSchool.setVisibility(View.INVISIBLE);
			tvLinePolicy.setVisibility(View.VISIBLE);
			tvLineNews.setVisibility(View.INVISIBLE);
			type = 2;
			currentPageIndex = 1;
			requestBlackboard(type, currentPageIndex, Constants.PAGE_SIZE);
			break;
		case R.id.tvNewsRead:
			tvSchoolStatus.setTextColor(getResources().getColor(R.color.text_color));
			tvPolicyNotice.setTextColor(getResources().getColor(R.color.text_color));
			tvNewsRead.setTextColor(getResources().getColor(R.color.orange));
			tvLineSchool.setVisibility(View.INVISIBLE);
			tvLinePolicy.setVisibility(View.INVISIBLE);
			tvLineNews.setVisibility(View.VISIBLE);
			type = 3;
			currentPageIndex = 1;
			requestBlackboard(type, currentPageIndex, Constants.PAGE_SIZE);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取黑板报列表
	 */
	private void requestBlackboard(int type,final int page,int rows){
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("type",""+type);
		params.put("page", ""+page);
		params.put("rows", ""+rows);

		ZnzHttpClient.post(this, "https://www.app-server.example/api/s/backboardList", params,
				new ZnzHttpResponse() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						// content is the response text inherited from ZnzHttpResponse, parsed
						// after super.onSuccess has run.
						JSONObject lastJsonObject = JSON.parseObject(content);
						// 状态码
						int returnStatusCode = lastJsonObject
								.getIntValue("statusCode");
						if (returnStatusCode == 20011) {
							// 校验token不合法
							dataManager.againLogin(
									lastJsonObject.getString("message"),activity);
						} else if (returnStatusCode == 0) {
							hideLoding();
							// The payload's dataList field is itself parsed as an object holding
							// the rows in objects and the page total in pageSum.
							JSONObject subJsonObject = JSON
									.parseObject(lastJsonObject
											.getString("dataList"));

							// dataList is emptied when the first page loads or on a refresh, so later
							// pages are appended after the rows already shown.
							if (page <= 1 || scrollState == STATE.REFRESH) {
								dataList.clear();
							}
							dataList.addAll(JSONObject.parseArray(subJsonObject.getString("objects"),
									BlackboardModelNew.class));
							initializeData();
							stopRefreshOrLoadmore();

							if (dataList.size() <= 0) {
								showNoDate();
							} else {
								hideNoDate();
							}

							String pageCount = subJsonObject.getString("pageSum");
							// A blank pageSum counts as 0 pages, which shows the empty view even
							// if rows were added.
							if (StringUtil.isBlank(pageCount))
								pageCount = "0";
							int count = Integer.parseInt(pageCount);

							if (count == 0) {
								showNoDate();
							}
							// 判断是否有更多数据
							if (page < count) {
								data_listview.setPullLoadEnable(true);
							} else {
								data_listview.setPullLoadEnable(false);
							}
						} else {
							// Any other status shows the server message and leaves the list and
							// the loader as they were.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		switch (parent.getId()) {
		case R.id.data_listview:
			// The added header is at position 1 and is skipped; data rows start at position 2, so
			// position 4 reads dataList.get(2).
			if (position != 1) {
				Bundle bundle = new Bundle();
				bundle.putString("title", dataList.get(position - 2).getTitle());
				// Every asterisk is stripped from the URL before it is passed on.
				bundle.putString("url",  dataList.get(position - 2)
						.getUrl().replace("*", ""));
				bundle.putString("coverImage", dataList.get(position - 2).getCoverImage());
				bundle.putString("id",  dataList.get(position - 2)
						.getBlackboardId());
				bundle.putString("digest", dataList.get(position - 2).getDigest());
				gotoActivity(BlackboardWebActivity.class, bundle);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE state) {
        super.refreshOrLoadmore(currentPageIndex, state);
        
        if (NetUtil.isNetworkAvailable((Activity) context)) {
			requestBlackboard(type, currentPageIndex, Constants.PAGE_SIZE);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}

}

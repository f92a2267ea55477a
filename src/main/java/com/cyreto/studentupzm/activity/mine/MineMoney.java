/*
 * Shows the user's wallet: the available coin balance in a header and a paged list of wallet
 * transactions below it. Each load, refresh or load-more sends two independent requests, one for
 * the balance and one for a page of transactions, and their responses may arrive in either order.
 * Only the transaction response hides the loading indicator and ends the refresh animation; the
 * balance response only writes tvTotalCount. Tapping the withdrawal row opens a popup through the
 * inherited popupWindowUtil.
 */
package com.cyreto.studentupzm.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.adapter.home.WalletListAdapter;
import com.cyreto.studentupzm.bean.WalletListDetailModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class MineMoney extends BaseListActivity<WalletListDetailModel> implements View.OnClickListener {

	/**
	 * Declared here, so inside this class it hides any nav_left of the base class. It is only set
	 * once initializeView looks it up.
	 */
	private LinearLayout nav_left;
	private TextView tvTotalCount;
	private RelativeLayout rvGetMoney;
	private TextView collectMoneyWay;
	private WalletListAdapter<WalletListDetailModel> adapter;
	/**
	 * Holds the last balance string from the server, and stays null until the first successful
	 * wallet response.
	 */
	private String totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_money);
		// The layout must be in place before navigation and view lookups. The views and adapter
		// must exist before loadDataFromServer, because both responses write to them.
		initializeNavigation();
		initializeView();
		loadDataFromServer();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		showLoding();
		resetRefresh();
		if (NetUtil.isNetworkAvailable(activity)) {
			requestWallet();
			requestWalletDetailList(currentPageIndex, Constants.PAGE_SIZE);
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		nav_left = (LinearLayout) ViewHolder.init(activity, R.id.nav_left);
		nav_left.setOnClickListener(this);
		tvTotalCount = (TextView) ViewHolder.init(activity, R.id.tvTotalCount);
		collectMoneyWay = (TextView) ViewHolder.init(activity,
				R.id.collect_money_ways);
		rvGetMoney = (RelativeLayout) ViewHolder.init(activity, R.id.rvGetMoney);
		rvGetMoney.setOnClickListener(this);
		// The adapter reads the inherited dataList that requestWalletDetailList fills. It must be
		// attached before any response arrives, since the handler notifies it.
		adapter=new WalletListAdapter(activity, dataList);
		data_listview.setAdapter(adapter);
	}

	@Override
	protected void initializeData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			finish();
			break;
		case R.id.rvGetMoney://提现弹窗
			popupWindowUtil.createGetMoney(activity, rvGetMoney);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches only the balance and takes no paging, so every refresh or load-more repeats it and
	 * overwrites the header.
	 */
	private void requestWallet() {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		ZnzHttpClient.post(
				activity,
				"https://www.campusapp.example/api/s/userWalletDetail.json", params,
				new ZnzHttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject resultObj = JSON.parseObject(content);
						// 20011 hands the server message to the re-login flow, 0 updates the
						// balance, and any other status only toasts the message.
						if (resultObj.getIntValue("statusCode") == 20011) {// 应该重新登录
							dataManager.againLogin(resultObj.getString("message"), activity);
						} else if (resultObj.getIntValue("statusCode") == 0) {
							// The balance is shown exactly as the server's string, without being
							// parsed as a number.
							totalCount = resultObj.getString("coinAvailableCount");
							tvTotalCount.setText(totalCount);
						} else {
							dataManager.showToast(resultObj.getString("message"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed balance request leaves the previous balance on screen and does
						// not touch the loading state.
						super.onFailure(statusCode, headers, responseBody, error);

					}
				});
	}

	/**
	 * Transactions come back nested under userWalletDealRecordResponseItems, as an objects array
	 * plus a pageSum string.
	 */
	private void requestWalletDetailList(int page, int rows) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("page", page + "");
		params.put("rows", rows + "");
		ZnzHttpClient.post(
				activity,
				"https://www.campusapp.example/api/s/userWalletDealList.json",
				params, new ZnzHttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject resultObj = JSON.parseObject(content);
						if (resultObj.getIntValue("statusCode") == 20011) {// 应该重新登录
							dataManager.againLogin(resultObj.getString("message"), activity);
						} else if (resultObj.getIntValue("statusCode") == 0) {
							JSONObject object = JSON.parseObject(resultObj
									.getString("userWalletDealRecordResponseItems"));
							// On refresh the old rows are dropped before the new page is added; on
							// load-more the page is appended.
							if (scrollState==STATE.REFRESH) {
								dataList.clear();
							}
							hideLoding();
							dataList.addAll(JSONObject
									.parseArray(object.getString("objects"),
											WalletListDetailModel.class));
							adapter.notifyDataSetChanged();
							stopRefreshOrLoadmore();
							int pageSum = Integer.parseInt(object
									.getString("pageSum"));
							// pageSum 0 shows the empty-data view. A missing or non-numeric
							// pageSum makes parseInt throw before this check is reached.
							if (pageSum == 0) {
								showNoDate();
							}
							// With pageSum 4, pages 1 to 3 keep pull-to-load enabled and page 4
							// disables it.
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
						hideLoding();
						stopRefreshOrLoadmore();
					}
				});
	}

	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
		super.refreshOrLoadmore(currentPageIndex, scrollState);
		if (NetUtil.isNetworkAvailable((Activity) context)) {
			requestWallet();
			requestWalletDetailList(currentPageIndex, Constants.PAGE_SIZE);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT)
					.show();
		}
	}
}

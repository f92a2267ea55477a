/*
 * Shows the user's available coin count and a paged list of wallet deal records.
 * loadDataFromServer posts two independent requests together: requestWallet writes
 * coinAvailableCount into tvTotalCount, and requestWalletDetailList fills dataList, so either
 * reply may arrive first. Refresh and load-more repeat only the list request, so the count stays
 * as last loaded. Tapping rvGetMoney opens a popup from popupWindowUtil anchored to that row.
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

public class MyMoney
		extends BaseListActivity<WalletListDetailModel>
		implements View.OnClickListener {

	private TextView tvTotalCount;
	private RelativeLayout rvGetMoney;
	/**
	 * Declaring nav_left here hides the inherited field of the same name within this class.
	 * initializeView binds it to R.id.nav_left so that tapping it closes the screen.
	 */
	private LinearLayout nav_left;
	private String totalCount;
	private WalletListAdapter<WalletListDetailModel> adapter;
	/**
	 * 收款方式
	 */
	private TextView collectMoneyWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_money);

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
		// The loading indicator is hidden only by a successful list reply; the balance reply does
		// not touch it.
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
		collectMoneyWay = (TextView) ViewHolder.init(activity, R.id.collect_money_ways);
		rvGetMoney = (RelativeLayout) ViewHolder.init(activity, R.id.rvGetMoney);
		rvGetMoney.setOnClickListener(this);
		// The adapter is built once over dataList. Later replies change dataList and then call
		// notifyDataSetChanged.
		adapter = new WalletListAdapter(activity, dataList);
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
		case R.id.rvGetMoney:
			popupWindowUtil.createGetMoney(activity, rvGetMoney);
			break;
		default:
			break;
		}
	}

	private void requestWallet() {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());

		ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/userWalletDetail.json", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject jsonObject = JSON.parseObject(content);
				// Status 20011 passes the server message to dataManager.againLogin, 0 shows the
				// count, and any other status shows the message as a toast.
				if (jsonObject.getIntValue("statusCode") == 20011) {
					dataManager.againLogin(jsonObject.getString("message"),
							activity);
				} else if (jsonObject.getIntValue("statusCode") == 0) {
					// totalCount keeps the raw string, so the count is displayed exactly as the
					// server sent it.
					totalCount = jsonObject.getString("coinAvailableCount");
					tvTotalCount.setText(totalCount);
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

	private void requestWalletDetailList(final int page, int rows) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("page", page + "");
		params.put("rows", rows + "");

		ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/userWalletDealList.json", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject jsonObject = JSON.parseObject(content);
				if (jsonObject.getIntValue("statusCode") == 20011) {
					dataManager.againLogin(jsonObject.getString("message"),
							activity);
				} else if (jsonObject.getIntValue("statusCode") == 0) {
					JSONObject jsonData = JSON.parseObject(jsonObject.getString("userWalletDealRecordResponseItems"));
					// REFRESH clears the old records before adding the new ones, while load-more
					// appends the new page below them.
					if (scrollState == STATE.REFRESH) {
						dataList.clear();
					}
					hideLoding();
					dataList.addAll(JSONObject.parseArray(jsonData.getString("objects"), WalletListDetailModel.class));
					adapter.notifyDataSetChanged();
					stopRefreshOrLoadmore();
					// A pageSum of 0 forces the empty view. Load-more stays enabled while page is
					// below pageSum, for example page 1 with pageSum 4. Integer.parseInt throws if
					// pageSum is missing or not numeric.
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
		// context is cast to Activity for the network check, and with no network a Toast is shown
		// directly. Only the list is requested again; the balance is not.
		if (NetUtil.isNetworkAvailable((Activity) context)) {
			requestWalletDetailList(currentPageIndex, Constants.PAGE_SIZE);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}
}

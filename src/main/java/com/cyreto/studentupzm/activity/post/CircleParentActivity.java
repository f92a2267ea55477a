/*
 * Shows a parent-circle home screen with up to five fixed module slots filled from a server module
 * list, and opens a detail screen for the tapped slot. Each onResume empties the shared list and
 * calls loadDataFromServer, which posts the access token through requestModeles only when the
 * network is up. A status 0 reply appends the parsed modules and calls initializeData to copy them
 * into the slot views. onClick reads the same list by slot index, so taps follow the order the
 * server returned.
 */
package com.cyreto.studentupzm.activity.post;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.activity.mine.MineMoney;
import com.cyreto.studentupzm.adapter.circle.ModulesAdapter;
import com.cyreto.studentupzm.bean.ModulesModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CircleParentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "RecommendUsActivity";

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * is always more than 2000 ms later and only shows the toast.
	 */
	protected long mExitTime;

	// 数据
	private List<ModulesModel> list = new ArrayList<ModulesModel>();

	// 基础
	private ModulesAdapter adapter;

	// 控件
	private LinearLayout llMoney;
	private LinearLayout llItem1;
	private LinearLayout llItem2;
	private LinearLayout llItem3;
	private LinearLayout llItem4;
	private LinearLayout llItem5;
	private TextView tvName1;
	private TextView tvName2;
	private TextView tvName3;
	private TextView tvName4;
	private TextView tvName5;
	private TextView tvPeopleCount1;
	private TextView tvPeopleCount2;
	private TextView tvPeopleCount3;
	private TextView tvPeopleCount4;
	private TextView tvPeopleCount5;
	private TextView tvPostCount1;
	private TextView tvPostCount2;
	private TextView tvPostCount3;
	private TextView tvPostCount4;
	private TextView tvPostCount5;
	private TextView tvTitle1;
	private TextView tvTitle2;
	private TextView tvTitle3;
	private TextView tvTitle4;
	private TextView tvDate1;
	private TextView tvDate2;
	private TextView tvDate3;
	private TextView tvDate4;

	// end 控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_parent_other);
		
		// No request is sent here; onResume, which the platform runs right after onCreate, starts
		// the first load.
		initializeNavigation();
		initializeView();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
        setTitleName("家长圈");
        nav_left.setVisibility(View.GONE);
	}

	@Override
	protected void initializeView() {

		// The money entry and every slot container send their clicks to onClick, which tells them
		// apart by view id.
		llMoney = ViewHolder.init(this, R.id.llMoney);
		llMoney.setOnClickListener(this);

		llItem1 = ViewHolder.init(this, R.id.llItem1);
		llItem1.setOnClickListener(this);
		llItem2 = ViewHolder.init(this, R.id.llItem2);
		llItem2.setOnClickListener(this);
		llItem3 = ViewHolder.init(this, R.id.llItem3);
		llItem3.setOnClickListener(this);
		llItem4 = ViewHolder.init(this, R.id.llItem4);
		llItem4.setOnClickListener(this);
		llItem5 = ViewHolder.init(this, R.id.llItem5);
		llItem5.setOnClickListener(this);

		// Only four title and date views are bound, so the fifth slot shows just a name and two
		// counts.
		tvName1 = ViewHolder.init(this, R.id.tvName1);
		tvName2 = ViewHolder.init(this, R.id.tvName2);
		tvName3 = ViewHolder.init(this, R.id.tvName3);
		tvName4 = ViewHolder.init(this, R.id.tvName4);
		tvName5 = ViewHolder.init(this, R.id.tvName5);
		tvPeopleCount1 = ViewHolder.init(this, R.id.tvPeopleCount1);
		tvPeopleCount2 = ViewHolder.init(this, R.id.tvPeopleCount2);
		tvPeopleCount3 = ViewHolder.init(this, R.id.tvPeopleCount3);
		tvPeopleCount4 = ViewHolder.init(this, R.id.tvPeopleCount4);
		tvPeopleCount5 = ViewHolder.init(this, R.id.tvPeopleCount5);
		tvPostCount1 = ViewHolder.init(this, R.id.tvPostCount1);
		tvPostCount2 = ViewHolder.init(this, R.id.tvPostCount2);
		tvPostCount3 = ViewHolder.init(this, R.id.tvPostCount3);
		tvPostCount4 = ViewHolder.init(this, R.id.tvPostCount4);
		tvPostCount5 = ViewHolder.init(this, R.id.tvPostCount5);
		tvTitle1 = ViewHolder.init(this, R.id.tvTitle1);
		tvTitle2 = ViewHolder.init(this, R.id.tvTitle2);
		tvTitle3 = ViewHolder.init(this, R.id.tvTitle3);
		tvTitle4 = ViewHolder.init(this, R.id.tvTitle4);
		tvDate1 = ViewHolder.init(this, R.id.tvDate1);
		tvDate2 = ViewHolder.init(this, R.id.tvDate2);
		tvDate3 = ViewHolder.init(this, R.id.tvDate3);
		tvDate4 = ViewHolder.init(this, R.id.tvDate4);
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		// When offline, only a toast is shown and the list stays empty, because onResume has
		// already cleared it.
		if (NetUtil.isNetworkAvailable(activity)) {
			requestModeles();
		} else { // 没有网络
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is emptied before each load so the reply's addAll does not append a second copy
		// of the earlier modules. While the request runs, slot taps find an empty list and do
		// nothing, although the views still show the earlier text.
		if (list.size() > 0) {
			list.clear();
		}
		loadDataFromServer();
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initializeData() {
		// Slot n takes list entry n-1 for entries 0 to 4. Entries past index 4 match no case and
		// are ignored. With fewer than five entries, the remaining slots keep their earlier text;
		// for example, three modules fill slots 1 to 3 and leave slots 4 and 5 as they were.
		for (int i = 0; i < list.size(); i++) {
			switch (i) {
			case 0:
				tvName1.setText(list.get(0).getName());
				tvPeopleCount1.setText(list.get(0).getPeopleCount());
				tvPostCount1.setText(list.get(0).getPostCount());
				tvTitle1.setText(list.get(0).getTitle());
				// getTimeDescription turns the module's update date into the text shown in the
				// date view.
				tvDate1.setText(StringUtil.getTimeDescription(list.get(0)
						.getUpdateDate()));
				break;
			case 1:
				tvName2.setText(list.get(1).getName());
				tvPeopleCount2.setText(list.get(1).getPeopleCount());
				tvPostCount2.setText(list.get(1).getPostCount());
				tvTitle2.setText(list.get(1).getTitle());
				tvDate2.setText(StringUtil.getTimeDescription(list.get(1)
						.getUpdateDate()));
				break;
			case 2:
				tvName3.setText(list.get(2).getName());
				tvPeopleCount3.setText(list.get(2).getPeopleCount());
				tvPostCount3.setText(list.get(2).getPostCount());
				tvTitle3.setText(list.get(2).getTitle());
				tvDate3.setText(StringUtil.getTimeDescription(list.get(2)
						.getUpdateDate()));
				break;
			case 3:
				tvName4.setText(list.get(3).getName());
				tvPeopleCount4.setText(list.get(3).getPeopleCount());
				tvPostCount4.setText(list.get(3).getPostCount());
				tvTitle4.setText(list.get(3).getTitle());
				tvDate4.setText(StringUtil.getTimeDescription(list.get(3)
						.getUpdateDate()));
				break;
			case 4:
				tvName5.setText(list.get(4).getName());
				tvPeopleCount5.setText(list.get(4).getPeopleCount());
				tvPostCount5.setText(list.get(4).getPostCount());
				break;				
			}
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		// Each item case checks the list length before indexing. A tap before the reply arrives,
		// or on a slot the server did not fill, is therefore ignored instead of throwing.
		switch (v.getId()) {
		case R.id.llMoney:
			gotoActivity(MineMoney.class);
			break;
		case R.id.llItem1:
			if (list.size() < 1) break;
			bundle = new Bundle();
			bundle.putString("id", list.get(0).getModuleId());
			bundle.putString("name", list.get(0).getName());
			gotoActivity(CircleDetailActivity.class,bundle);
			break;
		case R.id.llItem2:
			if (list.size() < 2) break;
			bundle = new Bundle();
			bundle.putString("id", list.get(1).getModuleId());
			bundle.putString("name", list.get(1).getName());
			gotoActivity(CircleDetailActivity.class,bundle);
			break;
		case R.id.llItem3:
			if (list.size() < 3) break;
			bundle = new Bundle();
			bundle.putString("id", list.get(2).getModuleId());
			bundle.putString("name", list.get(2).getName());
			gotoActivity(CircleDetailActivity.class,bundle);
			break;
		case R.id.llItem4:
			if (list.size() < 4) break;
			bundle = new Bundle();
			bundle.putString("id", list.get(3).getModuleId());
			bundle.putString("name", list.get(3).getName());
			gotoActivity(CircleDetailActivity.class,bundle);
			break;
		case R.id.llItem5:
			if (list.size() < 5) break;
			bundle = new Bundle();
			bundle.putString("id", list.get(4).getModuleId());
			bundle.putString("name", list.get(4).getName());
			// The fifth slot opens PeopleNewListActivity instead of CircleDetailActivity, passing
			// the same id and name extras.
			gotoActivity(PeopleNewListActivity.class,bundle);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// ------------ 网络访问 ---------------

	private void requestModeles() {

		RequestParams params = new RequestParams();
		// The stored access token is the only request parameter.
		params.put("accessToken", dataManager.getAccessToken());

		ZnzHttpClient
				.post(this, "https://www.app.example/api/s/modules", params, new ZnzHttpResponse() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject json = JSON.parseObject(content);
						int returnStatusCode = json.getIntValue("statusCode");
						// Status 20011 hands the server message to againLogin and returns before
						// hideLoding, which in this class runs only on status 0.
						if (returnStatusCode == 20011) {
							dataManager.againLogin(json.getString("message"),
									activity);
							return;
						}
						if (returnStatusCode == 0) {
							hideLoding();
							// The parsed modules are appended to the list cleared in onResume, and
							// initializeData then copies them into the slots.
							list.addAll(JSONObject.parseArray(
									json.getString("modules"),
									ModulesModel.class));
							initializeData();
						} else {
							// Any other status only shows the server message, and the list stays
							// empty.
							dataManager.showToast(json.getString("message"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A transport failure is left to the superclass, and the list stays empty
						// until the next onResume.
						super.onFailure(statusCode, headers, responseBody, error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms of the toast finishes the activity; a later press shows
		// the toast again and restarts the window. For example, presses at 10000 and 11500 ms
		// exit, while presses at 10000 and 12500 ms show the toast twice.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			DataManager.getInstance(this).showToast(R.string.app_exit_again);
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

}

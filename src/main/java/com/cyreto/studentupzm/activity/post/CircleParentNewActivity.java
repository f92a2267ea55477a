/*
 * Shows a parent-circle home screen with five fixed module slots filled from a server module list,
 * loading from onCreate and again on every onResume. Each load shows the loading indicator and
 * posts the access token through requestModeles. A status 0 reply clears the shared list, refills
 * it and calls initializeData, so the earlier modules stay on screen and tappable until a valid
 * reply replaces them. onClick maps each slot to the list entry at the same index. Because
 * onCreate and onResume both send a request on first start, the last successful reply decides what
 * the list holds.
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

public class CircleParentNewActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "RecommendUsActivity";

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always only shows the toast.
	 */
	protected long mExitTime;

	// 数据
	private List<ModulesModel> list = new ArrayList<ModulesModel>();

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
		
		initializeNavigation();
		initializeView();
		// onResume also runs right after onCreate, so a first start sends two requests. Each
		// successful reply replaces the list instead of adding to it, so the entries do not pile
		// up.
		loadDataFromServer();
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
		if (NetUtil.isNetworkAvailable(activity)) {
			// showLoding runs only when a request is actually sent. The offline branch shows just
			// a toast, so no indicator is left waiting for onFinish.
			showLoding();
			requestModeles();
		} else { // 没有网络
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // This repeats the body of loadDataFromServer without its super call and does not clear
        // the list, so the last loaded modules stay visible and tappable while the refresh runs.
        if (NetUtil.isNetworkAvailable(activity)) {
            showLoding();
            requestModeles();
        } else { // 没有网络
            dataManager.showToast(R.string.NoSignalException);
        }
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initializeData() {
		// Slot n takes list entry n-1 for entries 0 to 4. Entries past index 4 match no case and
		// are ignored. With three entries, slots 1 to 3 are rewritten, and slots 4 and 5 keep
		// whatever text they showed before.
		for (int i = 0; i < list.size(); i++) {
			switch (i) {
			case 0:
				tvName1.setText(list.get(i).getName());
				tvPeopleCount1.setText(list.get(i).getPeopleCount());
				tvPostCount1.setText(list.get(i).getPostCount());
				tvTitle1.setText(list.get(i).getTitle());
				// getTimeDescription turns the module's update date into the text shown in the
				// date view.
				tvDate1.setText(StringUtil.getTimeDescription(list.get(i)
						.getUpdateDate()));
				break;
			case 1:
				tvName2.setText(list.get(i).getName());
				tvPeopleCount2.setText(list.get(i).getPeopleCount());
				tvPostCount2.setText(list.get(i).getPostCount());
				tvTitle2.setText(list.get(i).getTitle());
				tvDate2.setText(StringUtil.getTimeDescription(list.get(i)
						.getUpdateDate()));
				break;
			case 2:
				tvName3.setText(list.get(i).getName());
				tvPeopleCount3.setText(list.get(i).getPeopleCount());
				tvPostCount3.setText(list.get(i).getPostCount());
				tvTitle3.setText(list.get(i).getTitle());
				tvDate3.setText(StringUtil.getTimeDescription(list.get(i)
						.getUpdateDate()));
				break;
			case 3:
				tvName4.setText(list.get(i).getName());
				tvPeopleCount4.setText(list.get(i).getPeopleCount());
				tvPostCount4.setText(list.get(i).getPostCount());
				tvTitle4.setText(list.get(i).getTitle());
				tvDate4.setText(StringUtil.getTimeDescription(list.get(i)
						.getUpdateDate()));
				break;
			case 4:
				tvName5.setText(list.get(i).getName());
				tvPeopleCount5.setText(list.get(i).getPeopleCount());
				tvPostCount5.setText(list.get(i).getPostCount());
				break;				
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		// Each item case checks the list length before indexing, so a tap on a slot with no
		// current entry is ignored instead of throwing.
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
						// Status 20011 sends the user to log in again with the server message. The
						// current list is left as it is.
						if (returnStatusCode == 20011) {
							dataManager.againLogin(json.getString("message"),
									activity);
							return;
						}
						if (returnStatusCode == 0) {
							// The loading indicator is hidden in onFinish for every outcome.
							// Clearing right before addAll keeps the old
							// entries until a valid reply arrives.
							// 每次刷新替换旧数据
							list.clear();
							// initializeData writes only the slots below the new size. If a reply
							// is shorter than the previous one, the higher slots keep the earlier
							// text, while onClick's size checks ignore taps on them.
							list.addAll(JSONObject.parseArray(
									json.getString("modules"),
									ModulesModel.class));
							initializeData();
						} else {
							// Any other status keeps the previous list and slots and only shows
							// the server message.
							dataManager.showToast(json.getString("message"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A transport failure is left to the superclass, and the list and slots
						// keep their previous content.
						super.onFailure(statusCode, headers, responseBody, error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoding();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms of the toast finishes the activity; a later press shows
		// the toast again and restarts the window. For example, presses at 5000 and 6999 ms exit,
		// while presses at 5000 and 7001 ms show the toast twice.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			DataManager.getInstance(this).showToast(R.string.app_exit_again);
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

}

/*
 * Shows a forum home screen with two lists: forums visited before, read from local storage, and
 * forums recommended by the server, leaving out any already in that history. A switch picks forum
 * type 1 or 2. With the network available, each switch change posts a request for page 1 (nine
 * rows) of the current type, and every onResume posts one as well. A successful response fills
 * allList, and queryHistoryData then rebuilds both shown lists from the DAOs and allList. The
 * adapters are bound once, over historyList and rewardDataList, so those lists are cleared and
 * refilled in place and never replaced. Tapping a row opens BBSSchoolActivity with that row's
 * fields, and the right nav button opens search for the current type.
 */
package com.cyreto.studentupzm.activity.home.bbs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.adapter.bbs.BBSSchoolBeanAdapter;
import com.cyreto.studentupzm.callback.ZNZSwitchCallBack;
import com.cyreto.studentupzm.dao.BBSHomeDao;
import com.cyreto.studentupzm.dao.BBSHomelBean;
import com.cyreto.studentupzm.dao.BBSSeniorSchoolBean;
import com.cyreto.studentupzm.dao.BBSSeniorSchoolDao;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ContrastListView;
import com.cyreto.studentupzm.views.znz.ZNZSwitch;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BBSHomeActivity extends BaseActivity implements View.OnClickListener,ZNZSwitchCallBack,AdapterView.OnItemClickListener {

	private static final String TAG = "RecommendUsActivity";
	private ZNZSwitch swMode;
	private ContrastListView lvHistory;
	private ContrastListView lvHotRecommand;
	private LinearLayout llRecent;
	private BBSSchoolBeanAdapter historyAdapter;
	private BBSSchoolBeanAdapter rewardAdapter;
	private List<BBSHomelBean> historyList = new ArrayList<BBSHomelBean>();
	private List<BBSHomelBean> rewardDataList = new ArrayList<BBSHomelBean>();
	/**
	 * Holds only the rows from the latest accepted server response; recommendations are picked
	 * from it.
	 */
	private List<BBSHomelBean> allList = new ArrayList<BBSHomelBean>();
	/**
	 * Current forum type, 1 or 2, changed only by the switch; responses for any other type are
	 * dropped.
	 */
	private int bbsType = 1;
	private BBSHomeDao bbsHomeDao;
	private List<BBSSeniorSchoolBean> seniorSchoolList = new ArrayList<BBSSeniorSchoolBean>();
	private BBSSeniorSchoolDao bbsSeniorSchoolDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_home);
		bbsHomeDao = new BBSHomeDao(activity);
		bbsSeniorSchoolDao = new BBSSeniorSchoolDao(activity);

		initializeNavigation();
        initializeView();
		// The request is asynchronous, and its success path calls queryHistoryData, which uses the
		// adapters created by initializeData. Because onResume also requests, a fresh start sends
		// two requests.
		loadDataFromServer();
		initializeData();
	}
	
	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		nav_right.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initializeView() {
		swMode = (ZNZSwitch) ViewHolder.init(this, R.id.swMode);
		swMode.setZnzSwitchCallBack(this);
		swMode.setText();
		nav_left = (LinearLayout) ViewHolder.init(activity, R.id.nav_left);
		nav_left.setOnClickListener(this);
		nav_right = (LinearLayout) ViewHolder.init(activity, R.id.nav_right);
		nav_right.setOnClickListener(this);
		lvHistory = (ContrastListView) ViewHolder.init(activity, R.id.lv_recent_seen);
		lvHistory.setOnItemClickListener(this);
		lvHotRecommand = (ContrastListView) ViewHolder.init(activity, R.id.lv_hot_recommand);
		llRecent=(LinearLayout) ViewHolder.init(activity, R.id.llRecent);
		lvHotRecommand.setOnItemClickListener(this);
		// historyList is always empty at this point, so the recent block starts hidden until
		// queryHistoryData fills it.
		if (historyList.size()<=0){
			llRecent.setVisibility(View.GONE);
		}else {
			llRecent.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void initializeData() {
		historyAdapter = new BBSSchoolBeanAdapter<BBSHomelBean>(activity, historyList);
		lvHistory.setAdapter(historyAdapter);
		rewardAdapter = new BBSSchoolBeanAdapter<BBSHomelBean>(activity, rewardDataList);
		lvHotRecommand.setAdapter(rewardAdapter);
		
	}
	
	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		showLoding();
		if (NetUtil.isNetworkAvailable(activity)) {
			requestBBSList(bbsType);
		} else {
			hideLoding();
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			finish();
			break;
		case R.id.nav_right:
			Bundle bundle = new Bundle();
			// The type goes to the search screen as a string, not an int.
			bundle.putString("bbsType",bbsType+"");
			gotoActivity(BBSSearchActivity.class,bundle);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-querying here also re-reads local history, so changes made on another screen show up
		// on return. Unlike the other callers, it does not check the network first.
		requestBBSList(bbsType);
	}

	/**
	 * The parameter shadows the field on purpose: the callback compares the type it asked for with
	 * the field's value when the response arrives.
	 */
	private void requestBBSList(final int bbsType) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("bbsType", bbsType+"");
		params.put("page", "1");
		params.put("rows", "9");
		ZnzHttpClient.post(this, "https://www.campus-forum.example/api/s/bbsList", params,
				new ZnzHttpResponse() {
					@Override
					public void onSuccess(int code, Header[] headers, byte[] bytes) {
						super.onSuccess(code, headers, bytes);
						JSONObject response = JSON.parseObject(content);
						int returnStatusCode = response.getIntValue("statusCode");
						// 20011: access token expired, user has to log in again
						if (returnStatusCode == 20011) {
							dataManager.againLogin(response.getString("message"), activity);
						} else if (returnStatusCode == 0) {
							// Drops stale responses. For example, a request for type 1 is sent,
							// the user switches to 2, and the type-1 reply then returns and is
							// ignored, so it cannot overwrite the type-2 lists.
							if (bbsType != BBSHomeActivity.this.bbsType) {
								return;
							}
							// The payload is nested: the top-level bbsList value is itself a JSON
							// object string, and its own bbsList field holds the array of forums.
							JSONObject data = JSON.parseObject(response.getString("bbsList"));

							// Cleared before addAll so that the rows of the previous type or
							// request do not pile up.
							if (allList.size() > 0) {
								allList.clear();
							}
							allList.addAll(JSONObject.parseArray(data.getString("bbsList"), BBSHomelBean.class));
							hideLoding();
							queryHistoryData();
						} else {
							dataManager.showToast(response.getString("message"));
						}
					}

					@Override
					public void onFailure(int code, Header[] headers, byte[] bytes, Throwable error) {
						super.onFailure(code, headers, bytes, error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoding();
					}
				});
	}

	@Override
	public void onSelectChoose(int chooseModel) {
		// Any value other than 1 or 2 is ignored and leaves bbsType unchanged.
		switch (chooseModel) {
		case 1:
			bbsType = 1;
			if (NetUtil.isNetworkAvailable(activity)) {
				requestBBSList(1);
			} else {
				dataManager.showToast(R.string.NoSignalException);
			}
			break;
		case 2:
			bbsType = 2;
			if (NetUtil.isNetworkAvailable(activity)) {
				requestBBSList(2);
			} else {
				dataManager.showToast(R.string.NoSignalException);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
		case R.id.lv_recent_seen:
			Bundle bundle1 = new Bundle();
			// position indexes straight into the backing list, which works because each adapter
			// shows its list in the same order.
			bundle1.putString("bbsId", historyList.get(position).getBbsId());
			bundle1.putString("bbsType", historyList.get(position).getBbsType());
			bundle1.putString("title", historyList.get(position).getBbsName());
			bundle1.putString("code", historyList.get(position).getCode());
			bundle1.putString("schoolType", historyList.get(position).getSchoolType());
			gotoActivity(BBSSchoolActivity.class, bundle1);
			break;
		case R.id.lv_hot_recommand:
			Bundle bundle2 = new Bundle();
			bundle2.putString("bbsId", rewardDataList.get(position).getBbsId());
			bundle2.putString("bbsType", rewardDataList.get(position).getBbsType());
			bundle2.putString("title", rewardDataList.get(position).getBbsName());
			bundle2.putString("code", rewardDataList.get(position).getCode());
			bundle2.putString("schoolType", rewardDataList.get(position).getSchoolType());
			gotoActivity(BBSSchoolActivity.class, bundle2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds both lists for the current bbsType: history comes from the matching DAO, and
	 * recommendations come from allList minus the schools already in history.
	 */
	private void queryHistoryData(){
		List<String> list = new ArrayList<>();
		if (historyList.size()>0){
			historyList.clear();
		}
		if (rewardDataList.size()>0){
			rewardDataList.clear();
		}
		switch(bbsType){
		case 1:
			List<BBSHomelBean> tempList = bbsHomeDao.queryAll();
			if(tempList.size()>0){
				// Walks backwards, so the last record returned by queryAll is shown first.
				for(int i=tempList.size()-1;i>=0;i--){
					historyList.add(tempList.get(i));
				}
			}
			break;
		case 2:
			List<BBSSeniorSchoolBean> seniorList = bbsSeniorSchoolDao.queryAll();
			if(seniorList.size()>0){
				for(int i=seniorList.size()-1;i>=0;i--){
					// Maps each senior-school record into a BBSHomelBean so that both types can
					// share historyList and one adapter.
					historyList.add(new BBSHomelBean(seniorList.get(i).getBbsId(),seniorList.get(i).getBbsName(),
							seniorList.get(i).getBbsType(),seniorList.get(i).getSchoolId(),
							seniorList.get(i).getPostSize(),seniorList.get(i).getPeopleCount(),
							seniorList.get(i).getLogoImage(),seniorList.get(i).getPostName(),
							seniorList.get(i).getCode(), seniorList.get(i).getSchoolId()));
				}
			}
			break;
		default:
			break;
		}
		if (historyList.size()<=0){
			llRecent.setVisibility(View.GONE);
		}else {
			llRecent.setVisibility(View.VISIBLE);
			// Collects the school ids of the history rows; recommendations are matched by school
			// id, not by forum id.
			for(int i=0;i<historyList.size();i++){
				list.add(historyList.get(i).getSchoolId());
			}
		}
		// recommend at most 7 forums that are not already in the history
		for(int i=0;i<allList.size();i++){
			// Example: with 9 server rows of which 3 share a school id with history, the other 6
			// are all added. If only 1 matches, the first 7 of the remaining 8 are kept, in server
			// order.
			if(!list.contains(allList.get(i).getSchoolId()) && rewardDataList.size() < 7){
				rewardDataList.add(allList.get(i));
			}
		}
		// Both lists were changed in place, so both adapters must be told, or the views keep
		// showing the old rows.
		historyAdapter.notifyDataSetChanged();
		rewardAdapter.notifyDataSetChanged();
		
	}
}

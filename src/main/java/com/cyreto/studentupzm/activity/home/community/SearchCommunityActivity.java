package com.cyreto.studentupzm.activity.home.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.ContrastListActivity;
import com.cyreto.studentupzm.activity.home.school.SearchSchoolAreaActivity;
import com.cyreto.studentupzm.adapter.community.CommunityAdapter;
import com.cyreto.studentupzm.bean.CommunityListModel;
import com.cyreto.studentupzm.bean.SearchSchoolModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.dao.CommunityBean;
import com.cyreto.studentupzm.dao.CommunityDao;
import com.cyreto.studentupzm.dao.SearchHistoryBean;
import com.cyreto.studentupzm.dao.SearchHistoryDao;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ios.ActionSheetDialog.UIAlertDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchCommunityActivity extends BaseListActivity<CommunityListModel> implements OnClickListener
{
	private final static String TAG = "RecommendUsActivity";

	private int from;
	private String searchWord;

	private SearchHistoryDao searchHistoryDao;
	private CommunityDao communityDao;

	private TextView tvHeader;
	private TextView tvResultCount;

	private CommunityAdapter communityAdapter;

	private List<SearchSchoolModel> searchList = new ArrayList<>();

	/**
	 * Message what 1 carries the result total as a string, which is shown in the header's count
	 * view.
	 */
	private Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					String totalStr = (String) msg.obj;
					tvResultCount.setText(totalStr);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_detail_activity);
		// from selects what tapping a result does: 0 saves the community and offers the contrast
		// list, 1 and 3 open the community detail, 2 looks up its school.
		from = getIntent().getIntExtra("from",0);
		searchWord=getIntent().getStringExtra("searchWord");
		searchHistoryDao=new SearchHistoryDao(this);
		communityDao=new CommunityDao(activity);
		initializeNavigation();
		// Views and the adapter are set up before the first request, since the response handler
		// writes into tvResultCount and communityAdapter.
		initializeView();
		loadDataFromServer();
		initializeData();
	}

	@Override
	protected void initializeNavigation()
	{
		super.initializeNavigation();
		setTitleName("小区搜索");
	}

	@Override
	protected void initializeView()
	{
		super.initializeView();
		View header = LayoutInflater.from(activity).inflate(R.layout.header_search,null);
		data_listview.addHeaderView(header);
		communityAdapter = new CommunityAdapter(activity, dataList);
		data_listview.setAdapter(communityAdapter);
		tvHeader=ViewHolder.init(header,R.id.tvHeader);
		tvResultCount=ViewHolder.init(header,R.id.tvResultCount);

		tvHeader.setText("关于“"+searchWord+"”的搜索");
	}

	@Override
	protected void loadDataFromServer()
	{
		super.loadDataFromServer();
		showLoding();
		if (NetUtil.isNetworkAvailable(activity))
		{
			// A fresh search starts from an empty list and a reset paging state before the first
			// page is requested.
			if (dataList.size() > 0)
				dataList.clear();
			resetRefresh();

			requestSrearchList(searchWord,currentPageIndex,Constants.PAGE_SIZE);
		}
		else
		{
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeData()
	{

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id)
	{
		super.onItemClick(parent, view, position, id);
		switch (from){
			case 0:
				// Position 1 is the search header added in initializeView and is ignored; result
				// rows start at position 2, so position-2 indexes dataList.
				if(position!=1){
					// The community is recorded locally as soon as it is tapped, whether or not
					// the dialog is confirmed.
					insertCommunity(dataList.get(position - 2).getCommunityName(),dataList.get(position - 2).getCommunityId());
					new UIAlertDialog(activity).builder()
							.setTitle(dataList.get(position-2).getCommunityName())
							.setMsg("是否将其加入对比列表")
							.setNegativeButton("取消", new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{

								}
							})
							.setPositiveButton("确认", new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									Intent intent=new Intent(activity, ContrastListActivity.class);
									intent.putExtra("index",2);
									// CLEAR_TOP brings an existing ContrastListActivity back to
									// the top, and this screen is finished so it is not returned
									// to.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}).show();
				}
				break;
			case 1:
				if(position!=1){
					Bundle bundle=new Bundle();
					bundle.putString("id",dataList.get(position-2).getCommunityId());
					bundle.putString("name",dataList.get(position-2).getCommunityName());
					gotoActivity(CommunityDetailActivity.class,bundle);
				}
				break;
			case 2:
				if(position!=1){
					requestSchoolByCommunityId(dataList.get(position-2).getCommunityId(),
												dataList.get(position-2).getLatitude(),
												dataList.get(position-2).getLongitude());
				}

				break;
			case 3:
				if(position!=1){
					Bundle bundle=new Bundle();
					bundle.putString("id",dataList.get(position-2).getCommunityId());
					bundle.putString("name",dataList.get(position-2).getCommunityName());
					gotoActivity(CommunityDetailActivity.class,bundle);
				}
				break;
		}

	}

	/**
	 * 搜索小区列表请求
	 */
	private void requestSrearchList(String searchWord, int currentPageIndex, int pageSize)
	{
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("searchWord", searchWord);
		params.put("searchType", "2");
		params.put("page", currentPageIndex + "");
		params.put("rows", pageSize + "");

		ZnzHttpClient.post(activity, "https://www.campus-search.example/api/s/search", params, new ZnzHttpResponse()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject json = JSON.parseObject(content);
				int loginStatusCode = json.getIntValue("statusCode");
				// Status 20011 sends the user to log in again, 0 is success, and any other code
				// only shows the server message.
				if (loginStatusCode == 20011)
				{
					dataManager.againLogin(json.getString("message"), activity);
				}
				else if (loginStatusCode == 0)
				{
					hideLoding();
					// A pull-to-refresh replaces the list; a load-more appends the new page to the
					// rows already shown.
					if (scrollState == STATE.REFRESH)
					{
						dataList.clear();
					}
					String results = json.getString("results");
					JSONObject obj = JSON.parseObject(results);
					dataList.addAll(JSONObject.parseArray(obj.getString("objects"), CommunityListModel.class));

					Message msg=new Message();
					msg.obj=obj.getString("total");
					msg.what=1;
					mHandler.sendMessage(msg);

					communityAdapter.notifyDataSetChanged();
					stopRefreshOrLoadmore();
					if (dataList.size() == 0)
					{
						showNoDate();
					}
					else
						hideNoDate();
					String pageSum = obj.getString("pageSum");
					// A blank pageSum counts as zero pages, which turns load-more off.
					if (StringUtil.isBlank(pageSum)) {
						pageSum = "0";
					}
					int pageCount = Integer.parseInt(pageSum);
					// Load-more stays on while pages remain; on page 2 of 3 it is enabled, on page
					// 3 of 3 it is disabled.
					if (currentPageIndex < pageCount)
					{
						data_listview.setPullLoadEnable(true);
					}
					else
					{
						data_listview.setPullLoadEnable(false);
					}
				}
				else
				{
					dataManager.showToast(json.getString("message"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error)
			{
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}


	/**
	 * 根据小区Id查找学校
	 *
	 * @param communityId
	 */
	private void requestSchoolByCommunityId(String communityId, String communityLatitude, String communityLongitude)
	{
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("communityId", communityId);

		ZnzHttpClient.post(activity, "https://www.campus-search.example/api/s/communityChoolCoordinates", params, new ZnzHttpResponse()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject json = JSON.parseObject(content);
				int loginStatusCode = json.getIntValue("statusCode");
				if (loginStatusCode == 20011)
				{
					dataManager.againLogin(json.getString("message"), activity);
				}
				else if (loginStatusCode == 0)
				{
					searchList.clear();
					// Only the first entry of coordinates is passed on, together with the
					// coordinates of the tapped community row.
					searchList.addAll(JSONObject.parseArray(json.getString("coordinates"),SearchSchoolModel.class));
					if (searchList.isEmpty())
					{
						return;
					}
					Bundle bundle=new Bundle();
					bundle.putString("id",searchList.get(0).getSchoolId());
					bundle.putString("schoolLatitude",searchList.get(0).getLatitude());
					bundle.putString("schoolLongitude",searchList.get(0).getLongitude());
					bundle.putString("communityLatitude",communityLatitude);
					bundle.putString("communityLongitude",communityLongitude);
					bundle.putString("name",searchList.get(0).getSchoolName());
					bundle.putString("type",searchList.get(0).getSchoolType());
					gotoActivity(SearchSchoolAreaActivity.class,bundle);

				}
				else
				{
					dataManager.showToast(json.getString("message"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error)
			{
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	/**
	 * Keeps at most 10 history entries. The word doubles as the id, so a repeated search replaces
	 * its old row instead of adding a second one.
	 */
	private void insertHistoryData(String word)
	{
		SearchHistoryBean dataBean=new SearchHistoryBean();
		dataBean.setId(word);
		dataBean.setWord(word);
		dataBean.setType("bbs");
		try
		{
			if (searchHistoryDao.isExist("id",dataBean.getId()))
			{
				searchHistoryDao.deleteById("id",dataBean.getId());
				searchHistoryDao.save(dataBean);
			}
			else
			{
				// When 10 entries are stored, the first row returned by queryAll is removed to
				// make room for the new one.
				if(searchHistoryDao.countOf()>=10){
					List<SearchHistoryBean> list=searchHistoryDao.queryAll();
					searchHistoryDao.delete(list.get(0));
				}
				searchHistoryDao.save(dataBean);
			}
			LogUtil.d("数据库长度："+searchHistoryDao.countOf());
		}catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e("db sql exception", e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("db exception", e.toString());
		}
	}

	/**
	 * Same rule as insertHistoryData, keyed on communityId: a repeat is deleted and re-saved, and
	 * at most 10 communities are kept.
	 */
	private void insertCommunity(String communityName,String communityId)
	{
		CommunityBean communityBean=new CommunityBean();
		communityBean.setCommunityName(communityName);
		communityBean.setCommunityId(communityId);
		try
		{
			if (communityDao.isExist("communityId",communityBean.getCommunityId()))
			{
				communityDao.deleteById("communityId",communityBean.getCommunityId());
				communityDao.save(communityBean);
			}
			else
			{
				if(communityDao.countOf()>=10){
					List<CommunityBean> list=communityDao.queryAll();
					communityDao.delete(list.get(0));
				}
				communityDao.save(communityBean);
			}
		}catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState)
	{
		super.refreshOrLoadmore(currentPageIndex, scrollState);
		if (NetUtil.isNetworkAvailable((Activity) context))
		{
			// The page index comes from the base class, so a load-more asks for the next page
			// while a refresh asks for the first.
			requestSrearchList(searchWord,currentPageIndex, Constants.PAGE_SIZE);
		}
		else
		{
			Toast.makeText(context, R.string.NoSignalException,Toast.LENGTH_SHORT).show();
		}
	}

}

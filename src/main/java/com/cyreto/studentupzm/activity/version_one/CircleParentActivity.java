/*
 * Runs the parent-circle home screen: a header holds eight area entries, two filter tabs and a
 * money entry, with a post list below it. Each area entry opens CircleDetailActivity with a fixed
 * circle name through gotoCircleDetail. The filter state in isEssence and order is sent with every
 * post request. Choosing a tab changes that state and reloads from page one in refresh state.
 * Responses fill dataList as in the circle detail screen and also toggle an empty-state view
 * inside the header. Pressing back twice within two seconds closes the screen.
 */
package com.cyreto.studentupzm.activity.version_one;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.mine.MineMoney;
import com.cyreto.studentupzm.activity.post.CirclePostDetailActivity;
import com.cyreto.studentupzm.activity.post.PostSearchActivity;
import com.cyreto.studentupzm.adapter.circle.CircleParentAdapter;
import com.cyreto.studentupzm.bean.PostNewModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class CircleParentActivity extends BaseListActivity<PostNewModel> implements View.OnClickListener
{
	private LinearLayout llChooseOne, llChooseTwo,llMoney;
	private LinearLayout llArea1, llArea2, llArea3, llArea4, llArea5, llArea6, llArea7, llArea8;
	private TextView tvOne, tvTwo;
	private ImageView ivOne, ivTwo;
	/**
	 * These are sent as plain strings: "true" with "2" for the first tab, and "false" with "1" for
	 * the second.
	 */
	private String isEssence, order;
	private View header;
	private CircleParentAdapter<PostNewModel> adapter;
	private LinearLayout llNoPost;
	/**
	 * Holds the time of the last back press that showed the exit toast. It starts at 0, so the
	 * first press always shows the toast.
	 */
	protected long mExitTime;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_circle_parent);
		// These defaults must be set before loadDataFromServer, because requestPostList sends them
		// as they are.
		isEssence = "true";
		order = "2";
		initializeNavigation();
		initializeView();
		loadDataFromServer();
		initializeData();
	}

	@Override
	protected void initializeNavigation()
	{
		super.initializeNavigation();
		setTitleName("家长圈");
		nav_right.setVisibility(View.VISIBLE);
		nav_right.setOnClickListener(this);
	}

	@Override
	protected void initializeView()
	{
		super.initializeView();
		header = LayoutInflater.from(activity).inflate(R.layout.header_parent_circle, null);
		// The header is added here and the adapter is attached only later in initializeData. This
		// keeps addHeaderView ahead of setAdapter as onCreate orders them.
		data_listview.addHeaderView(header, null, false);
		adapter = new CircleParentAdapter<PostNewModel>(context, dataList);

		llArea1 = (LinearLayout)ViewHolder.init(header, R.id.llArea1);
		llArea1.setOnClickListener(this);
		llArea2 = (LinearLayout)ViewHolder.init(header, R.id.llArea2);
		llArea2.setOnClickListener(this);
		llArea3 = (LinearLayout)ViewHolder.init(header, R.id.llArea3);
		llArea3.setOnClickListener(this);
		llArea4 = (LinearLayout)ViewHolder.init(header, R.id.llArea4);
		llArea4.setOnClickListener(this);
		llArea5 = (LinearLayout)ViewHolder.init(header, R.id.llArea5);
		llArea5.setOnClickListener(this);
		llArea6 = (LinearLayout)ViewHolder.init(header, R.id.llArea6);
		llArea6.setOnClickListener(this);
		llArea7 = (LinearLayout)ViewHolder.init(header, R.id.llArea7);
		llArea7.setOnClickListener(this);
		llArea8 = (LinearLayout)ViewHolder.init(header, R.id.llArea8);
		llArea8.setOnClickListener(this);

		llChooseOne = (LinearLayout)ViewHolder.init(header, R.id.llChooseOne);
		llChooseOne.setOnClickListener(this);
		llChooseTwo = (LinearLayout)ViewHolder.init(header, R.id.llChooseTwo);
		llChooseTwo.setOnClickListener(this);
		llMoney = (LinearLayout)ViewHolder.init(header, R.id.llMoney);
		llMoney.setOnClickListener(this);

		tvOne = (TextView)ViewHolder.init(header, R.id.tvOne);
		tvTwo = (TextView)ViewHolder.init(header, R.id.tvTwo);
		ivOne = (ImageView)ViewHolder.init(header, R.id.ivOne);
		ivTwo = (ImageView)ViewHolder.init(header, R.id.ivTwo);
		// The empty-state view lives inside the header, so it stays visible above the list when
		// dataList is empty.
		llNoPost = (LinearLayout)ViewHolder.init(header,R.id.llNoPost);
	}

	@Override
	protected void loadDataFromServer()
	{
		super.loadDataFromServer();
		showLoding();
		if (NetUtil.isNetworkAvailable(activity))
		{
			requestPostList(Constants.PAGE_SIZE, currentPageIndex);
			resetRefresh();
		} else
		{
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
			// Unlike the circle detail screen, the offline branch also hides the loading
			// indicator.
			hideLoding();
		}
	}

	@Override
	protected void initializeData()
	{
		data_listview.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		super.onItemClick(parent, view, position, id);
		// As in the detail screen, position 1 is ignored and position 2 maps to dataList index 0.
		if (position != 1)
		{
			Bundle bundle = new Bundle();
			bundle.putString("postId", dataList.get(position - 2).getPostsId());
			gotoActivity(CirclePostDetailActivity.class, bundle);
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.nav_right:
				gotoActivity(PostSearchActivity.class);
				break;
			case R.id.llMoney:
				gotoActivity(MineMoney.class);
				break;
			// Highlights the chosen tab in orange, shows its marker and hides the other one before
			// requesting with the new filter.
			case R.id.llChooseOne:
				tvOne.setTextColor(getResources().getColor(R.color.orange));
				tvTwo.setTextColor(getResources().getColor(R.color.text_color));
				ivOne.setVisibility(View.VISIBLE);
				ivTwo.setVisibility(View.INVISIBLE);
				isEssence = "true";
				order = "2";
				if (NetUtil.isNetworkAvailable(activity))
				{
					// The new filter is requested from page one in the refresh state, so dataList
					// is cleared when its posts arrive.
					currentPageIndex = 1;
					scrollState = STATE.REFRESH;
					requestPostList(Constants.PAGE_SIZE, currentPageIndex);
				} else
				{
					Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.llChooseTwo:
				tvTwo.setTextColor(getResources().getColor(R.color.orange));
				tvOne.setTextColor(getResources().getColor(R.color.text_color));
				ivTwo.setVisibility(View.VISIBLE);
				ivOne.setVisibility(View.INVISIBLE);
				isEssence = "false";
				order = "1";
				if (NetUtil.isNetworkAvailable(activity))
				{
					// Same reset as the first tab, so a switch replaces the list instead of
					// appending to it.
					currentPageIndex = 1;
					scrollState = STATE.REFRESH;
					requestPostList(Constants.PAGE_SIZE, currentPageIndex);
				} else
				{
					Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
				}
				break;
			// Each area entry passes one fixed circle name, and CircleDetailActivity then matches
			// that name to pick its logo.
			case R.id.llArea1:
				gotoCircleDetail("鼓楼圈");
				break;
			case R.id.llArea2:
				gotoCircleDetail("玄武圈");
				break;
			case R.id.llArea3:
				gotoCircleDetail("秦淮圈");
				break;
			case R.id.llArea4:
				gotoCircleDetail("建邺圈");
				break;
			case R.id.llArea5:
				gotoCircleDetail("雨花台圈");
				break;
			case R.id.llArea6:
				gotoCircleDetail("栖霞圈");
				break;
			case R.id.llArea7:
				gotoCircleDetail("浦口圈");
				break;
			case R.id.llArea8:
				gotoCircleDetail("江宁圈");
				break;
		}
	}

	/**
	 * Passes the name under "circleName", the key CircleDetailActivity reads in onCreate.
	 */
	private void gotoCircleDetail(String area)
	{
		Bundle bundle = new Bundle();
		bundle.putString("circleName",area);
		gotoActivity(CircleDetailActivity.class,bundle);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	//令牌获取数据
	private void requestPostList(int rows, final int page)
	{
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("page", page+"");
		params.put("rows", rows+"");
		params.put("essence", isEssence);
		params.put("order", order);
		ZnzHttpClient.post(activity, "https://www.app-server.example/api/s/posts", params, new ZnzHttpResponse()
		{
			@Override
			public void onSuccess(int httpStatusCode, Header[] headers, byte[] httpResponseBytes)
			{
				super.onSuccess(httpStatusCode, headers, httpResponseBytes);
				JSONObject json = JSON.parseObject(content);
				if (json.getIntValue("statusCode") == 20011)
				{
					dataManager.againLogin(json.getString("message"), activity);
				} else if (json.getIntValue("statusCode") == 0)
				{
					hideLoding();
					JSONObject postJson = JSON.parseObject(json.getString("posts"));
						// In refresh state the old posts are dropped before the new page is added.
						// In load-more state the page is appended.
						if (scrollState == STATE.REFRESH)
						{
							dataList.clear();
						}
						dataList.addAll(JSONObject.parseArray(postJson.getString("objects"), PostNewModel.class));
						stopRefreshOrLoadmore();
					// The check runs after adding, so a refresh that returns no posts shows
					// llNoPost, while an empty load-more page keeps it hidden as long as earlier
					// posts remain.
					if(dataList.size()<=0){
						llNoPost.setVisibility(View.VISIBLE);
					}else{
						llNoPost.setVisibility(View.GONE);
					}
						adapter.notifyDataSetChanged();

						// Pull-to-load stays on only while the requested page is below pageSum;
						// for example, page 2 of 2 turns it off.
						int pageSum = Integer.parseInt(postJson.getString("pageSum"));
						if (page < pageSum)
						{
							data_listview.setPullLoadEnable(true);
						} else
						{
							data_listview.setPullLoadEnable(false);
						}
				} else
				{
					// On a status other than 0 or 20011, the loading indicator is hidden and the
					// refresh or load-more state is ended so the list does not stay busy.
					dataManager.showToast(json.getString("message"));
					hideLoding();
					stopRefreshOrLoadmore();
				}
			}

			@Override
			public void onFailure(int httpStatusCode, final Header[] headers, byte[] httpResponseBytes, final Throwable error)
			{
				super.onFailure(httpStatusCode, headers, httpResponseBytes, error);
			}
		});
	}

	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState)
	{
		super.refreshOrLoadmore(currentPageIndex, scrollState);
		// The context is cast to Activity for the network check, so this relies on the base
		// class's context being this activity.
		if (NetUtil.isNetworkAvailable((Activity) context))
		{
			requestPostList(Constants.PAGE_SIZE, currentPageIndex);
		} else
		{
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}

	}
	//再按一次退出程序
	@Override
	public void onBackPressed()
	{
		// Example: a press at time t shows the toast and records t. A second press before t+2000
		// ms finishes the screen, and a later one shows the toast again and records the new time.
		if ((System.currentTimeMillis() - mExitTime) > 2000)
		{ // System.currentTimeMillis()无论何时调用，肯定大于2000
			DataManager.getInstance(this).showToast(R.string.app_exit_again);
			mExitTime = System.currentTimeMillis();
		} else
		{
			finish();
		}
	}
}

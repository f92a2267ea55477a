/*
 * Shows the posts of one circle, whose name arrives as the "circleName" intent extra and serves as
 * the title, the request's areaName and the key for the header logo. onCreate reads that name,
 * builds the navigation and a list with a header, then loadDataFromServer requests the first page.
 * Later refreshes and page loads arrive through refreshOrLoadmore. Both paths end in
 * requestPostList, whose callback fills the shared dataList, writes the counts into the header and
 * turns pull-to-load on or off. Tapping a post opens its detail, and returning OK from the
 * send-post screen restarts the refresh.
 */
package com.cyreto.studentupzm.activity.version_one;

import android.app.Activity;
import android.content.Intent;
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
import com.cyreto.studentupzm.activity.post.CirclePostDetailActivity;
import com.cyreto.studentupzm.activity.bbs.CirclePostSendActivity;
import com.cyreto.studentupzm.activity.post.PostSearchActivity;
import com.cyreto.studentupzm.adapter.circle.CircleListAdapter;
import com.cyreto.studentupzm.bean.PostNewModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class CircleDetailActivity extends BaseListActivity<PostNewModel> implements View.OnClickListener
{
	private View header;
	private TextView tvTodayCount, tvTotalCount;
	private ImageView ivCircleLogo;
	private LinearLayout llSendPost;
	private String circleName;
	/**
	 * Built over the same dataList the base class owns, so a response callback only has to change
	 * dataList and call notifyDataSetChanged.
	 */
	private CircleListAdapter<PostNewModel> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_circle_list);
		// Must be read before initializeNavigation and initializeView, since the title, the logo
		// switch and every later request use it.
		circleName = getIntent().getStringExtra("circleName");
		initializeNavigation();
		initializeView();
		loadDataFromServer();
		initializeData();
	}
	@Override
	protected void initializeNavigation()
	{
		super.initializeNavigation();
		setTitleName(circleName);
		nav_right.setVisibility(View.VISIBLE);
		nav_right.setOnClickListener(this);

	}

	@Override
	protected void initializeView()
	{
		super.initializeView();
		header = LayoutInflater.from(activity).inflate(R.layout.header_circle_detail, null);
		adapter = new CircleListAdapter<PostNewModel>(context, dataList);
		// The header is added before setAdapter and marked not selectable. An item position
		// therefore counts the header, which is why onItemClick subtracts an offset.
		data_listview.addHeaderView(header, null, false);
		data_listview.setAdapter(adapter);

		tvTotalCount = (TextView)ViewHolder.init(header, R.id.tvTotalCount);
		tvTodayCount = (TextView)ViewHolder.init(header, R.id.tvTodayCount);
		// The logo and the send button are looked up in the activity layout, not in the inflated
		// header.
		ivCircleLogo = (ImageView)ViewHolder.init(activity, R.id.ivCircleLogo);
		llSendPost = (LinearLayout)ViewHolder.init(activity, R.id.llSendPost);
		llSendPost.setOnClickListener(this);
		// A name matching none of the eight cases leaves the logo's background unchanged.
		switch (circleName)
		{
			case "鼓楼圈":
				ivCircleLogo.setBackgroundResource(R.drawable.quanicon_gulou);
				break;
			case "玄武圈":
				ivCircleLogo.setBackgroundResource(R.drawable.quanicon_xuanwu);
				break;
			case "秦淮圈":
				ivCircleLogo.setBackgroundResource(R.drawable.quanicon_qinh);
				break;
			case "建邺圈":
				ivCircleLogo.setBackgroundResource(R.drawable.quanicon_jiany);
				break;
			case "雨花台圈":
				ivCircleLogo.setBackgroundResource(R.drawable.quanicon_yuhuat);
				break;
			case "栖霞圈":
				ivCircleLogo.setBackgroundResource(R.drawable.quanicon_qixia);
				break;
			case "浦口圈":
				ivCircleLogo.setBackgroundResource(R.drawable.quanicon_pukou);
				break;
			case "江宁圈":
				ivCircleLogo.setBackgroundResource(R.drawable.quanicon_jiangn);
				break;
		}
	}

	@Override
	protected void loadDataFromServer()
	{
		super.loadDataFromServer();
		showLoding();
		if (NetUtil.isNetworkAvailable(activity))
		{
			requestPostList(Constants.PAGE_SIZE, currentPageIndex);
			gotoTop();
		} else
		{
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void initializeData()
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		super.onItemClick(parent, view, position, id);
		// Position 1 is skipped and other positions are shifted by two into dataList; for example,
		// position 2 opens the post at dataList index 0.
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
			case R.id.llSendPost:
				Bundle bundle = new Bundle();
				bundle.putString("areaName", circleName);
				// The request code is passed along, but onActivityResult below looks only at the
				// result code.
				gotoActivityForResult(CirclePostSendActivity.class, bundle, 17);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning RESULT_OK triggers resetRefresh, whatever request started it.
		switch(resultCode)
		{
			case Activity.RESULT_OK:
				resetRefresh();
				break;

			default:
				break;
		}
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
		params.put("areaName", circleName);
		// Page and rows go out as strings. Order is fixed at "2", and no essence filter is sent.
		params.put("page", page+"");
		params.put("rows", rows+"");
		params.put("order", "2");
		ZnzHttpClient.post(activity, "https://www.app-server.example/api/s/posts", params, new ZnzHttpResponse()
		{
			@Override
			public void onSuccess(int httpStatusCode, Header[] headers, byte[] httpResponseBytes)
			{
				super.onSuccess(httpStatusCode, headers, httpResponseBytes);
				JSONObject json = JSON.parseObject(content);
				// statusCode 20011 hands the server message to againLogin, 0 means success, and
				// any other code only shows the message as a toast.
				if (json.getIntValue("statusCode") == 20011)
				{
					dataManager.againLogin(json.getString("message"), activity);
				} else if (json.getIntValue("statusCode") == 0)
				{
					hideLoding();
		 			// "posts" is re-parsed from its string form, and its "objects" array becomes
		 			// PostNewModel items.
		 			JSONObject postJson = JSON.parseObject(json.getString("posts"));
					// The callback reads the scrollState field. A refresh replaces the list, while
					// a load-more appends the new page after the posts already shown.
					if (scrollState == STATE.REFRESH)
					{
						dataList.clear();
					}
					dataList.addAll(JSONObject.parseArray(postJson.getString("objects"), PostNewModel.class));
					stopRefreshOrLoadmore();
					adapter.notifyDataSetChanged();
					tvTotalCount.setText("总帖数："+postJson.getString("total"));
					// todaySize comes from the top-level object, while total and pageSum come from
					// the nested posts object.
					tvTodayCount.setText("今日新帖："+json.get("todaySize"));
					// pageSum must be a numeric string, because Integer.parseInt throws otherwise.
					// A value of 0 shows the no-data view.
					int pageSum = Integer.parseInt(postJson.getString("pageSum"));
					if (pageSum==0)
					{
						showNoDate();
					}
					// With pageSum 3, pages 1 and 2 keep pull-to-load enabled and page 3 disables
					// it.
					if (page < pageSum)
					{
						data_listview.setPullLoadEnable(true);
					} else
					{
						data_listview.setPullLoadEnable(false);
					}
				} else
				{
					dataManager.showToast(json.getString("message"));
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
		if (NetUtil.isNetworkAvailable((Activity) context))
		{
			requestPostList(Constants.PAGE_SIZE, currentPageIndex);
		} else
		{
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}

	}
}

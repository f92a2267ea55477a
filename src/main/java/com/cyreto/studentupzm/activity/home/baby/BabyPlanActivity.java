/*
 * Shows a parenting screen: a list topped by a header with two tabs, four tag bubbles, an avatar,
 * and back and feedback buttons. The field flag selects the tab and is read by paging, item clicks
 * and the tab switch. When flag is 1, posts for areaName load into dataList through
 * CircleParentAdapter. When flag is 2, articles load into articleList through ArticleNewAdapter.
 * onCreate builds the views and fetches the first page of posts, later pages come through
 * refreshOrLoadmore, and onResume reloads the tag texts and avatar from saved temp data.
 */
package com.cyreto.studentupzm.activity.home.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.post.CirclePostDetailActivity;
import com.cyreto.studentupzm.activity.bbs.CirclePostSendActivity;
import com.cyreto.studentupzm.adapter.baby.ArticleNewAdapter;
import com.cyreto.studentupzm.adapter.circle.CircleParentAdapter;
import com.cyreto.studentupzm.bean.PostNewModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//育儿
public class BabyPlanActivity extends BaseListActivity<PostNewModel> implements View.OnClickListener {
	private LinearLayout nav_back;

	private TextView tvParenting, tvChargePal, tvOne, tvTwo;
	private ImageView ivFeedback;
	private LinearLayout llTop, llAver;
	/**
	 * Backs the articles tab only; the posts tab keeps its rows in the inherited dataList, so the
	 * two lists never mix.
	 */
	private List<PostNewModel> articleList = new ArrayList<PostNewModel>();
	private CircleParentAdapter circleParentAdapter;
	private ArticleNewAdapter articleAdapter;

	/**
	 * Sent as the posts filter in requestParenting and handed to CirclePostSendActivity, so new
	 * posts land in the same area this screen lists.
	 */
	private String areaName = "育儿圈";
	/**
	 * 1 means the posts tab is active and 2 means the articles tab; it starts at 1 to match the
	 * first request made in onCreate.
	 */
	private int flag = 1;
	private TextView bub1, bub2, bub3, bub4;
	private ImageView ivAver;
	private LinearLayout llTheseForums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_plan);
		// Views must exist before loadDataFromServer, because the response callbacks use
		// circleParentAdapter and data_listview.
		initializeNavigation();
		initializeView();
		loadDataFromServer();
		initializeData();
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		View rootView = LayoutInflater.from(activity).inflate(R.layout.header_baby, null);
		tvParenting = (TextView) ViewHolder.init(rootView, R.id.tvParenting);
		tvChargePal = (TextView) ViewHolder.init(rootView, R.id.tvChargePal);
		tvOne = (TextView) ViewHolder.init(rootView, R.id.tvOne);
		tvTwo = (TextView) ViewHolder.init(rootView, R.id.tvTwo);
		llTop = (LinearLayout) ViewHolder.init(rootView, R.id.llTop);
		llAver = (LinearLayout) ViewHolder.init(rootView, R.id.llAver);
		llAver.setOnClickListener(this);

		nav_back = (LinearLayout) ViewHolder.init(rootView, R.id.nav_back);
		nav_back.setOnClickListener(this);
		ivFeedback = (ImageView) ViewHolder.init(rootView, R.id.ivFeedback);
		ivFeedback.setOnClickListener(this);

		bub1 = (TextView) ViewHolder.init(rootView, R.id.bub1);
		bub1.setOnClickListener(this);
		bub2 = (TextView) ViewHolder.init(rootView, R.id.bub2);
		bub2.setOnClickListener(this);
		bub3 = (TextView) ViewHolder.init(rootView, R.id.bub3);
		bub3.setOnClickListener(this);
		bub4 = (TextView) ViewHolder.init(rootView, R.id.bub4);
		bub4.setOnClickListener(this);
		ivAver = (ImageView) ViewHolder.init(rootView, R.id.ivAver);

		// Looked up in the activity layout rather than the inflated header, so it stays outside
		// the list rows and can be hidden per tab.
		llTheseForums = (LinearLayout) ViewHolder.init(activity, R.id.llTheseForums);
		llTheseForums.setOnClickListener(this);
		StudentUpUtil.tagShow(bub1, 1000);
		StudentUpUtil.tagShow(bub4, 1000);
		StudentUpUtil.tagShow(bub2, 1000);
		StudentUpUtil.tagShow(bub3, 1000);

		// The bubble animation starts after 1000 ms, the same value passed to tagShow above.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				StudentUpUtil.tagAnim(bub1);
				StudentUpUtil.tagAnim(bub2);
				StudentUpUtil.tagAnim(bub3);
				StudentUpUtil.tagAnim(bub4);
			}
		}, 1000);
		tvParenting.setOnClickListener(this);
		tvChargePal.setOnClickListener(this);
		// The header is added before setAdapter, an order that older ListView versions require.
		data_listview.addHeaderView(rootView);
		circleParentAdapter = new CircleParentAdapter<PostNewModel>(activity, dataList);
		data_listview.setAdapter(circleParentAdapter);
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
	}

	@Override
	protected void initializeData() {
		ImageNetwrokUtil.getInstance(activity).setBitmap(dataManager.readTempData("head_img"), ivAver, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Position 1 is the header row and is ignored; the rows below it map to index position -
		// 2, so position 2 opens item 0.
		if (position == 1) {
			return;
		}
		// The same position is read from dataList or articleList depending on the tab, which
		// matches whichever adapter the tab switch installed.
		if (flag == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("postId", dataList.get(position - 2).getPostsId());
			gotoActivity(CirclePostDetailActivity.class, bundle);
		} else if (flag == 2) {
			Bundle bundle = new Bundle();
			bundle.putString("url", articleList.get(position - 2).getUrl());
			bundle.putString("title", articleList.get(position - 2).getTitle());
			bundle.putString("coverImage", articleList.get(position - 2).getCoverImage());
			bundle.putString("id", articleList.get(position - 2).getArticleId());
			bundle.putString("digest", articleList.get(position - 2).getDigest());
			gotoActivity(ArticleWebActivity.class, bundle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All four bubbles open the same tag screen; onResume then shows whatever tags were saved
		// there.
		case R.id.bub1:
			gotoActivity(BabyTagActivity.class);
			break;
		case R.id.bub2:
			gotoActivity(BabyTagActivity.class);
			break;
		case R.id.bub3:
			gotoActivity(BabyTagActivity.class);
			break;
		case R.id.bub4:
			gotoActivity(BabyTagActivity.class);
			break;
		case R.id.nav_back:
			finish();
			break;
		case R.id.ivFeedback:
			dataManager.openFeedback();
			break;
		case R.id.llTheseForums:
			Bundle bundle = new Bundle();
			bundle.putString("areaName", areaName);
			// Request code 17 is passed, but onActivityResult checks only resultCode, so any child
			// returning RESULT_OK triggers a refresh.
			gotoActivityForResult(CirclePostSendActivity.class, bundle, 17);
			break;
		case R.id.tvParenting:
			// The guard skips a reload when the tab is already active; otherwise paging restarts
			// at page 1 and the old rows are cleared before the adapter is swapped.
			if (flag != 1) {
				flag = 1;
				currentPageIndex = 1;
				dataList.clear();
				changeState(R.id.tvParenting, R.id.tvOne);
				llTheseForums.setVisibility(View.VISIBLE);
				circleParentAdapter = new CircleParentAdapter<PostNewModel>(activity, dataList);
				data_listview.setAdapter(circleParentAdapter);
				requestParenting(Constants.PAGE_SIZE, currentPageIndex);
			}
			break;
		case R.id.tvChargePal:
			if (flag != 2) {
				flag = 2;
				currentPageIndex = 1;
				dataList.clear();
				// Both lists are cleared so that switching back to posts later starts empty.
				articleList.clear();
				changeState(R.id.tvChargePal, R.id.tvTwo);
				llTheseForums.setVisibility(View.GONE);
				articleAdapter = new ArticleNewAdapter<PostNewModel>(activity, articleList);
				data_listview.setAdapter(articleAdapter);
				requestChargePal(Constants.PAGE_SIZE, currentPageIndex, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets both tabs to the default color and hides both underline views, then marks the chosen
	 * tab orange and shows its underline, so exactly one pair stays highlighted.
	 */
	private void changeState(int viewId1, int viewId2) {
		tvParenting.setTextColor(getResources().getColor(R.color.text_color));
		tvChargePal.setTextColor(getResources().getColor(R.color.text_color));
		tvOne.setVisibility(View.INVISIBLE);
		tvTwo.setVisibility(View.INVISIBLE);

		// Both ids are looked up inside llTop, so the ids passed in must belong to views in that
		// header row.
		TextView view1 = (TextView) ViewHolder.get(llTop, viewId1);
		view1.setTextColor(getResources().getColor(R.color.orange));
		View view2 = ViewHolder.get(llTop, viewId2);
		view2.setVisibility(View.VISIBLE);
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		// The loading view shown here is hidden only in a success branch of the request callback.
		showLoding();
		if (NetUtil.isNetworkAvailable(activity)) {
			// The first load always fetches posts, because flag starts at 1.
			requestParenting(Constants.PAGE_SIZE, currentPageIndex);
			gotoTop();
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			resetRefresh();
			break;
		}

	}

	/**
	 * Called by the base list for pull-to-refresh and load-more, and routed by flag to the
	 * endpoint of the active tab.
	 */
	@Override
	protected void refreshOrLoadmore(int pageIndex, STATE scrollState) {
		super.refreshOrLoadmore(pageIndex, scrollState);
		if (NetUtil.isNetworkAvailable(activity)) {
			if (flag == 1) {
				requestParenting(Constants.PAGE_SIZE, pageIndex);
			} else if (flag == 2) {
				requestChargePal(Constants.PAGE_SIZE, pageIndex, true);
			}
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	/**
	 * The loading argument is not read; the page and row count are sent as strings along with the
	 * access token.
	 */
	private void requestChargePal(int rows, final int page, boolean loading) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("page", "" + page);
		params.put("rows", "" + rows);
		ZnzHttpClient.post(activity, "https://www.app-service.example/api/s/articles", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				super.onSuccess(statusCode, headers, bytes);
				JSONObject jsonObject = JSON.parseObject(content);
				int status = jsonObject.getIntValue("statusCode");
				// Status 20011 passes the server message to dataManager.againLogin; status 0 is
				// success, and any other status shows the message as a toast.
				if (status == 20011) {
					dataManager.againLogin(jsonObject.getString("message"), activity);
				} else if (status == 0) {
					hideLoding();
					// The payload is nested: articles holds a JSON string whose objects field is
					// the row array and whose pageSum field is the total page count.
					JSONObject object = JSON.parseObject(jsonObject.getString("articles"));
					// A refresh replaces the rows, while a load-more appends them after the rows
					// already shown.
					if (scrollState == STATE.REFRESH) {
						articleList.clear();
					}
					articleList.addAll(JSONObject.parseArray(object.getString("objects"), PostNewModel.class));
					articleAdapter.notifyDataSetChanged();
					stopRefreshOrLoadmore();
					// Uses the whole accumulated list, so an empty later page does not show the
					// no-data view while earlier rows remain.
					if (articleList.size() <= 0) {
						showNoDate();
					} else {
						hideNoDate();
					}
					int pageSum = Integer.parseInt(object.getString("pageSum"));
					// Load-more stays on only while pages remain; page 2 of 3 enables it, and page
					// 3 of 3 disables it.
					if (page < pageSum) {
						data_listview.setPullLoadEnable(true);
					} else
						data_listview.setPullLoadEnable(false);
				} else {
					dataManager.showToast(jsonObject.getString("message"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bs, Throwable error) {
				super.onFailure(statusCode, headers, bs, error);
			}
		});
	}

	/**
	 * Mirrors requestChargePal but posts to the posts endpoint with a fixed order of 2 and the
	 * areaName filter, and fills dataList.
	 */
	private void requestParenting(int rows, final int page) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("page", "" + page);
		params.put("rows", "" + rows);
		params.put("order", "2");
		params.put("areaName", areaName);
		ZnzHttpClient.post(activity, "https://www.app-service.example/api/s/posts", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				super.onSuccess(statusCode, headers, bytes);
				JSONObject jsonObject = JSON.parseObject(content);
				int status = jsonObject.getIntValue("statusCode");
				if (status == 20011) {
					dataManager.againLogin(jsonObject.getString("message"), activity);
				} else if (status == 0) {
					hideLoding();
					// Here the page data is nested under posts rather than articles.
					JSONObject object = JSON.parseObject(jsonObject.getString("posts"));
					if (scrollState == STATE.REFRESH) {
						dataList.clear();
					}
					dataList.addAll(JSONObject.parseArray(object.getString("objects"), PostNewModel.class));
					// circleParentAdapter must be the adapter currently set on the list, which the
					// tab switch ensures by recreating it over dataList.
					circleParentAdapter.notifyDataSetChanged();
					stopRefreshOrLoadmore();
					if (dataList.size() <= 0) {
						showNoDate();
					} else {
						hideNoDate();
					}
					int pageSum = Integer.parseInt(object.getString("pageSum"));
					if (page < pageSum) {
						data_listview.setPullLoadEnable(true);
					} else
						data_listview.setPullLoadEnable(false);
				} else {
					dataManager.showToast(jsonObject.getString("message"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bs, Throwable error) {
				super.onFailure(statusCode, headers, bs, error);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each of the four bubbles shows its saved tag baby_tag1 to baby_tag4, or a placeholder
		// prompt when that value is blank, so edits made in BabyTagActivity appear on return.
		if (StringUtil.isBlank(dataManager.readTempData("baby_tag1"))) {
			bub1.setText(StringUtil.getTagFormat("点击添加"));
		} else {
			bub1.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag1")));
		}
		if (StringUtil.isBlank(dataManager.readTempData("baby_tag2"))) {
			bub2.setText(StringUtil.getTagFormat("点击添加"));
		} else {
			bub2.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag2")));
		}
		if (StringUtil.isBlank(dataManager.readTempData("baby_tag3"))) {
			bub3.setText(StringUtil.getTagFormat("点击添加"));
		} else {
			bub3.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag3")));
		}
		if (StringUtil.isBlank(dataManager.readTempData("baby_tag4"))) {
			bub4.setText(StringUtil.getTagFormat("点击添加"));
		} else {
			bub4.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag4")));
		}
		// Reloads the avatar from head_img as initializeData does, so a changed avatar shows after
		// returning to this screen.
		ImageNetwrokUtil.getInstance(activity).setBitmap(dataManager.readTempData("head_img"), ivAver, true);
	}
}

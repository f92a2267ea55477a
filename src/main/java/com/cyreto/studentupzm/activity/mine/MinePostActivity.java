/*
 * Shows the user's posts in three tabs (published, replied and praised) within one pull-to-refresh
 * list. The first two tabs share dataList and myPostAdapter and load through requestPost, which
 * posts the publish, reply and praise flags as request parameters. The praised tab switches the
 * list to collectionAdapter over the separate list and loads through requestCollectionList. The
 * praise flag is the switch that later steps read: paging in refreshOrLoadmore and the row chosen
 * in onItemClick both follow it. Each tab click resets the page index to 1 before its request.
 */
package com.cyreto.studentupzm.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.post.CirclePostDetailActivity;
import com.cyreto.studentupzm.adapter.circle.CircleParentAdapter;
import com.cyreto.studentupzm.adapter.collection.CollectionNewAdapter;
import com.cyreto.studentupzm.bean.CollectionListModel;
import com.cyreto.studentupzm.bean.PostListNewModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @des 我的帖子
 */
public class MinePostActivity extends BaseListActivity<PostListNewModel> implements View.OnClickListener {
	/**
	 * Created once in changePostList and reused whenever a posts tab is shown again.
	 */
	private CircleParentAdapter<PostListNewModel> myPostAdapter;
	private TextView tvPublished,tvReply,tvPraise,tvOne,tvTwo,tvThree;
	private LinearLayout llMyPost;
	/**
	 * Created lazily on the first praised-tab click. requestCollectionList notifies it, and that
	 * request is only issued after this click has set praise to "true", by which time the adapter
	 * exists.
	 */
	private CollectionNewAdapter<CollectionListModel> collectionAdapter;
	/**
	 * Kept as the strings "true" and "false" and posted unchanged by requestPost. After each tab
	 * click exactly one of them is "true".
	 */
	private String publish="true",reply="false",praise="false";//是否是已发布,是否是已回复,是否是已赞
	/**
	 * Backs only the praised tab and is kept apart from the inherited dataList that the posts tabs
	 * use.
	 */
	private List<CollectionListModel> list=new ArrayList<CollectionListModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_post);
		initializeNavigation();
		initializeView();
		loadDataFromServer();
		initializeData();
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		tvPublished=(TextView) ViewHolder.init(activity, R.id.tvPublished);
		tvReply=(TextView) ViewHolder.init(activity, R.id.tvReply);
		tvPraise=(TextView) ViewHolder.init(activity, R.id.tvPraise);
		llMyPost=(LinearLayout) ViewHolder.init(activity, R.id.llMyPost);
		tvPublished.setOnClickListener(this);
		tvReply.setOnClickListener(this);
		tvPraise.setOnClickListener(this);
		tvOne=(TextView) ViewHolder.init(activity, R.id.tvOne);
		tvTwo=(TextView) ViewHolder.init(activity, R.id.tvTwo);
		tvThree=(TextView) ViewHolder.init(activity, R.id.tvThree);
		// Starts on the published tab, since publish begins as "true".
		changePostList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvPublished:
				changeState(R.id.tvPublished,R.id.tvOne);
				// The flags are set before changePostList because requestPost reads them when it
				// builds the request.
				publish ="true";
				reply="false";
				praise="false";
				changePostList();

				break;
			case R.id.tvReply:
				changeState(R.id.tvReply,R.id.tvTwo);
				reply="true";
				praise="false";
				publish="false";
				changePostList();
				break;
			case R.id.tvPraise:
				changeState(R.id.tvPraise,R.id.tvThree);
				if(collectionAdapter==null){
					collectionAdapter=new CollectionNewAdapter<>(context, list);
				}
				// Swapping the adapter moves the list view from dataList to the collection list;
				// dataList itself is left untouched.
				data_listview.setAdapter(collectionAdapter);
				reply = "false";
				praise = "true";
				publish = "false";
				// Clearing first empties the tab at once, and the page index goes back to 1 so
				// paging restarts for this tab.
				list.clear();
				currentPageIndex = 1;
				// Arguments are rows then page, matching the method's signature.
				requestCollectionList(Constants.PAGE_SIZE, currentPageIndex);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		Bundle bundle=new Bundle();
		// List positions run one ahead of the list shown, so position 1 opens element 0.
		bundle.putString("postId","true".equals(praise)?list.get(position-1).getPostsId():dataList.get(position-1).getPostsId());
		gotoActivity(CirclePostDetailActivity.class,bundle);
	}

	/**
	 * Reattaches the posts adapter, which undoes any switch to the collection adapter. It then
	 * restarts paging at page 1 using whatever flags are set when it is called.
	 */
	private void changePostList() {
		if (dataList.size() > 0) {
			dataList.clear();
		}
		if(myPostAdapter==null){
			myPostAdapter=new CircleParentAdapter<>(activity,dataList);
		}
		data_listview.setAdapter(myPostAdapter);
		currentPageIndex = 1;
		requestPost(Constants.PAGE_SIZE, currentPageIndex);
		gotoTop();
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		showLoding();
		if (NetUtil.isNetworkAvailable(activity)) {
			requestPost(Constants.PAGE_SIZE, currentPageIndex);
			gotoTop();
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
		super.refreshOrLoadmore(currentPageIndex, scrollState);
		if (NetUtil.isNetworkAvailable(activity)) {
			// The praise flag picks which list is paged. The posts request covers both the
			// published and replied tabs through its flags.
			if ("true".equals(praise)) {
				requestCollectionList(Constants.PAGE_SIZE, currentPageIndex);
			} else {
				requestPost(Constants.PAGE_SIZE, currentPageIndex);
			}
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	/**
	 * Takes rows before page, so every caller passes Constants.PAGE_SIZE first.
	 */
	private void requestPost(int rows, int page) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("publish",publish);
		params.put("reply",reply);
		params.put("praise",praise);
		params.put("page", page + "");
		params.put("rows", rows + "");
		ZnzHttpClient.post(activity, "https://www.campusapp.example/api/s/posts", params,
				new ZnzHttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject resultObj = JSON.parseObject(content);
						// 20011 starts the re-login flow with the server message, 0 loads the
						// page, and any other status is shown as a toast.
						if (resultObj.getIntValue("statusCode") == 20011) {// 应该重新登录
							dataManager.againLogin(resultObj.getString("message"), activity);
						} else if (resultObj.getIntValue("statusCode") == 0) {
							hideLoding();
							// Posts arrive nested under posts, as an objects array and a pageSum
							// string.
							JSONObject object = JSON.parseObject(resultObj.getString("posts"));
							if (scrollState==STATE.REFRESH){
								dataList.clear();
							}
							dataList.addAll(
									JSONObject.parseArray(object.getString("objects"), PostListNewModel.class));
							myPostAdapter.notifyDataSetChanged();
							stopRefreshOrLoadmore();
							// An empty dataList after merging shows the empty-data view, even when
							// pageSum is not 0.
							if (dataList.size() <= 0) {
								showNoDate();
							}
							int pageSum = Integer.parseInt(object.getString("pageSum"));
							if (pageSum == 0) {
								showNoDate();
							}
							// With pageSum 2, page 1 keeps load-more enabled and page 2 disables
							// it; pageSum 0 disables it at once.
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
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						hideLoding();
						stopRefreshOrLoadmore();
					}
				});
	}

	/**
	 获取我的收藏列表
	 */

	private void requestCollectionList(int rows, int page) {

		RequestParams p=new RequestParams();
		p.put("accessToken", dataManager.getAccessToken());
		p.put("type","3");
		p.put("page", page + "");
		p.put("rows", rows + "");
		ZnzHttpClient.post(activity, "https://www.campusapp.example/api/s/collections", p, new ZnzHttpResponse(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject resultObj = JSON.parseObject(content);
				if (resultObj.getIntValue("statusCode") == 20011) {// 应该重新登录
					dataManager.againLogin(resultObj.getString("message"),
						activity);
				} else if (resultObj.getIntValue("statusCode") == 0) {
					hideLoding();
					JSONObject object = JSON.parseObject(resultObj.getString("collections"));
					// A refresh replaces the loaded collections, while a load-more appends the
					// new page.
					if (scrollState==STATE.REFRESH) {
						list.clear();
					}
					list.addAll(JSONObject.parseArray(object.getString("objects"), CollectionListModel.class));
					collectionAdapter.notifyDataSetChanged();
					stopRefreshOrLoadmore();
					int pageSum = Integer.parseInt(object.getString("pageSum"));
					if (pageSum == 0) {
						showNoDate();
					}
					// Paging follows the same rule as for posts: page 1 of pageSum 1 turns
					// load-more off.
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
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed collection request only runs the base handling; the loading indicator
				// and refresh animation are left as they are.
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
	@Override
	protected void initializeData() {
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		nav_title.setText("我的帖子");
	}
	/**
	 * Resets all three tab texts to the normal color and hides all three indicators, then
	 * highlights the chosen tab in orange and shows its indicator.
	 */
	private void changeState(int textId,int ImageId){
		tvPublished.setTextColor(getResources().getColor(R.color.text_color));
		tvReply.setTextColor(getResources().getColor(R.color.text_color));
		tvPraise.setTextColor(getResources().getColor(R.color.text_color));
		tvOne.setVisibility(View.INVISIBLE);
		tvThree.setVisibility(View.INVISIBLE);
		tvTwo.setVisibility(View.INVISIBLE);
		// Both ids are looked up inside llMyPost, so they must belong to views in that layout. The
		// indicator view is cast to TextView.
		TextView textView= (TextView) ViewHolder.get(llMyPost,textId);
		textView.setTextColor(getResources().getColor(R.color.orange));
		TextView imageView=(TextView) ViewHolder.get(llMyPost,ImageId);
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLoding();
		if(NetUtil.isNetworkAvailable(activity)){
			requestPost(Constants.PAGE_SIZE,currentPageIndex);
		}else{
			dataManager.showToast(R.string.NoSignalException);
		}
	}
}

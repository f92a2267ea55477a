/*
 * Shows a paged, pull-to-refresh list of baby-care articles fetched from the server, and opens the
 * tapped one in ArticleWebActivity. onCreate builds the adapter over the inherited dataList and
 * then asks for the current page. Later pages and refreshes arrive through refreshOrLoadmore,
 * which calls the same requestArticle with the page index it is given. Each successful response
 * either replaces dataList (refresh) or appends to it (load more), notifies the adapter, and uses
 * a value from the response to decide whether pull-to-load stays enabled.
 */
package com.cyreto.studentupzm.activity.home.baby;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.CommentDetailActivity;
import com.cyreto.studentupzm.adapter.baby.ArticleAdapter;
import com.cyreto.studentupzm.bean.ArticleModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class ArticleActivity extends BaseListActivity<ArticleModel> implements View.OnClickListener {

	private ArticleAdapter adapter;
	
	private TextView tvComment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_listview_activity);
		initializeView();
		initializeNavigation();
		loadDataFromServer();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("育儿心得");
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		
		// The adapter is built over dataList, and requestArticle changes dataList and then calls
		// notifyDataSetChanged. It is created in initializeView, which onCreate runs before
		// loadDataFromServer.
		adapter = new ArticleAdapter<ArticleModel>(context, dataList);
		data_listview.setAdapter(adapter);
		
		tvComment = (TextView) ViewHolder.init(activity, R.id.tvComment);
		tvComment.setVisibility(View.GONE);
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		// With no network only a toast is shown and no request is sent, so the list keeps whatever
		// it already holds.
		if (NetUtil.isNetworkAvailable(activity)) {
				requestArticle(Constants.PAGE_SIZE, currentPageIndex);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void initializeData() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		Bundle bundle = new Bundle();
		// The clicked position is lowered by one before indexing dataList, so list position 1
		// reads dataList.get(0). These five keys are the extras ArticleWebActivity reads in
		// onCreate, and digest is filled with the article title.
		bundle.putString("url", dataList.get(position - 1).getContentUrl());
		bundle.putString("title", dataList.get(position - 1).getTitle());
		bundle.putString("coverImage", dataList.get(position - 1).getCoverImage());
		bundle.putString("id", dataList.get(position - 1).getArticleId());
		bundle.putString("digest", dataList.get(position - 1).getTitle());
		gotoActivity(ArticleWebActivity.class, bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void requestArticle(int rows, int page) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("page", page + "");
		params.put("rows", rows + "");
		ZnzHttpClient.post(this, "https://www.school-app.example/api/s/getBabyExperienceArticle.json", params,
				new ZnzHttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] content) {
						super.onSuccess(statusCode, headers, content);
						JSONObject jsonObject = JSON.parseObject(this.content);
						int returnStatusCode = jsonObject
								.getIntValue("statusCode");
						if (returnStatusCode == 20011) {// 需要重新登陆
							dataManager.againLogin(
									jsonObject.getString("message"), activity);
						} else if (returnStatusCode == 0) {// 成功
							// Only a refresh empties dataList, and it does so inside the success
							// branch, so a failed refresh leaves the old rows in place. A
							// load-more appends after them.
							if (scrollState == STATE.REFRESH) {
								dataList.clear();
							}
							JSONObject obj = JSON
									.parseObject(jsonObject
											.getString("babyExperienceResponseItemPage"));
							hideLoding();
							dataList.addAll(JSONArray.parseArray(obj.getString("objects"), ArticleModel.class));
							stopRefreshOrLoadmore();
							adapter.notifyDataSetChanged();
							// "index" from the page object is parsed with Integer.parseInt, which
							// throws NumberFormatException if it is missing or not numeric. A
							// value of zero shows the empty-data view.
							int count = Integer.parseInt(obj.getString("index"));
							if(count == 0){
								showNoDate();
							}
							// Load more stays enabled while the requested page is below that
							// value. For example, page 2 with index 3 enables it, and page 3 with
							// index 3 disables it.
							if (page < count) {
								data_listview.setPullLoadEnable(true);
							} else {
								data_listview.setPullLoadEnable(false);
							}
						} else {
							dataManager.showToast(jsonObject
									.getString("message"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] content, Throwable error) {
						super.onFailure(statusCode, headers, content, error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
		super.refreshOrLoadmore(currentPageIndex, scrollState);
		if (NetUtil.isNetworkAvailable(activity)) {
				requestArticle(Constants.PAGE_SIZE, currentPageIndex);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvComment:
			gotoActivity(CommentDetailActivity.class, new Bundle());
			break;

		default:
			break;
		}
	}

}

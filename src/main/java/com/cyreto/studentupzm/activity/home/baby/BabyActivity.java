/*
 * Builds the baby-plan home screen: four tag bubbles read from local temp data, five forum
 * shortcuts, a short article list and a header image. loadDataFromServer starts three independent
 * requests. The babyDetail request stores profile values into temp data, the article request fills
 * articleModelList for the list adapter, and the forum request fills bbsList and labels the five
 * shortcuts. onResume redraws the bubbles and the header image from temp data each time the screen
 * returns. Clicks route to BabyTagActivity, a forum, feedback or the full ArticleActivity list.
 */
package com.cyreto.studentupzm.activity.home.baby;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.adapter.baby.ArticleAdapter;
import com.cyreto.studentupzm.bean.ArticleModel;
import com.cyreto.studentupzm.bean.BabyBean;
import com.cyreto.studentupzm.dao.BBSHomelBean;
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

public class BabyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	@SuppressWarnings("unused")
	private static final String TAG = "RecommendUsActivity";
	private ImageView ivAver;
	private LinearLayout llAver;
	private LinearLayout llMore;
	private ListView lvArtice;
	private ImageView ivFeedback;
	/**
	 * Filled only by requestArticle and handed to articleAdapter. notifyDataSetChanged is called
	 * after each append so the list shows the new rows.
	 */
	private List<ArticleModel> articleModelList = new ArrayList<ArticleModel>();
	private ArticleAdapter articleAdapter;
	private BabyBean babyBean;
	private TextView bub1,bub2,bub3,bub4;
	private LinearLayout llTag1,llTag2,llTag3,llTag4,llTag5;
	private TextView tvTag1,tvTag2,tvTag3,tvTag4,tvTag5;
	/**
	 * Filled asynchronously by requestBBSList. Until that succeeds it stays empty, and gotoPost
	 * shows a toast instead of navigating. Indexes 0 to 4 match the five forum rows.
	 */
	private List<BBSHomelBean> bbsList = new ArrayList<BBSHomelBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby);
		initializeNavigation();
		initializeView();
		// loadDataFromServer runs before initializeData, but its requests are asynchronous, so
		// initializeData still shows the head_img value saved before this screen opened.
		loadDataFromServer();
		initializeData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each bubble shows its stored tag through StringUtil.getTagFormat, or a placeholder
		// prompt when the temp value is blank. Because this runs on every resume, tags saved in
		// BabyTagActivity appear when the user comes back.
		if(StringUtil.isBlank(dataManager.readTempData("baby_tag1"))){
			bub1.setText(StringUtil.getTagFormat("点击添加"));
		}else{
			bub1.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag1")));
		}
		
		if(StringUtil.isBlank(dataManager.readTempData("baby_tag2"))){
			bub2.setText(StringUtil.getTagFormat("点击添加"));
		}else{
			bub2.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag2")));
		}
		if(StringUtil.isBlank(dataManager.readTempData("baby_tag3"))){
			bub3.setText(StringUtil.getTagFormat("点击添加"));
		}else{
			bub3.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag3")));
		}
		if(StringUtil.isBlank(dataManager.readTempData("baby_tag4"))){
			bub4.setText(StringUtil.getTagFormat("点击添加"));
		}else{
			bub4.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag4")));
		}
		
		// head_img is written by requestBabyDetail, whose callback does not touch ivAver. A newly
		// fetched image therefore appears only here, on the next resume.
		ImageNetwrokUtil.getInstance(activity).setBitmap(dataManager.readTempData("head_img"), ivAver, true);
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("宝贝计划");
	}

	@Override
	protected void initializeView() {
		lvArtice = (ListView) ViewHolder.init(this, R.id.lvArtice);
		ivAver = (ImageView) ViewHolder.init(this, R.id.ivAver);
		llAver = (LinearLayout) ViewHolder.init(this, R.id.llAver);
		llAver.setOnClickListener(this);
		llMore = (LinearLayout) ViewHolder.init(this, R.id.llMore);
		llMore.setOnClickListener(this);

		bub1 = (TextView) ViewHolder.init(this, R.id.bub1);
		bub1.setOnClickListener(this);
		bub2 = (TextView) ViewHolder.init(this, R.id.bub2);
		bub2.setOnClickListener(this);
		bub3 = (TextView) ViewHolder.init(this, R.id.bub3);
		bub3.setOnClickListener(this);
		bub4 = (TextView) ViewHolder.init(this, R.id.bub4);
		bub4.setOnClickListener(this);
		llTag1 = (LinearLayout) ViewHolder.init(this, R.id.llTag1);
		llTag1.setOnClickListener(this);
		llTag2 = (LinearLayout) ViewHolder.init(this, R.id.llTag2);
		llTag2.setOnClickListener(this);
		llTag3 = (LinearLayout) ViewHolder.init(this, R.id.llTag3);
		llTag3.setOnClickListener(this);
		llTag4 = (LinearLayout) ViewHolder.init(this, R.id.llTag4);
		llTag4.setOnClickListener(this);
		llTag5 = (LinearLayout) ViewHolder.init(this, R.id.llTag5);
		tvTag1 = (TextView) ViewHolder.init(this, R.id.tvTag1);
		tvTag2 = (TextView) ViewHolder.init(this, R.id.tvTag2);
		tvTag3 = (TextView) ViewHolder.init(this, R.id.tvTag3);
		tvTag4 = (TextView) ViewHolder.init(this, R.id.tvTag4);
		tvTag5 = (TextView) ViewHolder.init(this, R.id.tvTag5);
		llTag5.setOnClickListener(this);
		ivFeedback = (ImageView) ViewHolder.init(this, R.id.ivFeedback);
		ivFeedback.setOnClickListener(this);
		
		// The bubbles are passed to tagShow with 1000. The Handler below was created on the main
		// thread during initializeView, and it posts tagAnim for all four 1000 ms later on that
		// thread.
		StudentUpUtil.tagShow(bub1,1000);
		StudentUpUtil.tagShow(bub4,1000);
		StudentUpUtil.tagShow(bub2,1000);
		StudentUpUtil.tagShow(bub3,1000);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				StudentUpUtil.tagAnim(bub1);
				StudentUpUtil.tagAnim(bub2);
				StudentUpUtil.tagAnim(bub3);
				StudentUpUtil.tagAnim(bub4);
			}
		}, 1000);

		// The adapter and item listener are set before loadDataFromServer runs, so the article
		// callback only has to append and notify.
		articleAdapter = new ArticleAdapter<ArticleModel>(activity, articleModelList);
		lvArtice.setAdapter(articleAdapter);
		lvArtice.setOnItemClickListener(this);
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		if (NetUtil.isNetworkAvailable(activity)) {
			// The loading view is hidden when the article request finishes. The other two
			// requests never hide it.
			showLoding();
			requestBabyDetail();
			requestArticle();
			requestBBSList(3);
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeData() {
		ImageNetwrokUtil.getInstance(activity).setBitmap(dataManager.readTempData("head_img"), ivAver, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All four bubbles open the same BabyTagActivity with no extras.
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
		case R.id.ivFeedback:
			dataManager.openFeedback();
			break;
		// Forum rows 1 to 5 map to bbsList indexes 0 to 4 through gotoPost.
		case R.id.llTag1:
			gotoPost(0);
			break;
		case R.id.llTag2:
			gotoPost(1);
			break;
		case R.id.llTag3:
			gotoPost(2);
			break;
		case R.id.llTag4:
			gotoPost(3);
			break;
		case R.id.llTag5:
			gotoPost(4);
			break;
		case R.id.llMore:
			gotoActivity(ArticleActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void gotoPost(int i){
		// bbsList is empty until requestBBSList succeeds, and this branch catches that case.
		// Otherwise the bbsId, bbsType and name at index i are passed to BabyBBSActivity, with the
		// name used as its title.
		if(bbsList.size() == 0) {
			dataManager.showToast("服务器异常");
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("bbsId", bbsList.get(i).getBbsId());
			bundle.putString("bbsType", bbsList.get(i).getBbsType());
			bundle.putString("title", bbsList.get(i).getBbsName());
			gotoActivity(BabyBBSActivity.class, bundle);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// position indexes articleModelList directly, and no digest extra is set here, unlike in
		// ArticleActivity.
		bundle.putString("url", articleModelList.get(position).getContentUrl());
		bundle.putString("title", articleModelList.get(position).getTitle());
		bundle.putString("coverImage", articleModelList.get(position).getCoverImage());
		bundle.putString("id", articleModelList.get(position).getArticleId());
		gotoActivity(ArticleWebActivity.class, bundle);
	}

	private void requestBabyDetail() {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		// Only the session token is sent. On status 0 the nickname, sex, birthday and head
		// portrait are saved to temp data. Any other code besides 20011 is dropped without a
		// toast.
		ZnzHttpClient.post(activity, "https://www.school-app.example/api/s/babyDetail.do", params, new ZnzHttpResponse(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] content) {
				super.onSuccess(statusCode, headers, content);
				JSONObject jsonObject = JSON.parseObject(this.content);
				int code = jsonObject.getIntValue("statusCode");
				if (code == 20011) {// 需要重新登陆
					dataManager.againLogin(jsonObject.getString("message"),
							activity);
				} else if (code == 0) {//成功
					dataManager.saveTempData("baby_name", jsonObject.getString("nickName"));
					dataManager.saveTempData("baby_sex", jsonObject.getString("babySex"));
					dataManager.saveTempData("baby_brithday", jsonObject.getString("babyBirthday"));
					dataManager.saveTempData("head_img", jsonObject.getString("headPortrait"));
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
				super.onFailure(statusCode, headers, content, error);
			}
		});
	}
	
	
	private void requestArticle() {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		// Always asks for the first page of 10 rows. The results are appended to articleModelList,
		// which is never cleared here.
		params.put("page", "1");
		params.put("rows", "10");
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
							JSONObject obj = JSON
									.parseObject(jsonObject
											.getString("babyExperienceResponseItemPage"));
							// onFinish below hides the loading view again once the request ends,
							// including after a failure or a non-zero status code.
							hideLoding();
							articleModelList.addAll(JSONArray.parseArray(obj.getString("objects"), ArticleModel.class));
							articleAdapter.notifyDataSetChanged();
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
						hideLoding();
					}
				});
	}
	
	private void requestBBSList(int type) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		// The type argument is sent as bbsType, and loadDataFromServer passes 3.
		params.put("bbsType", type + "");
		ZnzHttpClient.post(this, "https://www.school-app.example/api/s/bbsList", params,
				new ZnzHttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] content) {
						super.onSuccess(statusCode, headers, content);
						JSONObject jsonObject = JSON.parseObject(this.content);
						int returnStatusCode = jsonObject.getIntValue("statusCode");
						if(returnStatusCode == 20011) {// 需要重新登陆
						    dataManager.againLogin(jsonObject.getString("message"), activity);
						} else if (returnStatusCode == 0) {
						    // The response nests the list twice: the bbsList value is itself an
						    // object, and its own bbsList field holds the array parsed into
						    // BBSHomelBean.
						    JSONObject baseJSON = JSON.parseObject(jsonObject.getString("bbsList"));
						    bbsList.addAll(JSONObject.parseArray(baseJSON.getString("bbsList"), BBSHomelBean.class));
					        if(bbsList.size() == 0) {
					        	dataManager.showToast("服务器异常");
					        }else{
					        	// With a non-empty list, the first five entries label tvTag1 to
					        	// tvTag5 in order.
					        	tvTag1.setText(bbsList.get(0).getBbsName());
					        	tvTag2.setText(bbsList.get(1).getBbsName());
					        	tvTag3.setText(bbsList.get(2).getBbsName());
					        	tvTag4.setText(bbsList.get(3).getBbsName());
					        	tvTag5.setText(bbsList.get(4).getBbsName());
					        }
						} else {
						    dataManager.showToast(jsonObject.getString("message"));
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

}

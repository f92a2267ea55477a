/*
 * Shows one forum post with its replies, and lets the user collect, like, reward, share and
 * comment on it. onCreate reads postId from the launching Intent, builds the views, and calls
 * requestPostDetail; only when that request succeeds is circlePostModel set and initializeData
 * run, which fills the header and fetches the first page of comments into the inherited dataList.
 * The collection, like and reward clicks each post a request whose success is sent to mHandler by
 * message code, and mHandler updates the on-screen counts and the flag string. Click paths that
 * read circlePostModel assume the detail request has already succeeded.
 */
package com.cyreto.studentupzm.activity.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.bbs.PostCommentActivity;
import com.cyreto.studentupzm.adapter.circle.CirclePostReplyAdapter;
import com.cyreto.studentupzm.bean.CirclePostModel;
import com.cyreto.studentupzm.bean.ReplyModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.ListViewUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class CirclePostDetailActivity extends BaseListActivity<ReplyModel> implements
		View.OnClickListener{

	private static final String TAG = "RecommendUsActivity";
	/**
	 * Written only by handler case 4369; handler case 2 declares a local String of the same name,
	 * so this field is not touched there.
	 */
	private int count;
	private String postId;
	/**
	 * flag holds the post's collection state as the text "true" or "false"; it picks the star icon
	 * and the cancel value sent to the server, and any other value, including null before loading,
	 * leaves a collection tap with no effect.
	 */
	private String flag,isEssence,bbsId;
	/**
	 * Null until the post-detail request returns statusCode 0.
	 */
	private CirclePostModel circlePostModel;

	private TextView postTitle,tvContent,tvPostName,tvPoseSeen,tvCommentSize;
	private TextView tvPostPraise,tvMoneyCount,tvAllComment;
	private TextView tvPostCollection,updateDate,tvBroseSize;
	private TextView etPostReply;
	private ImageView ivPostPraise,ivPostCollection,ivPostReward,ivEssence,ivImages;
	private ImageView userHead,userGender,ivPostSeen;
	private TextView userName;
	private LinearLayout nav_left,llPostParise;
	private LinearLayout llPostCollection,llPostReward;
	private ListView lvPost;
	private WebView wvHtml;
	private CirclePostReplyAdapter adapter;
	private View header;

	private PopupWindowUtil popupWindowUtil;

	private boolean pariseFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_post_detail);
		postId = getIntent().getStringExtra("postId");
		initializeNavigation();
		initializeView();
		loadDataFromServer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // Repaints the star from flag on every resume; before the detail arrives flag is null, so
		 // the plain star is shown.
		 if ("true".equals(flag)){
			 ivPostCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
		}else {
			 ivPostCollection.setBackgroundResource(R.drawable.newsdetl_star);
		 }
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		// The header is inflated with no parent, so header views are looked up in header, while
		// the bottom-bar views (collection, praise, reply box, list) are looked up in the activity
		// layout.
		header = LayoutInflater.from(activity).inflate(R.layout.header_circle_post_detail, null);
		userHead = ViewHolder.init(header,R.id.user_head);
		userName = ViewHolder.init(header,R.id.user_name);
		userGender = ViewHolder.init(header,R.id.user_gender);
		wvHtml = ViewHolder.init(header,R.id.wvHtml);
		updateDate = ViewHolder.init(header,R.id.post_update_time);
		postTitle = ViewHolder.init(header,R.id.tv_post_title);
		ivEssence = ViewHolder.init(header,R.id.ivEssence);
		ivImages = ViewHolder.init(header,R.id.ivImages);
		tvContent = ViewHolder.init(header,R.id.tvContent);
		ivPostSeen = ViewHolder.init(header,R.id.iv_post_seen);
		tvPostName = ViewHolder.init(header,R.id.tvPostName);
		tvPoseSeen = ViewHolder.init(header,R.id.tv_post_seen);
		// Unlike the header fields around it, the collection icon and its container come from the
		// activity layout.
		ivPostCollection = ViewHolder.init(this,R.id.iv_post_collection);
		llPostCollection = ViewHolder.init(this, R.id.llPostCollection);
		tvBroseSize = ViewHolder.init(header,R.id.tvBroseSize);
		tvCommentSize = ViewHolder.init(header,R.id.tvCommentSize);

		llPostCollection.setOnClickListener(this);
		llPostParise = ViewHolder.init(activity, R.id.llPostParise);
		llPostParise.setOnClickListener(this);
		llPostReward = ViewHolder.init(header, R.id.llPostReward);
		llPostReward.setOnClickListener(this);
		tvPostCollection = ViewHolder.init(this,R.id.tv_post_collection);
		ivPostPraise = ViewHolder.init(activity,R.id.iv_post_praise);
		ivPostReward = ViewHolder.init(header,R.id.iv_post_reward);
		tvPostPraise = ViewHolder.init(activity,R.id.tv_post_praise);
		tvMoneyCount = ViewHolder.init(header,R.id.tvMoneyCount);
		etPostReply = ViewHolder.init(activity,R.id.et_post_reply);
		tvAllComment = ViewHolder.init(header,R.id.tvAllComment);
		lvPost = ViewHolder.init(activity,R.id.lvPost);

		etPostReply.setOnClickListener(this);
		nav_left = ViewHolder.init(activity, R.id.nav_left);
		nav_left.setOnClickListener(this);
		// One shared PopupWindowUtil instance serves the share, reward-amount and error dialogs.
		popupWindowUtil = PopupWindowUtil.getInstance(activity);
		/**回复列表**/
		lvPost.addHeaderView(header, null, false);
		// The adapter is given the inherited dataList itself, so the adds and clears in
		// requestCommentListData show up after notifyDataSetChanged; it also gets the input method
		// service and the etContent field.
		adapter = new CirclePostReplyAdapter(activity, dataList, (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE), (EditText) ViewHolder.init(activity, R.id.etContent));
		lvPost.setAdapter(adapter);
		lvPost.setClickable(false);

	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		// The loading view is shown before the network check; only the responses in
		// requestPostDetail hide it again.
		showLoding();
		if (NetUtil.isNetworkAvailable(activity)){
			requestPostDetail(postId);
			// Runs as soon as the request is sent, not after the response arrives.
			gotoTop();
		}else {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		// The right navigation button opens the share dialog once the post has loaded.
		nav_right.setVisibility(View.VISIBLE);
		nav_right.setOnClickListener(this);
	}

	@Override
	protected void initializeData() {
		// Needs circlePostModel to be non-null; it is only called from the success branch of
		// requestPostDetail.
		isEssence = circlePostModel.getEssence();
		flag = circlePostModel.getCollection();

		// The image marker appears only when haveImage is exactly "true"; null, blank or any other
		// text hides it.
		if (!StringUtil.isBlank((circlePostModel.getHaveImage())) &&  circlePostModel.getHaveImage().equals("true") ){
			ivImages.setVisibility(View.VISIBLE);
		}else {
			ivImages.setVisibility(View.GONE);
		}

		if (!StringUtil.isBlank((isEssence))){
			if (isEssence.equals("true")){
				ivEssence.setVisibility(View.VISIBLE);
			}else {
				ivEssence.setVisibility(View.GONE);
			}
		}else {
			ivEssence.setVisibility(View.GONE);
		}
		/*******打赏********/
		if (StringUtil.isBlank(circlePostModel.getFcoin())){
			// Falls back to "0" so the handler can later parse this text as an integer and add the
			// reward amount to it.
			tvMoneyCount.setText("0");
		}else {
			tvMoneyCount.setText(circlePostModel.getFcoin());
		}
		/*******收藏数********/
		if (StringUtil.isBlank(circlePostModel.getCollectionSize())){
			// Same "0" fallback, because handler case 0 parses this text to add or subtract one.
			tvPostCollection.setText("0");
		}else {
			tvPostCollection.setText(circlePostModel.getCollectionSize());
		}

		if ("true".equals(flag)){
			ivPostCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
		}else {
			ivPostCollection.setBackgroundResource(R.drawable.newsdetl_star);
		}
		/*******性别********/
		if (circlePostModel.getSex()!=null) {
			// A sex value of "2" gives the woman icon and any other non-null value the man icon;
			// null leaves the view unchanged.
			if (circlePostModel.getSex().equals("2")) {
				userGender.setBackgroundResource(R.drawable.icon_woman);
			} else {
				userGender.setBackgroundResource(R.drawable.icon_man);
			}
		}
		// Set without a null check here, while tvPoseSeen below gets "0" when broseSize is null.
		tvBroseSize.setText(circlePostModel.getBroseSize());
		tvCommentSize.setText(circlePostModel.getCommentSize());

		userName.setText(circlePostModel.getUserNickname());
		updateDate.setText(StringUtil.getTimeDescription(circlePostModel.getPublishDate()));
		postTitle.setText(circlePostModel.getTitle());

		if (circlePostModel.getUserHeadImage()!=null) {
			ImageNetwrokUtil.getInstance(activity).setBitmap(circlePostModel.getUserHeadImage(), userHead, true);
		}
		/*******浏览数********/
		if (circlePostModel.getBroseSize() == null){
			tvPoseSeen.setText("0");
		}else {
			tvPoseSeen.setText(circlePostModel.getBroseSize());
		}
		/*******点赞数********/
		if (StringUtil.isBlank(circlePostModel.getPraiseSize())){
			// The "0" fallback keeps the parse in handler case 1 working when the server sends no
			// praise count.
			tvPostPraise.setText("0");
		}else {
			tvPostPraise.setText(circlePostModel.getPraiseSize());
		}
		// The post body is parsed as HTML into the TextView; it is also shown through the WebView
		// below.
		tvContent.setText(Html.fromHtml(circlePostModel.getContent()));

		final WebSettings settings = wvHtml.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Loads the server's base address followed by the post's url path; the share dialog builds
		// the same address.
		wvHtml.loadUrl("https://www.forum.example/api" + circlePostModel.getUrl());

		// The first comment page uses the page index kept by the base list activity.
		requestCommentListData(Constants.PAGE_SIZE, currentPageIndex);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Drops the "comment_data" temp entry after the default back handling, just as the left
		// navigation button does.
		dataManager.removeTempData("comment_data");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nav_left:
				dataManager.removeTempData("comment_data");
				finish();
				break;
			case R.id.nav_right:
				// Without loaded post data there is no title, digest or url to share, so the click
				// does nothing.
				if (circlePostModel == null) {
					break;
				}
				popupWindowUtil.createShareDialog(activity,v,2,circlePostModel.getUserHeadImage(),
						"https://www.forum.example/api"+circlePostModel.getUrl(),circlePostModel.getTitle(),
						circlePostModel.getDigest(),null,postId,null,null);
				break;
			case R.id.et_post_reply:// 发表评论
				Bundle bundle = new Bundle();
				bundle.putString("postId",circlePostModel.getPostsId());
				// The post id comes from the loaded model, not the postId extra; a RESULT_OK reply
				// reloads comments in onActivityResult.
				gotoActivityForResult(PostCommentActivity.class,bundle, 16776962);
				break;

			case R.id.llPostCollection:
				/*************************收藏******************************/
				llPostCollection.setClickable(false);
				// The button is disabled first so repeated taps cannot send overlapping requests;
				// "false" asks the server to collect and "true" asks it to cancel, and the button
				// is enabled again in the request's onFinish.
				if ("false".equals(flag)) {
					requestCollection(circlePostModel.getPostsId(),"false");
				} else if ("true".equals(flag)) {
					requestCollection(circlePostModel.getPostsId(),"true");
				} else {
					llPostCollection.setClickable(true);
				}
				break;

			case R.id.llPostParise:
				/*************************点赞******************************/
				llPostParise.setClickable(false);
				// cancel is always "false" here, so every tap asks to like the post.
				requestParise(circlePostModel.getPostsId(),"false");

				break;

			case R.id.llPostReward:
				/*************************打赏******************************/
				popupWindowUtil.createMoneyDialog(activity,ivPostReward,"1",mHandler);
				// The reward dialog is given mHandler; a 4369 message carrying the amount in arg1
				// starts requestReward.
				break;

		}
	}

	private void requestPostDetail(String postsId) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("postsId",postsId);
		ZnzHttpClient.post(this, "https://www.forum.example/api/s/postsDetail", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[]responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// content is a ZnzHttpResponse member, read here after super.onSuccess has run.
				JSONObject object = JSON.parseObject(content);
				int returnStatusCode = object.getIntValue("statusCode");
				// 20011 routes to the re-login flow with the server message; 0 is success; any
				// other code shows the message as a toast.
				if (returnStatusCode == 20011) {
					dataManager.againLogin(object.getString("message"),activity);
				} else if (returnStatusCode == 0) {
					// The loading view is hidden here, and on errors and failures below.
					hideLoding();
					// The "posts" object is mapped onto CirclePostModel before initializeData
					// reads it.
					circlePostModel = object.getObject("posts",CirclePostModel.class);
					initializeData();
					LogUtil.e(circlePostModel.toString());

				} else {
					hideLoding();
					dataManager.showToast(object.getString("message"));
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				hideLoding();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/*************************************请求评论列表信息*****************************************************************/
	private void requestCommentListData(int rows, final int page) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("commentType","3");
		params.put("postId",postId);
		params.put("page", page+"");
		params.put("rows", rows+"");
		ZnzHttpClient.post(this, "https://www.forum.example/api/s/commentList", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[]responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject object = JSON.parseObject(content);
				int returnStatusCode = object.getIntValue("statusCode");
				if (returnStatusCode == 20011) {
					dataManager.againLogin(object.getString("message"),activity);
				} else if (returnStatusCode == 0) {
					// commentList arrives as a JSON string holding an object with its own
					// commentList array and pageCount, so it is parsed twice.
					JSONObject comment = JSON.parseObject(object.getString("commentList"));
					// A refresh replaces the list; any other scroll state appends the new page.
					if (scrollState == STATE.REFRESH) {
						dataList.clear();
					}
					dataList.addAll(JSONObject.parseArray(comment.getString("commentList"),ReplyModel.class));
					// Message 3 sets the "all comments" heading, or its empty-state text when
					// dataList is empty.
					mHandler.sendEmptyMessage(3);

					stopRefreshOrLoadmore();
					adapter.notifyDataSetChanged();

					// The list height is recomputed because the list shows the post header plus
					// all loaded replies.
					ListViewUtil.setListViewHeightBasedOnChildren(data_listview);

					// For example, page 1 with pageCount 3 enables pull-to-load, while page 3 with
					// pageCount 3 disables it; a missing or non-numeric pageCount makes parseInt
					// throw.
					int count = Integer.parseInt(comment.getString("pageCount"));
					if (page < count) {// 还有下一页
						data_listview.setPullLoadEnable(true);
					} else {
						data_listview.setPullLoadEnable(false);
					}
				} else {
					dataManager.showToast(object.getString("message"));
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	/*************************************收藏*****************************************************************/
	private void requestCollection(String postId, String cancel) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("type", "3");
		params.put("cancel", cancel);// 是否有了收藏记录true 取消，false 收藏,
		params.put("recordId",postId);
		ZnzHttpClient.post(this, "https://www.forum.example/api/s/collection", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[]responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject object = JSON.parseObject(content);
				int returnStatusCode = object.getIntValue("statusCode");
				if (returnStatusCode == 20011) {
					dataManager.againLogin(object.getString("message"),activity);
				} else if (returnStatusCode == 0) {
					// The icon, the count and flag are updated only in the handler, so a failed
					// request leaves them unchanged.
					mHandler.sendEmptyMessage(0);
				} else {
					dataManager.showToast(object.getString("message"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Re-enables the collection button after success, error or network failure alike.
				llPostCollection.setClickable(true);
			}
		});
	}

	/*************************************点赞*****************************************************************/
	private void requestParise(String postId, String cancel) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("type", "1");
		params.put("recordId",postId);
		// The praise request carries only the post id and the cancel text; type is "1" here where
		// collection sends "3".
		params.put("cancel", cancel);
		ZnzHttpClient.post(this, "https://www.forum.example/api/s/praise", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[]responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject object = JSON.parseObject(content);
				int returnStatusCode = object.getIntValue("statusCode");
				if (returnStatusCode == 20011) {
					dataManager.againLogin(object.getString("message"),activity);
				} else if (returnStatusCode == 0) {
					// Handler case 1 adds one to the displayed like count.
					mHandler.sendEmptyMessage(1);
				} else {
					dataManager.showToast(object.getString("message"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/*************************************打赏*****************************************************************/
	private void requestReward(String postId,final String fCoin) {
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("postsId",postId);
		// fCoin is final so the success callback can pass the same amount on to the handler.
		params.put("fCoin",fCoin);
		ZnzHttpClient.post(this, "https://www.forum.example/api/s/reward", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[]responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject object = JSON.parseObject(content);
				int returnStatusCode = object.getIntValue("statusCode");
				if (returnStatusCode == 20011) {
					dataManager.againLogin(object.getString("message"),activity);
				} else if (returnStatusCode == 20016){
					// Codes 20016, 20018 and 20015 each open a dialog with its own fixed text
					// whose two buttons both just close it; setStyle(7) is applied after the
					// dialog is created.
					popupWindowUtil.createAllDiolog(activity,llPostReward, "抱歉，每日打赏花币个数\n不能超过10枚！", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							popupWindowUtil.cancalAllDialog();
						}
					},new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							popupWindowUtil.cancalAllDialog();
						}
					});
					popupWindowUtil.setStyle(7);
				} else if (returnStatusCode == 20018){
					popupWindowUtil.createAllDiolog(activity,llPostReward, "亲，您不能打赏您自己的帖子哦！", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							popupWindowUtil.cancalAllDialog();
						}
					},new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							popupWindowUtil.cancalAllDialog();
						}
					});
					popupWindowUtil.setStyle(7);
				}else if (returnStatusCode == 20015){
					popupWindowUtil.createAllDiolog(activity,llPostReward, "亲，您的余额不足！", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							popupWindowUtil.cancalAllDialog();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							popupWindowUtil.cancalAllDialog();
						}
					});
					popupWindowUtil.setStyle(7);
				} else if (returnStatusCode == 0) {
					// The reward amount travels as a String in msg.obj, and case 2 parses it and
					// adds it to the total.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = fCoin;
					mHandler.sendMessage(msg);
				} else {
					dataManager.showToast(object.getString("message"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on the main thread and views can be updated there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					/*****************收藏************************/
					if ("false".equals(flag)){
						dataManager.showToast("收藏成功");
						ivPostCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
						// Parses the displayed count and adds one, e.g. "4" becomes "5"; the star
						// and flag change together so the next tap sends the opposite request.
						tvPostCollection.setText(Integer.parseInt(tvPostCollection.getText().toString().trim())+1+"");
						flag = "true";

					}else if ("true".equals(flag)){
						dataManager.showToast("已取消收藏");
						ivPostCollection.setBackgroundResource(R.drawable.newsdetl_star);
						// Cancelling subtracts one, e.g. "5" becomes "4".
						tvPostCollection.setText(Integer.parseInt(tvPostCollection.getText().toString().trim())-1+"");
						flag = "false";
					}

					llPostCollection.setClickable(true);
					break;
				case 1:
					/*****************点赞************************/
					dataManager.showToast("点赞成功");
					ivPostPraise.setBackgroundResource(R.drawable.newsdetl_handhit);
					// Adds one to the displayed likes, e.g. "12" becomes "13"; no case here undoes
					// a like.
					tvPostPraise.setText(Integer.parseInt(tvPostPraise.getText().toString().trim())+1+"");
					break;

				case 4369:
					/*****************选择打赏数量后请求打赏************************/
					count = msg.arg1;
					requestReward(circlePostModel.getPostsId(),count+"");
					break;

				case 2:
					/*****************打赏成功************************/
					String count = (String) msg.obj;
					dataManager.showToast("打赏成功");
					// Adds the rewarded amount to the shown total, e.g. "3" plus "5" shows "8";
					// both values must be integer text or parseInt throws.
					tvMoneyCount.setText(Integer.parseInt(tvMoneyCount.getText().toString().trim())+Integer.parseInt(count)+"");
					break;

				case 3:
					// An empty list shows the no-comments text; otherwise the all-comments
					// heading.
					if (dataList.size()<=0){
						tvAllComment.setText("暂无评论");
					}else {
						tvAllComment.setText("全部评论");
					}
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode alone, so any child activity that returns RESULT_OK reloads
		// the comments.
		switch (resultCode) {
			case Activity.RESULT_OK:
				if(NetUtil.isNetworkAvailable(activity)) {
					// Reloads the current page; dataList is cleared only when scrollState is
					// REFRESH, so in any other state the fetched replies are appended.
					requestCommentListData(Constants.PAGE_SIZE,currentPageIndex);
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void refreshOrLoadmore(int currentPageIndex, STATE state) {
		super.refreshOrLoadmore(currentPageIndex, state);
		// context is cast to Activity for the network check; without a connection only a short
		// toast is shown.
		if (NetUtil.isNetworkAvailable((Activity) context)) {
			requestCommentListData(Constants.PAGE_SIZE,currentPageIndex);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}
}

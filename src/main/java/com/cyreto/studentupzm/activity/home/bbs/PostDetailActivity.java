/*
 * Shows one forum post with its reply list and lets the user collect, praise, reward, share or
 * reply to it. onCreate reads bbsId and postId from the intent, builds a list header holding the
 * post views, then posts a detail request. When that request succeeds it stores the PostModel, and
 * initializeData fills the header, loads the post content into the WebView and asks for a page of
 * replies. Reply pages arrive through requestCommentListData, which refreshOrLoadmore calls again
 * for pull to refresh and load more. Collection and praise requests change the shared flag and
 * pariseFlag on success, then post a message to mHandler, which updates icons, counts and toasts.
 */
package com.cyreto.studentupzm.activity.home.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.cyreto.studentupzm.adapter.bbs.PostReplyAdapter;
import com.cyreto.studentupzm.bean.PostModel;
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

/**
 * Rows are ReplyModel items held in the base class dataList; clicks from the header, the
 * navigation bar and the reply box all go to onClick.
 */
public class PostDetailActivity extends BaseListActivity<ReplyModel> implements View.OnClickListener {
    private static final String TAG = "RecommendUsActivity";
    private TextView postTitle;
    private TextView updateDate;
    /**
     * Null until the detail request succeeds; the share and reply branches of onClick skip their
     * work while it is null.
     */
    private PostModel postModel;
    private ImageView userHead;
    private TextView userName;
    private TextView tvPostName;
    private String bbsId;
    private String postId;
    private LinearLayout llPostReward;
    private ImageView ivPostSeen;
    private LinearLayout llPostCollection;
    private ImageView ivPostCollection;
    private View header;
    private TextView tvPostCollection;
    private LinearLayout llPostParise;
    private ImageView ivPostPraise;
    private TextView tvPostPraise;
    private ImageView ivPostReward;
    private TextView tvPostReward;
    private WebView wvHtml;
    private TextView etPostReply;
    private ListView lvPost;
    private PostReplyAdapter adapter;
    private PopupWindowUtil popupWindowUtil;
    private ImageView userGender;
    private TextView tvContent;
    private TextView tvPoseSeen;
    /**
     * Collection state text copied from PostModel.getIndex. Only "false" and "true" enable the
     * collect button, and "false" shows the highlighted star. It flips on every accepted
     * collection request.
     */
    private String flag;
    /**
     * Copied from PostModel.getIsEssence in initializeData.
     */
    private String isShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_post_detail);
        // The extras must be read before loadDataFromServer, which sends them. initializeView must
        // also run first, because the detail callback writes into the header views it creates.
        bbsId = getIntent().getStringExtra("bbsId");
        postId = getIntent().getStringExtra("postId");
        initializeNavigation();
        initializeView();
        loadDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the star each time the screen returns. Before the detail arrives flag is null,
        // which falls to the plain star.
        resetRefresh();
        if ("false".equals(flag)) {
            ivPostCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
        } else {
            ivPostCollection.setBackgroundResource(R.drawable.newsdetl_star);
        }

    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // Inflated without a parent, the header holds the author, title, content and the four
        // action counters, and scrolls as the first row of lvPost.
        header = LayoutInflater.from(activity).inflate(R.layout.header_post_detail, null);
        // post detail header
        userHead = (ImageView) ViewHolder.init(header, R.id.user_head);
        userName = (TextView) ViewHolder.init(header, R.id.user_name);
        userGender = (ImageView) ViewHolder.init(header, R.id.user_gender);
        wvHtml = (WebView) ViewHolder.init(header, R.id.wvHtml);
        updateDate = (TextView) ViewHolder.init(header, R.id.post_update_time);
        postTitle = (TextView) ViewHolder.init(header, R.id.tv_post_title);
        // 文章详情
        tvContent = (TextView) ViewHolder.init(header, R.id.tvContent);
        ivPostSeen = (ImageView) ViewHolder.init(header, R.id.iv_post_seen);
        tvPostName = (TextView) ViewHolder.init(header, R.id.tvPostName);
        tvPoseSeen = (TextView) ViewHolder.init(header, R.id.tv_post_seen);
        ivPostCollection = (ImageView) ViewHolder.init(header, R.id.iv_post_collection);
        llPostCollection = (LinearLayout) ViewHolder.init(header, R.id.llPostCollection);
        llPostCollection.setOnClickListener(this);
        llPostParise = (LinearLayout) ViewHolder.init(header, R.id.llPostParise);
        llPostParise.setOnClickListener(this);
        llPostReward = (LinearLayout) ViewHolder.init(header, R.id.llPostReward);
        llPostReward.setOnClickListener(this);
        tvPostCollection = (TextView) ViewHolder.init(header, R.id.tv_post_collection);
        ivPostPraise = (ImageView) ViewHolder.init(header, R.id.iv_post_praise);
        ivPostReward = (ImageView) ViewHolder.init(header, R.id.iv_post_reward);
        tvPostPraise = (TextView) ViewHolder.init(header, R.id.tv_post_praise);
        tvPostReward = (TextView) ViewHolder.init(header, R.id.tv_post_reward);
        // comment
        etPostReply = (TextView) ViewHolder.init(activity, R.id.et_post_reply);
        lvPost = (ListView) ViewHolder.init(activity, R.id.lvPost);
        etPostReply.setOnClickListener(this);
        popupWindowUtil = PopupWindowUtil.getInstance(activity);

        // The header is added before setAdapter, which older ListView versions require; passing
        // false keeps the header row from being selectable.
        lvPost.addHeaderView(header, null, false);
        // The adapter shares dataList with the base class, so the comment callback only changes
        // that list and then calls notifyDataSetChanged.
        adapter = new PostReplyAdapter<ReplyModel>(activity, dataList);
        lvPost.setAdapter(adapter);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // The loading view is hidden when the detail request answers or fails.
        showLoding();
        // Without a network only a toast is shown and no request goes out.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestPostDetail(bbsId, postId);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }


    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        // The right navigation button is the share entry; its click reaches the nav_right case of
        // onClick.
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // Runs only from the detail success callback after postModel is set, so every value read
        // here comes from that response.
        isShare = postModel.getIsEssence();
        // 是否收藏
        flag = postModel.getIndex();
        if ("false".equals(flag)) {
            ivPostCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
        } else {
            ivPostCollection.setBackgroundResource(R.drawable.newsdetl_star);
        }
        // A sex value of "2" picks the woman icon; any other value shows the man icon.
        if (postModel.getSex().equals("2")) {
            userGender.setBackgroundResource(R.drawable.icon_woman);
        } else {
            userGender.setBackgroundResource(R.drawable.icon_man);
        }
        userName.setText(postModel.getNickName());
        LogUtil.d("postModel.getUpdateDate()" + postModel.getUpdateDate());
        updateDate.setText(StringUtil.getTimeDescription(postModel.getUpdateDate()));
        postTitle.setText(postModel.getPostName());
        tvPostName.setText(postModel.getPostName());
        ImageNetwrokUtil.getInstance(activity).setBitmap(postModel.getHeadImage(), userHead, true);
        // Missing counters are shown as "0", so the handler's parseInt and its +1 or -1 arithmetic
        // has a number to start from.
        if (postModel.getPeopleCount() == null) {
            tvPoseSeen.setText("0");
        } else {
            tvPoseSeen.setText(postModel.getPeopleCount());
        }
        if (postModel.getCollectionCount() == null) {
            tvPostCollection.setText("0");
        } else {
            tvPostCollection.setText(postModel.getCollectionCount());
        }
        if (postModel.getPraise() == null) {
            tvPostPraise.setText("0");
        } else {
            tvPostPraise.setText(postModel.getPraise());
        }
        if (postModel.getRewardCount() == null) {
            tvPostReward.setText("0");
        } else {
            tvPostReward.setText(postModel.getRewardCount());
        }
        // webView显示html
        tvContent.setText(Html.fromHtml(postModel.getContent()));
        WebSettings settings = wvHtml.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvHtml.loadUrl("https://www.campus.example/api" + postModel.getContentUrl());
        // 请求评论列表
        requestCommentListData(Constants.PAGE_SIZE, currentPageIndex);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left:
                finish();
                break;
            case R.id.nav_right:
                // 分享

                if (postModel == null) break;
                // Share type 2 takes the avatar as image, the content page address, the title and
                // the raw content as text, and postId; the remaining slots are passed as null.
                popupWindowUtil.createShareDialog(activity, v, 2, postModel.getHeadImage(), "https://www.campus.example/api" + postModel.getContentUrl(), postModel.getPostName(), postModel.getContent(), null, postId, null, null);
                break;
            case R.id.et_post_reply:
                if (postModel == null) break;
                Bundle bundle = new Bundle();
                bundle.putString("postId", postModel.getPostId());
                gotoActivity(PostCommentActivity.class, bundle);
                break;
            case R.id.llPostCollection:
                // 收藏
                if (!"false".equals(flag) && !"true".equals(flag)) break;
                // The button stays disabled until onFinish or handler case 0 turns it back on, so
                // a second tap cannot send a request before the first answer flips flag.
                llPostCollection.setClickable(false);
                if ("false".equals(flag)) {
                    requestCollection(postModel.getPostId(), postModel.getPostName(), postModel.getCommentCount(), postModel.getPraise(), "false");
                    // flag is flipped once the server accepts the request. Handler case 0 therefore
                    // reads the new value: "true" after sending "false" shows the un-collect
                    // message and decrements the count.
                } else if ("true".equals(flag)) {
                    // Example: flag "true" sends isDoAction "true". On success flag becomes
                    // "false", so case 0 shows the success toast and the highlighted star, and
                    // turns a count of 5 into 6.
                    requestCollection(postModel.getPostId(), postModel.getPostName(), postModel.getCommentCount(), postModel.getPraise(), "true");
                }
                break;
            case R.id.llPostParise:
                // 点赞
                if (pariseFlag) {
                    requestParise(postModel.getPostId());
                } else {
                    requestCancelParise(postModel.getPostId());
                }
                break;
            case R.id.llPostReward:
                // 打赏
                popupWindowUtil.createMoneyDialog(activity, ivPostReward, tvPostReward.getText().toString(), mHandler);
                break;
        }
    }

    private boolean pariseFlag = true;
    private int count;
    /**
     * Created with the looper of the thread that builds the activity, so messages sent from the
     * request callbacks update views on that thread. Each counter case parses the counter's
     * current text and adds or subtracts one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4369:
                    // Keeps arg1 of message 4369 in the count field.
                    count = msg.arg1;
                    break;
                case 0:
                    // requestCollection has already flipped flag, so "false" here means a collect
                    // has just succeeded.
                    if ("false".equals(flag)) {
                        dataManager.showToast("收藏成功");
                        ivPostCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
                        tvPostCollection.setText((Integer.parseInt(tvPostCollection.getText().toString().trim()) + 1) + "");
                    } else if ("true".equals(flag)) {
                        dataManager.showToast("已取消收藏");
                        ivPostCollection.setBackgroundResource(R.drawable.newsdetl_star);
                        tvPostCollection.setText((Integer.parseInt(tvPostCollection.getText().toString().trim()) - 1) + "");
                    }
                    llPostCollection.setClickable(true);
                    break;
                // 点赞成功
                case 1:
                    dataManager.showToast("点赞成功");
                    ivPostPraise.setBackgroundResource(R.drawable.newsdetl_handhit);
                    tvPostPraise.setText((Integer.parseInt(tvPostPraise.getText().toString().trim()) + 1) + "");
                    break;
                case 4://已取消点赞
                    dataManager.showToast("已取消点赞");
                    ivPostPraise.setBackgroundResource(R.drawable.newsdetl_hand);
                    tvPostPraise.setText((Integer.parseInt(tvPostPraise.getText().toString().trim()) - 1) + "");
                    break;
                case 2:
                    dataManager.showToast("打赏成功");
                    ivPostReward.setBackgroundResource(R.drawable.newsdetl_momhit);
                    tvPostReward.setText((Integer.parseInt(tvPostReward.getText().toString().trim()) + 1) + "");
                    break;
            }
        }
    };

    /**
     * Reply codes: 20011 sends the user to log in again, 0 carries postDetail, and anything else
     * shows the server message. bbsId + "" turns a missing extra into the text "null".
     */
    private void requestPostDetail(String bbsId, String postId) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("bbsId", bbsId + "");
        params.put("postId", postId + "");
        ZnzHttpClient.post(this, "https://www.campus.example/api/s/postsDetail", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject json = JSON.parseObject(content);
                int returnStatusCode = json.getIntValue("statusCode");
                if (returnStatusCode == 20011) {// AccessToken失效
                    dataManager.againLogin(json.getString("message"), activity);
                } else if (returnStatusCode == 0) {// 正常
                    hideLoding();
                    // postModel is set before initializeData runs, because initializeData reads it
                    // throughout.
                    postModel = json.getObject("postDetail", PostModel.class);
                    initializeData();
                } else {
                    hideLoding();
                    dataManager.showToast(json.getString("message"));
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

    /**
     * 请求评论列表数据
     *
     * @param rows
     * @param page
     */
    private void requestCommentListData(final int rows, final int page) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        // commentType "3" and postId select this post's replies; page and rows are sent as text.
        params.put("commentType", "3");
        params.put("postId", postId);
        params.put("page", page + "");
        params.put("rows", rows + "");
        ZnzHttpClient.post(this, "https://www.campus.example/api/s/commentList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject json = JSON.parseObject(content);
                int returnStatusCode = json.getIntValue("statusCode");
                if (returnStatusCode == 20011) {// AccessToken失效
                    dataManager.againLogin(json.getString("message"), activity);
                } else if (returnStatusCode == 0) {// 正常
                    // The commentList field holds an object that itself contains a commentList
                    // array and pageCount, so it is parsed twice.
                    JSONObject listJson = JSON.parseObject(json.getString("commentList"));
                    // A refresh replaces the list; a load more appends the new page to it.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(listJson.getString("commentList"), ReplyModel.class));
                    stopRefreshOrLoadmore();
                    adapter.notifyDataSetChanged();
                    ListViewUtil.setListViewHeightBasedOnChildren(data_listview);
                    // Load more stays on while more pages remain: page 1 of pageCount 3 enables
                    // it, and page 3 of 3 disables it.
                    int count = Integer.parseInt(listJson.getString("pageCount"));
                    if (page < count) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    // Any other status code also goes through againLogin with the server message.
                    dataManager.againLogin(json.getString("message"), activity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

            }
        });
    }

    /**
     * 请求收藏，取消收藏
     *
     * @param postId
     * @param postName
     * @param commentCount
     * @param praiseCount
     * @param isDoAction
     */
    private void requestCollection(String postId, String postName, String commentCount, String praiseCount, String isDoAction) {
        // collectType "3" and the post's name, comment count and praise count go with the id.
        // isDoAction carries the flag value chosen in onClick. On status 0 flag is toggled before
        // message 0 is sent, so the handler sees the new state.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("collectionId", postId);
        params.put("postsName", postName);
        params.put("collectType", "3");
        params.put("commentCount", commentCount);
        params.put("praiseCount", praiseCount);
        params.put("isDoAction", isDoAction);
        ZnzHttpClient.post(this, "https://www.campus.example/api/s/collectionAction.do", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject json = JSON.parseObject(content);
                int returnStatusCode = json.getIntValue("statusCode");
                if (returnStatusCode == 20011) {// AccessToken失效
                    dataManager.againLogin(json.getString("message"), activity);
                } else if (returnStatusCode == 0) {// 正常
                    // "false" becomes "true"; anything else, including "true", becomes "false".
                    flag = "false".equals(flag) ? "true" : "false";
                    mHandler.sendEmptyMessage(0);
                } else {
                    dataManager.showToast(json.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, so the button is enabled again even when
                // the server rejects the request or the network fails.
                llPostCollection.setClickable(true);
            }
        });
    }

    /**
     * 请求点赞
     *
     * @param postId
     */
    private void requestParise(String postId) {
        // On status 0 pariseFlag turns false so the next tap cancels, then message 1 raises the
        // shown praise count by one.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("postId", postId);
        ZnzHttpClient.post(this, "https://www.campus.example/api/s/postPraise", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject json = JSON.parseObject(content);
                int returnStatusCode = json.getIntValue("statusCode");
                if (returnStatusCode == 20011) {// AccessToken失效
                    dataManager.againLogin(json.getString("message"), activity);
                } else if (returnStatusCode == 0) {// 正常
                    pariseFlag = false;
                    mHandler.sendEmptyMessage(1);
                } else {
                    dataManager.showToast(json.getString("message"));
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
     * Counterpart of requestParise against the cancel endpoint: on status 0 pariseFlag returns to
     * true, and message 4 lowers the praise count by one.
     */
    private void requestCancelParise(String postId) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        // This endpoint takes the id under postsId, not postId.
        params.put("postsId", postId);
        ZnzHttpClient.post(this, "https://www.campus.example/api/s/cancelBbsPraiseRecord.do", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject json = JSON.parseObject(content);
                int returnStatusCode = json.getIntValue("statusCode");
                if (returnStatusCode == 20011) {// AccessToken失效
                    dataManager.againLogin(json.getString("message"), activity);
                } else if (returnStatusCode == 0) {// 正常
                    pariseFlag = true;
                    mHandler.sendEmptyMessage(4);
                } else {
                    dataManager.showToast(json.getString("message"));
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


    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE state) {
        // The base call runs first. Then the page index passed in is fetched when a network is
        // present; otherwise a short toast appears.
        super.refreshOrLoadmore(currentPageIndex, state);
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestCommentListData(Constants.PAGE_SIZE, currentPageIndex);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows the signed-in user's posts in a paged, pull-to-refresh list with three tabs: published,
 * replied and praised. A tab click sets exactly one of three string flags to "true", empties the
 * list, resets the page to 1 and calls requestPost. requestPost sends those flags, the page, the
 * row count and the access token, then fills the shared dataList from the JSON reply. The list is
 * fetched in onCreate through loadDataFromServer, again each time onResume runs, and for each
 * refresh or load-more through refreshOrLoadmore.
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
import com.cyreto.studentupzm.activity.bbs.CirclePostDetailActivity;
import com.cyreto.studentupzm.adapter.circle.CircleParentAdapter;
import com.cyreto.studentupzm.bean.PostNewModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class MyPostActivity extends BaseListActivity<PostNewModel> implements View.OnClickListener {
    private TextView tvPublished, tvReply, tvPraise, tvOne
            , tvTwo, tvThree;
    private LinearLayout llMyPost;
    /**
     * The tab flags are sent as the strings "true" or "false"; the defaults select the published
     * tab, and onClick keeps exactly one flag "true".
     */
    private String publish = "true";
    private String reply = "false";
    private String praise = "false";
    /**
     * Adapter over the base class's dataList, redrawn with notifyDataSetChanged after each
     * successful page.
     */
    private CircleParentAdapter myPostAdapter;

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
        tvPublished = (TextView) ViewHolder.init(activity, R.id.tvPublished);
        tvReply = (TextView) ViewHolder.init(activity, R.id.tvReply);
        tvPraise = (TextView) ViewHolder.init(activity, R.id.tvPraise);
        llMyPost = (LinearLayout) ViewHolder.init(activity, R.id.llMyPost);
        tvPublished.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        tvPraise.setOnClickListener(this);
        tvOne = (TextView) ViewHolder.init(activity, R.id.tvOne);
        tvTwo = (TextView) ViewHolder.init(activity, R.id.tvTwo);
        tvThree = (TextView) ViewHolder.init(activity, R.id.tvThree);
        // The adapter is given the same dataList instance, so clearing it or adding to it changes
        // what the list shows once the adapter is notified.
        myPostAdapter = new CircleParentAdapter<>(activity, dataList);
        data_listview.setAdapter(myPostAdapter);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onClick(View v) {
        // Each case sets all three flags before calling changePostList, because requestPost reads
        // the fields at the moment it runs.
        switch (v.getId()) {
            case R.id.tvPublished:
                changeState(R.id.tvPublished, R.id.tvOne);
                publish = "true";
                reply = "false";
                praise = "false";
                changePostList();
                break;

            case R.id.tvReply:
                changeState(R.id.tvReply, R.id.tvTwo);
                reply = "true";
                praise = "false";
                publish = "false";
                changePostList();
                break;
            case R.id.tvPraise:
                changeState(R.id.tvPraise, R.id.tvThree);
                reply = "false";
                praise = "true";
                publish = "false";
                changePostList();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle bundle = new Bundle();
        // The list position is shifted down by one, so position 1 maps to dataList index 0;
        // position 0 would give index -1.
        bundle.putString("postId", dataList.get(position -1).getPostsId());
        gotoActivity(CirclePostDetailActivity.class, bundle);
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        nav_title.setText("我的帖子");
    }

    /**
     * 重新加载贴子列表
     * */
    private void changePostList(){
        // Emptying the list here keeps the previous tab's posts from mixing with the new tab's
        // first page.
        if(dataList.size() > 0){
            dataList.clear();
        }
        // The new tab starts again from the first page.
        currentPageIndex = 1;
        requestPost(Constants.PAGE_SIZE, currentPageIndex);
        gotoTop();
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // hideLoding is called only when a reply comes back with statusCode 0.
        showLoding();
        if (NetUtil.isNetworkAvailable(activity)) {
            requestPost(Constants.PAGE_SIZE, currentPageIndex);
            gotoTop();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE state) {
        super.refreshOrLoadmore(currentPageIndex, state);
        // Uses the page passed in by the base class, which shadows the currentPageIndex field.
        if (NetUtil.isNetworkAvailable(activity))
            requestPost(Constants.PAGE_SIZE, currentPageIndex);
        else
            dataManager.showToast(R.string.NoSignalException);
    }

    private void requestPost(final int rows, final int page) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("publish", publish);
        params.put("reply", reply);
        params.put("praise", praise);
        // Page and row counts are sent as decimal strings.
        params.put("page", page + "");
        params.put("rows", rows + "");
        ZnzHttpClient.post(activity, "https://api.example/api/s/posts", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode_HTTP, Header[] headers, byte[] response) {
                super.onSuccess(statusCode_HTTP, headers, response);
                // Parses the text in content, a member of the response handler, rather than the
                // raw byte array.
                JSONObject request = JSON.parseObject(content);
                int statusCode = request.getIntValue("statusCode");
                // 20011 is passed with the server message to againLogin, 0 is success, and any
                // other code shows the server message as a toast.
                if (statusCode == 20011) {
                    dataManager.againLogin(request.getString("message"), activity);
                } else if (statusCode == 0) {
                    hideLoding();
                    // "posts" is itself a JSON string, parsed a second time; it holds the
                    // "objects" array and "pageSum".
                    JSONObject data = JSON.parseObject(request.getString("posts"));
                    // 判断当前为刷新还是加载更多，如果是刷新则清空集合
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(com.alibaba.fastjson.JSONObject.parseArray(data.getString("objects"), PostNewModel.class));
                    myPostAdapter.notifyDataSetChanged();
                    stopRefreshOrLoadmore();
                    if (dataList.size() <= 0) {
                        showNoDate();
                    }
                    // pageSum is the total page count, and 0 means the server has no posts for
                    // this tab.
                    int count = Integer.parseInt(data.getString("pageSum"));// 获取总页数
                    if (count == 0) {
                        showNoDate();
                    }
                    // Load-more stays on only while pages remain: page 2 of a pageSum of 3 enables
                    // it, while page 3 of 3 disables it.
                    if (page < count) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    dataManager.showToast(request.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);

            }
        });
    }

    /**
     * 设置点击的TextView的颜色和图片
     */
    private void changeState(int textId, int ImageId) {
        // Resets all three tab labels to the default color and hides all three indicators, then
        // highlights only the clicked label and its indicator, both found under llMyPost.
        tvPublished.setTextColor(getResources().getColor(R.color.text_color));
        tvReply.setTextColor(getResources().getColor(R.color.text_color));
        tvPraise.setTextColor(getResources().getColor(R.color.text_color));
        tvOne.setVisibility(View.INVISIBLE);
        tvThree.setVisibility(View.INVISIBLE);
        tvTwo.setVisibility(View.INVISIBLE);
        TextView view = ViewHolder.get(llMyPost, textId);
        view.setTextColor(getResources().getColor(R.color.orange));
        TextView image = ViewHolder.get(llMyPost, ImageId);
        image.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoding();
        if(NetUtil.isNetworkAvailable(activity)){
            // Re-requests the current page with the current flags; dataList is cleared first only
            // if scrollState is REFRESH, as checked in onSuccess.
            requestPost(Constants.PAGE_SIZE, currentPageIndex);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of the posts in one board and opens a post's detail screen
 * when a row is tapped. The board id comes from the launching intent and is sent with every page
 * request. The first page is requested in onCreate, and later pages come through refreshOrLoadmore
 * with the page index and scroll state that the base list class keeps. Each response is parsed
 * with fastjson and merged into the shared dataList, and the adapter is told to redraw. The
 * response's page count then decides whether pull-to-load-more stays enabled.
 */
package com.cyreto.studentupzm.activity.home.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.adapter.bbs.PostListAdapter;
import com.cyreto.studentupzm.bean.PostListModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;

import org.apache.http.Header;

/**
 * 精华帖
 */
public class PostGoodListActivity extends BaseListActivity<PostListModel> implements View.OnClickListener {
    /**
     * Built in initializeView over the inherited dataList, so the request callback only changes
     * dataList and then calls notifyDataSetChanged.
     */
    private PostListAdapter<PostListModel> adapter;
    private String bbsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_listview_activity);
        // Kept for the whole screen's lifetime, because every page request and every detail launch
        // reuses it.
        bbsId = getIntent().getStringExtra("bbsId");
        initializeNavigation();
        initializeData();
        // Fetches the page at the base class's currentPageIndex, which is the first page at this
        // point.
        loadDataFromServer();
        initializeView();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("星级情报");
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeView() {
        super.initializeView();
        adapter = new PostListAdapter<>(context,dataList);
        data_listview.setAdapter(adapter);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // With no network no request is sent and the list is left as it is; only a toast is shown.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestStarPostList(bbsId, Constants.PAGE_SIZE, currentPageIndex);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle bundle=new Bundle();
        bundle.putString("bbsId", bbsId);
        // The list position is shifted by one, so view row 0 is not a data row: tapping position 1
        // opens dataList index 0.
        bundle.putString("postId",dataList.get(position-1).getPostId());
        gotoActivity(PostDetailActivity.class,bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           
            default:
                break;
        }
    }

    /**
     * 帖子列表
     */
    private void requestStarPostList(String bbsId, int rows, int page) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("bbsId", bbsId + "");
        params.put("page", page + "");
        params.put("rows", rows + "");
        // Every request sends isEssence as "true" and superType as "1", and page and rows go out
        // as strings.
        params.put("isEssence", "true");
        params.put("superType", "1");
        ZnzHttpClient.post(activity, "https://www.campus-board.example/api/s/postList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject response = JSON.parseObject(content);
                // A statusCode of 20011 hands the server message to againLogin, 0 is taken as
                // success, and any other code shows the message.
                if (response.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (response.getIntValue("statusCode") == 0) {
                    // A refresh replaces the rows already shown, while a load-more appends the new
                    // page after them.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(response.getString("postList"), PostListModel.class));
                    adapter.notifyDataSetChanged();
                    stopRefreshOrLoadmore();
                    // pageCount arrives as a string and Integer.parseInt turns it into a number.
                    // Zero shows the empty view, and load-more stays on only while page < count.
                    // For example, page 2 of 3 keeps it enabled, and page 3 of 3 turns it off.
                    int count = Integer.parseInt(response.getString("pageCount"));
                    if (count == 0) {
                        showNoDate();
                    }
                    if (page < count) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
        // The base class is updated first, so the page index passed in is the one that is
        // requested.
        super.refreshOrLoadmore(currentPageIndex, scrollState);
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestStarPostList(bbsId, Constants.PAGE_SIZE, currentPageIndex);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

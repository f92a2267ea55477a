/*
 * Pages through recommended communities for the community id passed in the "id" extra, using
 * BaseListActivity's dataList, data_listview, currentPageIndex and scrollState. The adapter is
 * bound to dataList before the first request. Both the first load and pull refresh or load-more go
 * through requestRecommend. Its success callback clears dataList only in REFRESH state, appends
 * the page's "objects", and keeps load-more enabled while the page number is below pageSum.
 * Tapping a row opens CommunityDetailActivity with that item's record id and name.
 */
package com.cyreto.studentupzm.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityDetailActivity;
import com.cyreto.studentupzm.adapter.community.RecommandCommunityAdapter;
import com.cyreto.studentupzm.bean.RecommandCommunityModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;

import org.apache.http.Header;

public class RecommandCommunityListActivity extends BaseListActivity<RecommandCommunityModel> implements View.OnClickListener {

    private static final String TAG = "RecommendUsActivity";

    private String id;

    private RecommandCommunityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommand_community);
        // This id is sent as "searchId" on every request, including later pages.
        id = getIntent().getStringExtra("id");
        initializeNavigation();
        initializeView();
        loadDataFromServer();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("可能关注");
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // The adapter wraps dataList itself, so the callback only changes dataList and then calls
        // notifyDataSetChanged.
        adapter = new RecommandCommunityAdapter(activity, dataList);
        data_listview.setAdapter(adapter);
        data_listview.setOnItemClickListener(this);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        if (NetUtil.isNetworkAvailable(activity)) {
            showLoding();
            // The first page uses the base class's currentPageIndex, with Constants.PAGE_SIZE as
            // rows.
            requestRecommend(id, currentPageIndex, Constants.PAGE_SIZE);
            resetRefresh();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void requestRecommend(final String id, final int page, final int size) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("searchId", id);//社区id
        params.put("page", page + "");
        params.put("rows", size + "");
        params.put("type", "2");
        ZnzHttpClient.post(this, "https://www.campus-app.example/api/s/recomendInfo.json", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                LogUtil.e("content:" + content);
                JSONObject json = JSON.parseObject(content);
                // Every branch calls stopRefreshOrLoadmore, so a pull gesture ends whatever the
                // server answers; 20011 goes to dataManager.againLogin with the server message.
                if (json.getIntValue("statusCode") == 20011) {
                    hideLoding();
                    stopRefreshOrLoadmore();
                    dataManager.againLogin(json.getString("message"), activity);
                } else if (json.getIntValue("statusCode") == 0) {
                    hideLoding();
                    JSONObject jsonData = JSON.parseObject(json.getString("pageData"));

                    // Only a refresh replaces the list; a load-more appends the next page after
                    // the rows already shown.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(jsonData.getString("objects"), RecommandCommunityModel.class));
                    stopRefreshOrLoadmore();
                    adapter.notifyDataSetChanged();
                    // pageSum is the page count, e.g. with pageSum 3, pages 1 and 2 enable
                    // load-more and page 3 disables it; parseInt throws if the field is missing.
                    int pageCount = Integer.parseInt(jsonData.getString("pageSum"));
                    if (page < pageCount) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    hideLoding();
                    stopRefreshOrLoadmore();
                    dataManager.showToast(json.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Ends the loading indicator and the pull state when the request fails.
                hideLoding();
                stopRefreshOrLoadmore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.data_listview:
                Bundle bundle = new Bundle();
                // data_listview rows map to dataList at position - 1, so row position 1 opens
                // dataList item 0.
                bundle.putString("id", dataList.get(position - 1).getRecordId());
                bundle.putString("name", dataList.get(position - 1).getName());
                gotoActivity(CommunityDetailActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
        // super.refreshOrLoadmore receives the page index and state before the request; the
        // currentPageIndex parameter here shadows the field.
        super.refreshOrLoadmore(currentPageIndex, scrollState);
        if (NetUtil.isNetworkAvailable(activity)) {
            requestRecommend(id, currentPageIndex, Constants.PAGE_SIZE);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }
}

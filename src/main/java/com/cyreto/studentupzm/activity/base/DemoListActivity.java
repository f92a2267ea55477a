/*
 * Sample list screen built on BaseListActivity: it sets a layout holding the refresh list, sets
 * the title, and then in initializeView binds a DemoAdapter over the inherited dataList. Each page
 * request passes through refreshOrLoadmore. There the base class first handles the offline case,
 * and this class then posts the stored access token with a page number and Constants.PAGE_SIZE
 * rows. The reply stops the pull indicators before its status is checked, and a transport failure
 * stops them as well.
 */
package com.cyreto.studentupzm.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.DemoAdapter;
import com.cyreto.studentupzm.bean.DemoModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;

import org.apache.http.Header;

public class DemoListActivity extends BaseListActivity<DemoModel> implements View.OnClickListener {

    private DemoAdapter<DemoModel> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain R.id.data_listview, because super.initializeView looks it up.
        setContentView(R.layout.demo_listview_activity);

        initializeNavigation();
        initializeData();
        loadDataFromServer();
        // initializeView runs last, after loadDataFromServer, so the list and its adapter are
        // wired only at the end of onCreate.
        initializeView();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("学区房");
    }


    @Override
    protected void initializeView() {

        super.initializeView();
        adapter = new DemoAdapter<>(context, dataList);
        data_listview.setAdapter(adapter);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
    }

    @Override
    protected void initializeData() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Delegates to the base onItemClick, which is empty, so a tap on a row has no effect.
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void requestPostQuestionListData(String accessToken, int pageSum, int index) {

        RequestParams params = new RequestParams();
        params.put("accessToken", accessToken);
        // Both values are sent as strings: loading page 2 sends page=2 and rows equal to
        // Constants.PAGE_SIZE.
        params.put("page", index + "");
        params.put("rows", pageSum + "");

        // The response runs the shared checks: a login-expiry code and a toast for any other
        // nonzero status, and stops the indicators.
        ZnzHttpClient.post(activity, "https://www.school.example/api/s/postList", params, new ZnzHttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Stopping the indicators first means they end even if parsing the body throws.
                stopRefreshOrLoadmore();

                JSONObject jsonResponse = JSON.parseObject(content);
                // 20011: 登录失效，需要重新登录
                if (jsonResponse.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jsonResponse.getString("message"), activity);
                } else if (jsonResponse.getIntValue("statusCode") != 0) {
                    dataManager.showToast(jsonResponse.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                stopRefreshOrLoadmore();
            }
        });
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE state) {
        // super runs first, so the offline indicator stop and the page rollback happen before this
        // method's own network check.
        super.refreshOrLoadmore(currentPageIndex, state);

        // Network is checked before every page. When offline, a short toast is shown and no
        // request is sent; the base class stops the indicators.
        if (NetUtil.isNetworkAvailable(activity)) {

            // The token is read with readTempData under the key access_token, unlike DemoActivity,
            // which uses getAccessToken.
            requestPostQuestionListData(dataManager.readTempData("access_token"), Constants.PAGE_SIZE, currentPageIndex);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }

}

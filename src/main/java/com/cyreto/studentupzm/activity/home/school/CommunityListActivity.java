/*
 * Shows a paged list of communities near one school, whose id and name arrive as intent extras,
 * and opens a community's detail screen when a row is tapped. Pages are fetched from a search
 * endpoint by schoolId, page and rows. Each response is added to the inherited dataList, which the
 * adapter wraps directly, so notifyDataSetChanged is enough to show the new rows. The base list
 * class drives refresh and load-more through refreshOrLoadmore.
 */
package com.cyreto.studentupzm.activity.home.school;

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
import com.cyreto.studentupzm.activity.home.community.CommunityDetailActivity;
import com.cyreto.studentupzm.adapter.community.CommunityAdapter;
import com.cyreto.studentupzm.bean.CommunityListModel;
import com.cyreto.studentupzm.bean.CommunityModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;

import org.apache.http.Header;

public class CommunityListActivity extends BaseListActivity<CommunityListModel> {
    private String schoolId;
    private String schoolName;
    private CommunityAdapter<CommunityModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_nearbyhouse);
        // Both extras are read before initializeNavigation, which builds the title from
        // schoolName, and before the first request, which sends schoolId.
        schoolId = getIntent().getStringExtra("schoolId");
        schoolName = getIntent().getStringExtra("schoolName");
        initializeNavigation();
        initializeView();
        loadDataFromServer();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName(schoolName+" 学区房");
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // The adapter holds the same dataList that the response handler fills, so later pages need
        // no new adapter.
        adapter = new CommunityAdapter<>(context, dataList);
        data_listview.setAdapter(adapter);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // Requests the page in the inherited currentPageIndex with Constants.PAGE_SIZE rows.
        // Without a network only a toast is shown and the list is left as it was.
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestCommunityListData(Constants.PAGE_SIZE, currentPageIndex);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle bundle = new Bundle();
        // List positions run one ahead of dataList indexes: position 1 maps to dataList.get(0).
        bundle.putString("id", dataList.get(position - 1).getCommunityId());
        bundle.putString("name", dataList.get(position - 1).getCommunityName());
        gotoActivity(CommunityDetailActivity.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestCommunityListData(final int rows, final int page) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("schoolId", schoolId);
        params.put("page", "" + page);
        params.put("rows", "" + rows);
        ZnzHttpClient.post(this, "https://www.campus-homes.example/api/s/searchCommunityBySchoolId", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                com.alibaba.fastjson.JSONObject jsonObject_token = JSON.parseObject(content);
                // Both 20011 and every status other than 0 lead to againLogin with the server's
                // message; only status 0 touches the list.
                final int returnStatusCode = jsonObject_token.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(jsonObject_token.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    // A refresh replaces the list, while load-more appends the new page to the
                    // rows already shown.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(jsonObject_token.getString("communityList"), CommunityListModel.class));
                    stopRefreshOrLoadmore();
                    adapter.notifyDataSetChanged();
                    // communityCount is compared with the requested page number to decide whether
                    // pull-to-load stays on. With page 2 and a count of 5 it stays enabled; with
                    // page 5 and a count of 5 it is switched off. A count of 0 also shows the
                    // empty view.
                    int integer = Integer.parseInt(jsonObject_token.getString("communityCount"));
                    if (integer == 0) {
                        showNoDate();
                    }
                    if (page < integer) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    dataManager.againLogin(jsonObject_token.getString("message"), activity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE state) {
        // Fetches the page index handed in by the base list, using the same page size as the first
        // load; offline it only shows a toast.
        super.refreshOrLoadmore(currentPageIndex, state);
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestCommunityListData(Constants.PAGE_SIZE, currentPageIndex);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }
}

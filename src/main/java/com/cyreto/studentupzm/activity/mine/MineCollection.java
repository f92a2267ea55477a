/*
 * Shows the user's followed items as a paged list with two tabs, type 1 and type 2, and keeps the
 * selected tab in collectType. Selecting a tab goes through changeUi, which resets to page 1 and
 * calls requestCollectionList. Pull gestures arrive through refreshOrLoadmore with a page index
 * supplied by BaseListActivity. Each successful response clears dataList on refresh or appends to
 * it on load-more, rebuilds the adapter in initializeData, and turns pull-to-load on or off by
 * comparing the requested page with pageSum. A tapped row opens a school or community detail
 * screen, chosen by collectType and, for schools, by the item's school type.
 */
package com.cyreto.studentupzm.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityDetailActivity;
import com.cyreto.studentupzm.activity.home.school.PrimarySchoolDetaiActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolDetailActivity;
import com.cyreto.studentupzm.adapter.collection.CollectionAdapter;
import com.cyreto.studentupzm.bean.CollectionListModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

import java.util.List;

/**
 * 我的收藏
 */
public class MineCollection extends BaseListActivity<CollectionListModel> implements View.OnClickListener {

    private LinearLayout llChooseOne;
    private LinearLayout llChooseTwo;
    private TextView tvOne, tvTwo;
    private ImageView ivOne, ivTwo;
    /**
     * Selected tab, 1 or 2. changeUi sets it, and it decides the type sent to the server, the
     * value handed to the adapter and which detail screen a row opens.
     */
    private int collectType = 1;
    private CollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initializeNavigation();
        // initializeView must run before loadDataFromServer. Its changeUi(1) sets collectType and
        // resets currentPageIndex to 1, which the load then uses, and it also sends its own
        // request for page 1 of type 1.
        initializeView();
        loadDataFromServer();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        nav_title.setText("我的关注");
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        llChooseOne = (LinearLayout) ViewHolder.init(this, R.id.llChooseOne);
        llChooseOne.setOnClickListener(this);
        llChooseTwo = (LinearLayout) ViewHolder.init(this, R.id.llChooseTwo);
        llChooseTwo.setOnClickListener(this);
        tvOne = (TextView) ViewHolder.init(this, R.id.tvOne);
        tvTwo = (TextView) ViewHolder.init(this, R.id.tvTwo);
        ivOne = (ImageView) ViewHolder.init(this, R.id.ivOne);
        ivTwo = (ImageView) ViewHolder.init(this, R.id.ivTwo);
        changeUi(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        showLoding();
        if (NetUtil.isNetworkAvailable(activity)) {
            // currentPageIndex is the page asked for; the response compares it with pageSum, to
            // decide whether pull-to-load stays on.
            requestCollectionList(collectType, Constants.PAGE_SIZE, currentPageIndex);
            resetRefresh();
        } else {
            // Offline, only a toast is shown and dataList is left as it was.
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {
        super.initializeData();
        // A new adapter is made on every call, so it always gets the current collectType and the
        // list as filled by the latest response.
        adapter = new CollectionAdapter(activity, dataList, collectType);
        data_listview.setAdapter(adapter);
        // An empty dataList shows the no-data view and any other list hides it; for example, a
        // refresh that returned no objects leaves the list empty.
        if (dataList.size() == 0) {
            showNoDate();
        } else {
            hideNoDate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llChooseOne:
                changeUi(1);
                break;
            case R.id.llChooseTwo:
                changeUi(2);
                break;
        }
    }

    /**
     * Both tabs are reset first, then the selected one gets the orange text and visible marker.
     * Any value other than 1 or 2 leaves both tabs unselected and sends no request. A tab starts
     * at page 1.
     */
    private void changeUi(int select) {
        currentPageIndex = 1;
        tvOne.setTextColor(getResources().getColor(R.color.text_color));
        tvTwo.setTextColor(getResources().getColor(R.color.text_color));
        ivOne.setVisibility(View.INVISIBLE);
        ivTwo.setVisibility(View.INVISIBLE);
        switch (select) {
            case 1:
                tvOne.setTextColor(getResources().getColor(R.color.orange));
                tvTwo.setTextColor(getResources().getColor(R.color.text_color));
                ivOne.setVisibility(View.VISIBLE);
                ivTwo.setVisibility(View.INVISIBLE);
                collectType = 1;
                requestCollectionList(collectType, Constants.PAGE_SIZE, currentPageIndex);
                break;
            case 2:
                tvOne.setTextColor(getResources().getColor(R.color.text_color));
                tvTwo.setTextColor(getResources().getColor(R.color.orange));
                ivOne.setVisibility(View.INVISIBLE);
                ivTwo.setVisibility(View.VISIBLE);
                collectType = 2;
                requestCollectionList(collectType, Constants.PAGE_SIZE, currentPageIndex);
                break;
        }
        resetRefresh();
    }

    /**
     * Posts the access token, the type and the page. A refresh replaces dataList and a load-more
     * appends the page to it.
     */
    private void requestCollectionList(int type, int pageSize, int pageNumber) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("type", "" + type);
        params.put("page", pageNumber + "");
        params.put("rows", pageSize + "");
        ZnzHttpClient.post(activity, "https://www.school-app.example/api/s/collections", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSON.parseObject(content);
                // Status 20011 goes to againLogin, 0 is success, and any other code shows the
                // server message and hides the loading view.
                if (object.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(object.getString("message"), activity);
                } else if (object.getIntValue("statusCode") == 0) {
                    hideLoding();
                    // The collections value is parsed again as its own JSON object, which holds
                    // the objects array and pageSum.
                    JSONObject contentObject = JSON.parseObject(object.getString("collections"));
                    // scrollState comes from BaseListActivity. Clearing here, inside the response
                    // rather than before the request, keeps the old rows on screen until the new
                    // page has arrived.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    List<CollectionListModel> list = JSONObject.parseArray(contentObject.getString("objects"), CollectionListModel.class);
                    dataList.addAll(list);
                    initializeData();
                    stopRefreshOrLoadmore();
                    // pageSum is read as a string and parsed. A non-numeric value throws
                    // NumberFormatException at this point, after the list has already been
                    // updated.
                    int pageSum = Integer.parseInt(contentObject.getString("pageSum"));
                    // Example: with pageSum 3, page 2 leaves pull-to-load on and page 3 turns it
                    // off. With pageSum 0 the no-data view is shown, and since no page number is
                    // below 0, pull-to-load is turned off too.
                    if (pageSum == 0) showNoDate();
                    if (pageNumber < pageSum) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    hideLoding();
                    stopRefreshOrLoadmore();
                    dataManager.showToast(object.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = null;
        switch (parent.getId()) {
            case R.id.data_listview:
                switch (collectType) {
                    case 1:
                        // Rows are read at position - 1, so the clicked list position is one more
                        // than the item's index in dataList. The school type string is parsed to
                        // an int: 1 opens PrimarySchoolDetaiActivity, 2 and 3 open
                        // SchoolDetailActivity, and any other value opens nothing. The number is
                        // passed on again as a string under type.
                        int type = Integer.parseInt(dataList.get(position - 1).getSchoolType());
                        switch (type) {
                            case 1:
                                bundle = new Bundle();
                                bundle.putString("schoolName", dataList.get(position - 1).getName());
                                bundle.putString("schoolId", dataList.get(position - 1).getSchoolId());
                                bundle.putString("type", type + "");
                                gotoActivity(PrimarySchoolDetaiActivity.class, bundle);
                                break;
                            case 2:
                                bundle = new Bundle();
                                bundle.putString("schoolName", dataList.get(position - 1).getName());
                                bundle.putString("schoolId", dataList.get(position - 1).getSchoolId());
                                bundle.putString("type", type + "");
                                gotoActivity(SchoolDetailActivity.class, bundle);
                                break;
                            case 3:
                                bundle = new Bundle();
                                bundle.putString("schoolName", dataList.get(position - 1).getName());
                                bundle.putString("schoolId", dataList.get(position - 1).getSchoolId());
                                bundle.putString("type", type + "");
                                gotoActivity(SchoolDetailActivity.class, bundle);
                                break;
                        }
                        break;
                    case 2:
                        // Type 2 rows open CommunityDetailActivity with the community id, under
                        // the keys name and id instead of the school keys.
                        bundle = new Bundle();
                        bundle.putString("name", dataList.get(position - 1).getName());
                        bundle.putString("id", dataList.get(position - 1).getCommunityId());
                        gotoActivity(CommunityDetailActivity.class, bundle);
                        break;
                }
                break;
        }
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, BaseListActivity.STATE state) {
        super.refreshOrLoadmore(currentPageIndex, state);
        // The currentPageIndex parameter given by the base class shadows the field and is the page
        // requested. collectType still holds the current tab, so pull gestures page only through
        // the selected tab.
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestCollectionList(collectType, Constants.PAGE_SIZE, currentPageIndex);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }
}

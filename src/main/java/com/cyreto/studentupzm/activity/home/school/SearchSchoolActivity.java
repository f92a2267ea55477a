/*
 * Shows server search results for a keyword passed in the launching intent as a paged,
 * pull-to-refresh school list, and routes a tapped result according to the "from" extra. onCreate
 * reads the extras and opens the local DAOs, then builds the header and fires the first request;
 * refreshOrLoadmore fires each later page. Each successful response fills the shared dataList,
 * posts the total count through mHandler to the header, and enables load-more only while the page
 * is below pageSum. A tap opens a detail or nearby page, or, after confirmation, stores the school
 * in a comparison table capped at 10 rows; the keyword also goes into a search history capped at
 * 10 rows.
 */
package com.cyreto.studentupzm.activity.home.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.ContrastListActivity;
import com.cyreto.studentupzm.adapter.school.ContrastSchoolAdapter;
import com.cyreto.studentupzm.bean.ContrastSchoolModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.dao.JuniorSchoolBean;
import com.cyreto.studentupzm.dao.JuniorSchoolDao;
import com.cyreto.studentupzm.dao.PrimarySchoolBean;
import com.cyreto.studentupzm.dao.PrimarySchoolDao;
import com.cyreto.studentupzm.dao.SearchHistoryBean;
import com.cyreto.studentupzm.dao.SearchHistoryDao;
import com.cyreto.studentupzm.dao.SeniorSchoolBean;
import com.cyreto.studentupzm.dao.SeniorSchoolDao;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ios.ActionSheetDialog.UIAlertDialog;

import java.sql.SQLException;

import org.apache.http.Header;

/**
 * 学校搜索结果页面
 */
public class SearchSchoolActivity extends BaseListActivity<ContrastSchoolModel> implements View.OnClickListener {
    private final   static  String         TAG     = "RecommendUsActivity";


    private TextView                       tvHeader;
    /**
     * Shows the "total" string from the latest successful response, set only through mHandler.
     */
    private TextView                       tvResultCount;
    private ContrastSchoolAdapter          schoolAdapter;
    /**
     * Keyword from the intent, used as the header text, the request's searchWord and the search
     * history key.
     */
    private String                         searchWord;
    /**
     * History table plus one comparison table per school type; insertSchool picks primary, junior
     * or senior by type 1, 2 or 3.
     */
    private SearchHistoryDao               searchHistoryDao;
    private SeniorSchoolDao                seniorSchoolDao;
    private JuniorSchoolDao                juniorSchoolDao;
    private PrimarySchoolDao               primarySchoolDao;
    /**
     * 0：对比列表
     * 1：学校列表
     * 2：学校周边
     * 3:学校搜索
     */
    private int                            from;
    private int                            searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_detail_activity);
        // A missing extra defaults to 0, so the page behaves as the comparison-list case.
        from = getIntent().getIntExtra("from",0);
        searchWord = getIntent().getStringExtra("searchWord");
        searchHistoryDao = new SearchHistoryDao(this);
        primarySchoolDao = new PrimarySchoolDao(activity);
        juniorSchoolDao = new JuniorSchoolDao(activity);
        seniorSchoolDao = new SeniorSchoolDao(activity);
        initializeNavigation();
        initializeView();
        // The request needs the adapter and header views that initializeView has just created;
        // initializeData does nothing.
        loadDataFromServer();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("学校搜索");
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        View view = LayoutInflater.from(activity).inflate(R.layout.header_search, null);
        // Adding this header shifts item positions, which is why onItemClick skips position 1 and
        // reads dataList at position - 2.
        data_listview.addHeaderView(view);
        schoolAdapter = new ContrastSchoolAdapter(activity, dataList);
        data_listview.setAdapter(schoolAdapter);

        tvHeader = ViewHolder.init(view, R.id.tvHeader);
        tvResultCount = ViewHolder.init(view, R.id.tvResultCount);

        // String concatenation turns a missing search word into the text "null" rather than
        // failing.
        tvHeader.setText("关于“"+searchWord+"”的搜索");
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        showLoding();
        if (NetUtil.isNetworkAvailable(activity)) {
            // The first load starts from an empty list so results from an earlier search never
            // stay above the new page.
            if (dataList.size() > 0) {
                dataList.clear();
            }
            resetRefresh();
            requestSrearchList(searchWord, currentPageIndex, Constants.PAGE_SIZE);
        } else {
            hideLoding();
            // Without a network no request is sent and the list is left as it was.
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Each case returns early for position 1, the inflated header, so tapping it records no
        // history; any other position maps to dataList index position - 2, so position 2 is index
        // 0.
        switch (from){
            case 0:
                if (position != 1){
                    // The school is saved to its type's comparison table only when the user
                    // confirms in the dialog.
                    final ContrastSchoolModel school = dataList.get(position - 2);
                    // The title is the tapped school's name.
                    new UIAlertDialog(activity).builder().setTitle(dataList.get(position - 2).getSchoolName())
                            .setMsg("是否将其加入对比列表")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The type string must parse as an int; a value outside 1 to 3 stores
                            // nothing but still opens the comparison list.
                            insertSchool(Integer.parseInt(school.getSchoolType()), school.getSchoolName(), school.getSchoolId());
                            Intent intent = new  Intent(activity, ContrastListActivity.class);
                            intent.putExtra("index",1);
                            // CLEAR_TOP closes any activities above an existing
                            // ContrastListActivity in the task instead of stacking a new copy on
                            // top, and finish removes this search page as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
                    // Breaking here records the keyword in history as soon as the dialog opens,
                    // whether or not the user confirms.
                    break;
                }
                return;
            case 1:
                if (position != 1){
                    int type = Integer.parseInt(dataList.get(position - 2).getSchoolType());
                    Bundle bundle = new Bundle();
                    bundle.putString("schoolId", dataList.get(position - 2).getSchoolId());
                    bundle.putString("schoolName", dataList.get(position - 2).getSchoolName());
                    bundle.putString("type", dataList.get(position - 2).getSchoolType());
                    // Primary schools (type 1) have their own detail page; junior and senior (2
                    // and 3) share one; any other type opens nothing but still records history.
                    switch (type) {
                        case 1:
                            gotoActivity(PrimarySchoolDetaiActivity.class, bundle);
                            break;
                        case 2:
                            gotoActivity(SchoolDetailActivity.class, bundle);
                            break;
                        case 3:
                            gotoActivity(SchoolDetailActivity.class, bundle);
                            break;
                    }
                    break;
                }
                return;
            case 2:
                if (position != 1){
                    Bundle bundle = new Bundle();
                    // The nearby page receives the school's coordinates and identity under its own
                    // key names, not the ones the detail pages use.
                    bundle.putString("id", dataList.get(position - 2).getSchoolId());
                    bundle.putString("latitude", dataList.get(position - 2).getLatitude());
                    bundle.putString("longitude", dataList.get(position - 2).getLongitude());
                    bundle.putString("type", dataList.get(position - 2).getSchoolType());
                    bundle.putString("name", dataList.get(position - 2).getSchoolName());
                    gotoActivity(SchoolAreaActivity.class, bundle);
                    break;
                }
                return;
            case 3:
                // Same routing as the school-list case.
                if (position != 1){
                    int type = Integer.parseInt(dataList.get(position - 2).getSchoolType());
                    Bundle bundle = new Bundle();
                    bundle.putString("schoolId", dataList.get(position - 2).getSchoolId());
                    bundle.putString("schoolName", dataList.get(position - 2).getSchoolName());
                    bundle.putString("type", dataList.get(position - 2).getSchoolType());
                    switch (type) {
                        case 1:
                            gotoActivity(PrimarySchoolDetaiActivity.class, bundle);
                            break;
                        case 2:
                            gotoActivity(SchoolDetailActivity.class, bundle);
                            break;
                        case 3:
                            gotoActivity(SchoolDetailActivity.class, bundle);
                            break;
                    }
                    break;
                }
                return;
        }
        // Reached after any case that breaks, and also for a "from" value outside 0 to 3.
        insertHistoryData(searchWord);
    }


    /**
     * 搜索学校列表
     * @param order
     * @param page
     * @param rows
     */
    private void requestSrearchList(String order, final int page, int rows){
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("searchWord", order);
        params.put("searchType", "1");
        // Page and row counts travel as strings.
        params.put("page", "" + page);
        params.put("rows", "" + rows);
        ZnzHttpClient.post(activity, "https://www.api-host.example/api/s/search", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The parent handler runs first; the body is then parsed from the inherited
                // content field.
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject= JSON.parseObject(content);

                // Status 20011 hands the server message to the re-login flow, 0 is success, and
                // any other status is shown as a toast.
                if (jsonObject.getIntValue("statusCode") == 20011){
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                }else if(jsonObject.getIntValue("statusCode") == 0){
                    hideLoding();
                    // A refresh replaces the list, while a load-more appends the next page to what
                    // is already shown.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("results"));
                    dataList.addAll(JSONObject.parseArray(jsonObject1.getString("objects"), ContrastSchoolModel.class));
                    // The total count reaches the header through mHandler as a what 1 message
                    // carrying the raw string.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = jsonObject1.getString("total");
                    mHandler.sendMessage(msg);
                    schoolAdapter.notifyDataSetChanged();
                    stopRefreshOrLoadmore();
                    if (dataList.size() == 0) {
                        showNoDate();
                    } else {
                        hideNoDate();
                    }
                    // A blank pageSum counts as 0 pages, which shows the empty state even when
                    // objects were returned.
                    String pageSum = jsonObject1.getString("pageSum");
                    if (StringUtil.isBlank(pageSum)){
                        pageSum = "0";
                    }
                    int pageSumInt = Integer.parseInt(pageSum);
                    if (pageSumInt == 0){
                        showNoDate();
                    }
                    // For example, with pageSum 3, page 2 keeps load-more on and page 3 turns it
                    // off; pageSum 0 always turns it off.
                    if (page < pageSumInt){
                        data_listview.setPullLoadEnable(true);
                    }else{
                        data_listview.setPullLoadEnable(false);
                    }
                }else {
                    // Loading and pull indicators are stopped here too so the list does not stay
                    // stuck in a refreshing state.
                    hideLoding();
                    stopRefreshOrLoadmore();
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request only ends the indicators; the list keeps whatever it already
                // showed.
                hideLoding();
                stopRefreshOrLoadmore();
            }
        });
    }

    /**
     * Built as a field initializer while the activity is constructed on the main thread, so
     * handleMessage updates the header on that thread.
     */
    private  Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1, the result count, is handled; other messages are ignored.
            switch (msg.what){
                case 1:
                    String result = (String) msg.obj;
                    tvResultCount.setText(result);
                    break;
            }
        }
    };

    /**
     * The keyword serves as both id and word, so each keyword is stored once in the history.
     */
    private void insertHistoryData(String keyword){
        SearchHistoryBean dataBean = new SearchHistoryBean();
        dataBean.setId(keyword);
        dataBean.setWord(keyword);
        dataBean.setType("bbs");
        try {
            // A repeated keyword is deleted and saved again, keeping the count unchanged while
            // re-adding it as a new row.
            if (searchHistoryDao.isExist("id", dataBean.getId())) {
                searchHistoryDao.deleteById("id", dataBean.getId());
                searchHistoryDao.save(dataBean);
            } else {
                // With 10 rows and a new keyword, the first row from queryAll is removed before
                // saving, so the table stays at 10.
                if (searchHistoryDao.countOf() >= 10) {
                    SearchHistoryBean first = searchHistoryDao.queryAll().get(0);
                    searchHistoryDao.delete(first);
                }
                searchHistoryDao.save(dataBean);
            }
            LogUtil.d("数据库长度："+searchHistoryDao.countOf());
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e("db sql exception", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("db exception", e.toString());
        }
    }

    /**
     * Saves a school into the comparison table for its type, keyed by schoolId, using the same
     * replace-or-evict pattern as the search history; types outside 1 to 3 do nothing.
     */
    private void insertSchool(int type, String schoolName, String schoolId){
        switch (type){
            case 1:
                PrimarySchoolBean primarySchoolBean = new PrimarySchoolBean();
                primarySchoolBean.setSchoolName(schoolName);
                primarySchoolBean.setSchoolId(schoolId);
                try {
                    if (primarySchoolDao.isExist("schoolId", primarySchoolBean.getSchoolId())) {
                        primarySchoolDao.deleteById("schoolId", primarySchoolBean.getSchoolId());
                        primarySchoolDao.save(primarySchoolBean);
                    } else {
                        // Capped at 10 per type: a new school evicts the first row returned by
                        // queryAll.
                        if (primarySchoolDao.countOf() >= 10) {
                            PrimarySchoolBean first = primarySchoolDao.queryAll().get(0);
                            primarySchoolDao.delete(first);
                        }
                        primarySchoolDao.save(primarySchoolBean);
                    }
                } catch (SQLException e) {
                    // Errors are only printed; the caller still moves on to the comparison list.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Same logic as the primary case, against the junior school table.
                JuniorSchoolBean juniorSchoolBean = new JuniorSchoolBean();
                juniorSchoolBean.setSchoolName(schoolName);
                juniorSchoolBean.setSchoolId(schoolId);
                try {
                    if (juniorSchoolDao.isExist("schoolId", juniorSchoolBean.getSchoolId())) {
                        juniorSchoolDao.deleteById("schoolId", juniorSchoolBean.getSchoolId());
                        juniorSchoolDao.save(juniorSchoolBean);
                    } else {
                        if (juniorSchoolDao.countOf() >= 10) {
                            JuniorSchoolBean first = juniorSchoolDao.queryAll().get(0);
                            juniorSchoolDao.delete(first);
                        }
                        juniorSchoolDao.save(juniorSchoolBean);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // Same logic as the primary case, against the senior school table.
                SeniorSchoolBean seniorSchoolBean = new SeniorSchoolBean();
                seniorSchoolBean.setSchoolName(schoolName);
                seniorSchoolBean.setSchoolId(schoolId);
                try {
                    if (seniorSchoolDao.isExist("schoolId", seniorSchoolBean.getSchoolId())) {
                        seniorSchoolDao.deleteById("schoolId", seniorSchoolBean.getSchoolId());
                        seniorSchoolDao.save(seniorSchoolBean);
                    } else {
                        if (seniorSchoolDao.countOf() >= 10) {
                            SeniorSchoolBean first = seniorSchoolDao.queryAll().get(0);
                            seniorSchoolDao.delete(first);
                        }
                        seniorSchoolDao.save(seniorSchoolBean);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void refreshOrLoadmore(int currentPage, STATE scrollState) {
        super.refreshOrLoadmore(currentPage, scrollState);
        // The base context is cast to Activity for the network check, so it must be an Activity.
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestSrearchList(searchWord, currentPage, Constants.PAGE_SIZE);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }


}

/*
 * Searches by keyword as the user types, showing a community count, a school count and a list of
 * past words kept in a local SearchHistoryDao. Each change to the text fires requestSrearchList
 * with searchType 2. On success it stores the total for the community row and chains
 * requestSrearchCommunityList with searchType 1, whose total fills the school row and decides
 * between the result panel and the no-result panel. Both counts reach their TextViews through
 * mHandler messages. Tapping a count row opens the matching detail search and records the word.
 * Tapping a history row puts the word back into the box, which searches again.
 */
package com.cyreto.studentupzm.activity.home.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.school.SearchSchoolActivity;
import com.cyreto.studentupzm.adapter.bbs.SearchHistoryAdapter;
import com.cyreto.studentupzm.adapter.community.CommunityAdapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.CommunityListModel;
import com.cyreto.studentupzm.bean.ContrastSchoolModel;
import com.cyreto.studentupzm.dao.SearchHistoryBean;
import com.cyreto.studentupzm.dao.SearchHistoryDao;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.znz.ZNZSwitch;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Searches schools and communities by keyword and keeps a search history.
 */
public class SearchActivity extends BaseListActivity<BaseModel> implements View.OnClickListener {
    private static final String TAG = "RecommendUsActivity";
    private EditText etSearch;
    private ListView lvResult;
    private LinearLayout llHistory;
    private ListView lvHistory;
    private ImageView ivClear;
    private LinearLayout llClear;
    private LinearLayout llNoSearch;
    private LinearLayout llHistoryTip;
    private LinearLayout llSchool;
    private LinearLayout llCommunity;
    private LinearLayout llResult;
    private TextView tvSchool;
    private TextView tvSchoolCount;
    private TextView tvCommunity;
    private TextView tvCommunityCount;
    /**
     * Latest total from the searchType 2 request, which is also copied into resultOne.
     */
    private String community;
    private CommunityAdapter communityAdapter;
    private List<CommunityListModel> communityList = new ArrayList<>();
    private List<ContrastSchoolModel> schoolList = new ArrayList<>();
    private SearchHistoryAdapter<SearchHistoryBean> historyAdapter;
    private List<SearchHistoryBean> dataHistoryList = new ArrayList<>();
    private ZNZSwitch swMode;
    private SearchHistoryDao searchHistoryDao;
    /**
     * schoolCount and communityCount start as null and are set only after a successful search
     * reply; they gate the two row clicks.
     */
    private String schoolCount;
    private String communityCount;
    /**
     * Read from the "from" extra (default 0) and only passed on unchanged to SearchSchoolActivity
     * and SearchCommunityActivity.
     */
    private int from;
    /**
     * resultOne and resultTwo hold the totals of the first and second request; the second callback
     * compares both with "0" to decide whether anything was found.
     */
    private String resultOne;
    private String resultTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_search);
        from = getIntent().getIntExtra("from",0);
        // The DAO must exist before initializeData, which queries it at its end.
        searchHistoryDao = new SearchHistoryDao(this);
        initializeNavigation();
        // initializeView must run before initializeData, which attaches the history adapter and
        // the text watcher to views looked up there.
        initializeView();
        initializeData();
    }


    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        nav_title.setVisibility(View.VISIBLE);
        nav_title.setText("学校/小区搜索");
        nav_right.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded each time the screen returns, so a word saved just before opening a
        // detail screen shows up on coming back; on first start this runs after initializeData's
        // own query.
        queryHistoryData();
    }

    @Override
    protected void initializeView() {
        swMode = (ZNZSwitch) ViewHolder.init(this, R.id.swMode);
        // The mode switch is looked up only so that it can be hidden.
        swMode.setVisibility(View.GONE);
        etSearch = (EditText) ViewHolder.init(activity, R.id.et_bbs_search);

        ivClear = (ImageView) ViewHolder.init(activity, R.id.ivClear);
        ivClear.setOnClickListener(this);
        llClear = (LinearLayout) ViewHolder.init(activity, R.id.llClear);
        llClear.setOnClickListener(this);
        llSchool = (LinearLayout) ViewHolder.init(activity, R.id.llSchool);
        llSchool.setOnClickListener(this);
        llCommunity = (LinearLayout) ViewHolder.init(activity, R.id.llCommunity);
        llCommunity.setOnClickListener(this);
        llResult = (LinearLayout) ViewHolder.init(activity, R.id.llResult);
        tvSchool = (TextView) ViewHolder.init(activity, R.id.tvSchool);
        tvSchoolCount = (TextView) ViewHolder.init(activity, R.id.tvSchoolCount);
        tvCommunity = (TextView) ViewHolder.init(activity, R.id.tvCommunity);
        tvCommunityCount = (TextView) ViewHolder.init(activity, R.id.tvCommunityCount);
        llResult = (LinearLayout) ViewHolder.init(activity, R.id.llResult);
        llHistory = (LinearLayout) ViewHolder.init(activity, R.id.llHistory);
        lvHistory = (ListView)ViewHolder.init(activity,R.id.lvHistory);
        // Both lists send taps to the same onItemClick, which tells them apart by the parent's id.
        lvHistory.setOnItemClickListener(this);

        llNoSearch = (LinearLayout) ViewHolder.init(activity, R.id.llNoSearch);
        llHistoryTip = (LinearLayout) ViewHolder.init(activity, R.id.llHistoryTip);
        lvResult = (ListView) ViewHolder.init(activity, R.id.lvResult);
        lvResult.setOnItemClickListener(this);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
    }

    @Override
    protected void initializeData() {
        historyAdapter = new SearchHistoryAdapter<SearchHistoryBean>(activity, dataHistoryList);
        lvHistory.setAdapter(historyAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText calls made by ivClear and by history
                // taps. A non-blank trimmed word resets the page to 1, shows the word in both rows
                // and starts a new search. A blank word goes back to the history panel without
                // sending any request.
                llNoSearch.setVisibility(View.GONE);
                if (!StringUtil.isBlank(etSearch.getText().toString().trim())) {
                    currentPageIndex = 1;
                    tvSchool.setText(etSearch.getText().toString().trim());
                    tvCommunity.setText(etSearch.getText().toString().trim());
                    // 2 is the searchType whose total ends up in the community row.
                    requestSrearchList(etSearch.getText().toString().trim(), 2);
                    ivClear.setBackgroundResource(R.drawable.searchbox_clos_hit);
                } else {
                    llResult.setVisibility(View.GONE);
                    llHistory.setVisibility(View.VISIBLE);
                    ivClear.setBackgroundResource(R.drawable.searchbox_clos);
                }
            }
        });
        // Must run after historyAdapter is created, because queryHistoryData calls
        // notifyDataSetChanged on it.
        queryHistoryData();
    }

    private void checkHistory() {
        // The history tip row shows only while at least one word is stored.
        if (dataHistoryList.size() > 0) {
            llHistoryTip.setVisibility(View.VISIBLE);
        } else {
            llHistoryTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivClear:
                // setText("") fires afterTextChanged with a blank word, so no request goes out;
                // this case also calls hideNoDate.
                etSearch.setText("");
                llHistory.setVisibility(View.VISIBLE);
                llNoSearch.setVisibility(View.GONE);
                llResult.setVisibility(View.GONE);
                ivClear.setBackgroundResource(R.drawable.searchbox_clos);
                hideNoDate();
                break;
            case R.id.llClear:
                try {
                    // Deletes every stored word and then reloads, which empties the list and hides
                    // the tip row; if deleteAll throws a SQLException, the reload is skipped.
                    searchHistoryDao.deleteAll();
                    queryHistoryData();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llSchool:
                // Until the school search has answered, schoolCount is null and the tap is
                // ignored.
                if (schoolCount == null) {
                    break;
                }
                // A total of "0" shows a toast instead of opening the school search; the word is
                // recorded in history only when the screen is actually opened.
                if (schoolCount.equals("0")){
                    dataManager.showToast("您搜索的学校不存在!");
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("searchWord", etSearch.getText().toString().trim());
                    bundle.putInt("from",from);
                    gotoActivity(SearchSchoolActivity.class, bundle);
                    insertHistoryData(etSearch.getText().toString().trim());
                }
                break;
            case R.id.llCommunity:
                // Works like the school row but is keyed on communityCount, which mHandler sets
                // from the first request's total.
                if(communityCount.equals("0")){
                    dataManager.showToast("您搜索的小区不存在!");
                }else{
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("searchWord", etSearch.getText().toString().trim());
                    bundle1.putInt("from",from);
                    gotoActivity(SearchCommunityActivity.class, bundle1);
                    insertHistoryData(etSearch.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.lvHistory:
                // Setting the text runs the search again through the text watcher, and the cursor
                // is then moved to the end of the restored word.
                etSearch.setText(dataHistoryList.get(position).getWord());

                dataManager.moveCursorEnd(etSearch);
                break;
        }
    }

    /**
     * First search request; on success it shows the result count and starts the second search.
     */
    private void requestSrearchList(final String order, int searchType) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("searchWord", order);
        params.put("searchType", searchType + "");
        ZnzHttpClient.post(activity, "https://www.app.example/api/s/search", params,
                new ZnzHttpResponse() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject responseJson = JSON.parseObject(content);

                        // Same status handling as elsewhere: 20011 asks the user to log in again,
                        // 0 is success, and anything else shows the server message.
                        if (responseJson.getIntValue("statusCode") == 20011) {
                            dataManager.againLogin(responseJson.getString("message"), activity);
                        } else if (responseJson.getIntValue("statusCode") == 0) {
                            hideLoding();
                            // A reply for a word that no longer matches the box is dropped, so
                            // when the user types fast only the reply for the current text updates
                            // the screen, and no second request is chained for the stale word.
                            if (!order.equals(etSearch.getText().toString().trim())) {
                                return;
                            }
                            // results is a JSON string whose total key is read as a string, for
                            // example "12", and is kept unparsed.
                            JSONObject jsonObject = JSON.parseObject(responseJson.getString("results"));
                                llResult.setVisibility(View.VISIBLE);
                                llHistory.setVisibility(View.GONE);
                                community = jsonObject.getString("total");
                                resultOne = community;
                                // The count reaches the view through mHandler with what 0, which
                                // also stores it as communityCount.
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = community;
                                mHandler.sendMessage(msg);
                                // The second search uses the same word as this one.
                                requestSrearchCommunityList(order,1);
                        } else {
                            dataManager.showToast(responseJson.getString("message"));
                        }
                    }

                    // A failed request leaves the counts and panels as they were and sends no
                    // second request.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);

                    }
                });
    }

    /**
     * Second search request; shows the "no result" view when both searches found nothing.
     */
    private void requestSrearchCommunityList(final String order, int searchType) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("searchWord", order);
        params.put("searchType", searchType + "");
        ZnzHttpClient.post(activity, "https://www.app.example/api/s/search", params,
                new ZnzHttpResponse() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject responseJson = JSON.parseObject(content);

                        if (responseJson.getIntValue("statusCode") == 20011) {
                            dataManager.againLogin(responseJson.getString("message"), activity);
                        } else if (responseJson.getIntValue("statusCode") == 0) {
                            hideLoding();
                            // Same stale-word check as the first request, so an older school total
                            // cannot overwrite the current one.
                            if (!order.equals(etSearch.getText().toString().trim())) {
                                return;
                            }
                            JSONObject jsonObject = JSON.parseObject(responseJson.getString("results"));
                            // schoolCount is set here and then set again with the same value by
                            // mHandler under what 1.
                            schoolCount = jsonObject.getString("total");
                            resultTwo = schoolCount;
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = jsonObject.getString("total");
                            mHandler.sendMessage(msg);
                            // resultOne is always set before this request is sent, because the
                            // first callback assigns it before chaining here. For example, totals
                            // "0" and "0" show llNoSearch, while "0" and "3" show the result
                            // panel.
                            if (resultOne.equals("0") && resultTwo.equals("0")) {
                                llNoSearch.setVisibility(View.VISIBLE);
                                llResult.setVisibility(View.GONE);
                                llHistory.setVisibility(View.GONE);
                            } else {
                                llNoSearch.setVisibility(View.GONE);
                                llResult.setVisibility(View.VISIBLE);
                                llHistory.setVisibility(View.GONE);
                            }
                        } else {
                            dataManager.showToast(responseJson.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);

                    }
                });
    }

    /**
     * The word is used as its own id, so each distinct word is stored only once; saving a word
     * that already exists deletes it and saves it again instead of adding a second row.
     */
    private void insertHistoryData(String word) {
        SearchHistoryBean dataBean = new SearchHistoryBean();
        dataBean.setId(word);
        dataBean.setWord(word);
        dataBean.setType("bbs");
        try {
            if (searchHistoryDao.isExist("id", dataBean.getId())) {
                searchHistoryDao.deleteById("id", dataBean.getId());
                searchHistoryDao.save(dataBean);
            } else {
                // keep at most ten entries; drop the oldest one
                if (searchHistoryDao.countOf() >= 10) {
                    SearchHistoryBean beanDel = searchHistoryDao.queryAll().get(0);
                    searchHistoryDao.delete(beanDel);
                }
                // With ten words already stored, an eleventh new word first removes the row at
                // index 0 of queryAll, so the count stays at ten.
                searchHistoryDao.save(dataBean);
            }
            LogUtil.d("数据库长度：" + searchHistoryDao.countOf());
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            LogUtil.e("db sql exception", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("db exception", e.toString());
        }
    }

    private void queryHistoryData() {
        // The same list object is reused because historyAdapter was built on it, so it is emptied
        // and refilled rather than replaced.
        if (dataHistoryList.size() > 0) {
            dataHistoryList.clear();
        }
        List<SearchHistoryBean> tempList = searchHistoryDao.queryAll();
        if (tempList != null) {
            if (tempList.size() > 0) {
                // newest entries first
                for (int i = tempList.size() - 1; i >= 0; i--) {
                    dataHistoryList.add(tempList.get(i));
                }
            }
            historyAdapter.notifyDataSetChanged();
            checkHistory();
        }
    }

    /**
     * A Handler built without a Looper argument binds to the thread that creates the activity and
     * runs its messages there. what 0 fills the community count, what 1 fills the school count,
     * and any other value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    communityCount = (String)msg.obj;
                    tvCommunityCount.setText(communityCount);
                    break;
                case 1:
                    schoolCount = (String) msg.obj;
                    tvSchoolCount.setText(schoolCount);
                    break;
            }

        }
    };
}

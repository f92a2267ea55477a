/*
 * Searches boards by name as the user types and keeps a local history of searched words. Each
 * non-blank edit of the search box clears the results and posts a search; the reply fills
 * `dataList`, which `bbsSchoolModelAdapter` shows, and switches from the history panel to the
 * results panel. Opening a result starts `BBSSchoolActivity` and saves the current word through
 * `SearchHistoryDao`. History is read back on every resume and shown newest-last-saved first, and
 * tapping an entry puts the word into the box, which runs the search again.
 */
package com.cyreto.studentupzm.activity.home.bbs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.adapter.bbs.BBSSchoolModelAdapter;
import com.cyreto.studentupzm.adapter.bbs.SearchHistoryAdapter;
import com.cyreto.studentupzm.bean.BBSHomelModel;
import com.cyreto.studentupzm.dao.SearchHistoryBean;
import com.cyreto.studentupzm.dao.SearchHistoryDao;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ContrastListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BBSSearchActivity extends BaseListActivity<BBSHomelModel> implements View.OnClickListener {
    /**
     * Read from the intent extra "bbsType" and sent unchanged with every search request.
     */
    private String bbsType;
    private BBSSchoolModelAdapter bbsSchoolModelAdapter;
    private EditText etSearch;
    private LinearLayout llHistory, llResult;
    private ListView lvSearch;
    private SearchHistoryDao searchHistoryDao;
    private SearchHistoryAdapter<SearchHistoryBean> historyAdapter;
    /**
     * Backs `historyAdapter`; `queryHistoryData` refills it in place, so the adapter only needs
     * `notifyDataSetChanged` afterwards.
     */
    private List<SearchHistoryBean> dataHistoryList = new ArrayList<SearchHistoryBean>();
    private ImageView ivClear;
    private ContrastListView lvHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_search_note);
        bbsType = getIntent().getStringExtra("bbsType");
        searchHistoryDao = new SearchHistoryDao(this);
        initializeNavigation();
        initializeView();
        initializeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after `onCreate` has built `historyAdapter`, and again on each return to this
        // screen, so a word saved when a board was opened is listed when the user comes back.
        queryHistoryData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("情报站搜索");
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        etSearch = (EditText) ViewHolder.init(activity, R.id.et_bbs_search);
        ivClear = (ImageView) ViewHolder.init(activity, R.id.ivClear);
        lvHistory = (ContrastListView) ViewHolder.init(activity, R.id.lvHistory);
        lvSearch = (ListView) ViewHolder.init(activity, R.id.lvSearch);
        llHistory = (LinearLayout) ViewHolder.init(activity, R.id.llHistory);
        llResult = (LinearLayout) ViewHolder.init(activity, R.id.llResult);
        ivClear.setOnClickListener(this);

        historyAdapter = new SearchHistoryAdapter(activity, dataHistoryList);
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(this);
        // `dataList` comes from `BaseListActivity`; the search callback refills this same list
        // before notifying the adapter.
        bbsSchoolModelAdapter = new BBSSchoolModelAdapter(activity, dataList);
        lvSearch.setAdapter(bbsSchoolModelAdapter);
        lvSearch.setOnItemClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit with non-blank text starts a new search from page 1 with 30 rows per
                // page. The word goes to history when one of its boards is opened.
                if (!StringUtil.isBlank(etSearch.getText().toString().trim())) {
                    // Results are cleared first so the previous query's rows are not shown while
                    // the new search runs.
                    if (dataList.size() > 0) {
                        dataList.clear();
                    }
                    //开始搜索
                    currentPageIndex = 1;
                    // Every keystroke posts its own request, so several can be in flight at once;
                    // the success handler drops replies for text that is no longer in the box.
                    searchBBS(bbsType, etSearch.getText().toString().trim(), 30, currentPageIndex);
                } else {
                    llResult.setVisibility(View.GONE);
                    llHistory.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void initializeData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClear:
                // Clearing the text fires `afterTextChanged`, whose blank branch already shows
                // history and hides results; the two visibility calls here set the same state
                // directly.
                etSearch.setText("");
                llHistory.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            // Rows from `data_listview` are read at `position - 1`, one less than in the
            // `lvSearch` case below.
            case R.id.data_listview:
                Bundle bundle = new Bundle();
                bundle.putString("bbsId", dataList.get(position - 1).getBbsId());
                bundle.putString("bbsType", dataList.get(position - 1).getBbsType());
                gotoActivity(BBSSchoolActivity.class, bundle);
                break;
            case R.id.lvHistory:
                // Setting the text fires afterTextChanged, so picking a history entry runs the
                // search.
                etSearch.setText(dataHistoryList.get(position).getWord());
                // Leaves the cursor after the inserted word so further typing extends it.
                dataManager.moveCursorEnd(etSearch);
                LogUtil.e("dataHistoryList:" + dataHistoryList.get(position).getWord());
                break;
            case R.id.lvSearch:
                Bundle bundle2 = new Bundle();
                // Bundle keys carry the fields `BBSSchoolActivity` reads for the chosen board: id,
                // type, name, code and school type.
                bundle2.putString("bbsId", dataList.get(position).getBbsId());
                bundle2.putString("bbsType", dataList.get(position).getBbsType());
                bundle2.putString("title", dataList.get(position).getBbsName());
                bundle2.putString("code", dataList.get(position).getCode());
                bundle2.putString("schoolType", dataList.get(position).getSchoolType());
                gotoActivity(BBSSchoolActivity.class, bundle2);
                //保存搜索记录
                insertHistoryData(etSearch.getText().toString().trim());
                break;
        }
    }

    /***
     * 按名称搜索情报站
     */
    private void searchBBS(String bbsType, final String bbsName, int rows, int page) {
        // Token, type, name and paging values are all sent as strings.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("bbsType", bbsType);
        params.put("bbsName", bbsName);
        params.put("page", page + "");
        params.put("rows", rows + "");
        ZnzHttpClient.post(this, "https://www.service.example/api/s/bbsList", params, new ZnzHttpResponse() {
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                JSONObject response = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                // Status 20011 passes the server message to `againLogin`; 0 is success; any other
                // code only shows the message.
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    // Example: typing "a" then "ab" posts two searches; if the "a" reply arrives
                    // last, the box holds "ab", the names differ, and that reply is ignored.
                    if (!bbsName.equals(etSearch.getText().toString().trim())) {
                        return;
                    }
                    // The `bbsList` field is itself a JSON string holding both the row array
                    // (again named `bbsList`) and `pageCount`.
                    JSONObject data = JSON.parseObject(response.getString("bbsList"));
                    llResult.setVisibility(View.VISIBLE);
                    llHistory.setVisibility(View.GONE);
                    // Rows replace the list, so it holds only the current query's results.
                    dataList.clear();
                    dataList.addAll(JSONObject.parseArray(data.getString("bbsList"), BBSHomelModel.class));
                    hideLoding();
                    bbsSchoolModelAdapter.notifyDataSetChanged();
                    // `pageCount` arrives as a string; when it is 0 the empty state is shown in
                    // addition to the cleared list.
                    int count = Integer.parseInt(data.getString("pageCount"));
                    if (count == 0) {
                        showNoDate();
                    }
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * 插入搜索记录
     */
    private void insertHistoryData(String word) {
        // The word doubles as the record id, so a repeated word is found by `isExist` instead of
        // creating a second row.
        SearchHistoryBean dataBean = new SearchHistoryBean();
        dataBean.setId(word);
        dataBean.setWord(word);
        dataBean.setType("bbs");
        try {
            if (searchHistoryDao.isExist("id", dataBean.getId())) {
                // A word already stored is deleted and saved again rather than kept, so the count
                // does not change for repeats.
                searchHistoryDao.deleteById("id", dataBean.getId());
                searchHistoryDao.save(dataBean);
            } else {
                // New words are capped: with 10 records stored, the first record `queryAll`
                // returns is deleted, then the new one is saved, leaving 10.
                if (searchHistoryDao.countOf() >= 10) {
                    searchHistoryDao.delete(searchHistoryDao.queryAll().get(0));
                }
                searchHistoryDao.save(dataBean);
            }
            LogUtil.d("数据库长度：" + searchHistoryDao.countOf());
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e("db sql exception", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("db exception", e.toString());
        }
    }

    /***
     * 获取搜索历史记录并显示在列表上
     */
    private void queryHistoryData() {
        // Clearing first keeps repeated resumes from appending the same records again.
        if (dataHistoryList.size() > 0) {
            dataHistoryList.clear();
        }
        List<SearchHistoryBean> tempList = searchHistoryDao.queryAll();
        if (tempList != null) {
            if (tempList.size() > 0) {
                // Copies in reverse: if `queryAll` returns [a, b, c], the list shown is [c, b, a].
                for (int i = tempList.size() - 1; i >= 0; i--) {
                    dataHistoryList.add(tempList.get(i));
                }
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

}

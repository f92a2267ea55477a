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
import com.cyreto.studentupzm.activity.bbs.CirclePostDetailActivity;
import com.cyreto.studentupzm.adapter.bbs.SearchHistoryAdapter;
import com.cyreto.studentupzm.adapter.circle.CircleParentAdapter;
import com.cyreto.studentupzm.bean.PostNewModel;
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

public class PostSearchActivity extends BaseListActivity<PostNewModel> implements android.view.View.OnClickListener {


    private ContrastListView lvHistory;
    private ListView lvSearch;
    private ImageView ivClear;
    private SearchHistoryAdapter<SearchHistoryBean> historyAdapter;
    private CircleParentAdapter postListAdapter;
    private EditText etSearch;
    private LinearLayout llHistory;
    private LinearLayout llResult;

    private SearchHistoryDao searchHistoryDao;
    private List<SearchHistoryBean> dataHistoryList = new ArrayList<SearchHistoryBean>();
    private LinearLayout llHistoryTip;
    private LinearLayout llClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_search_note);
        searchHistoryDao = new SearchHistoryDao(this);
        initializeNavigation();
        initializeView();
        initializeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryHistoryData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("帖子搜索");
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
        llHistoryTip = (LinearLayout) ViewHolder.init(activity, R.id.llHistoryTip);

        ivClear.setOnClickListener(this);

        llClear = (LinearLayout) ViewHolder.init(activity, R.id.llClear);
        llClear.setOnClickListener(this);

        historyAdapter = new SearchHistoryAdapter(activity, dataHistoryList);
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(this);

        postListAdapter = new CircleParentAdapter(activity, dataList);
        lvSearch.setAdapter(postListAdapter);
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
                if (!StringUtil.isBlank(etSearch.getText().toString().trim())) {
                    if (dataList.size() > 0) {
                        dataList.clear();
                    }
                    currentPageIndex = 1;
                    requestPost(etSearch.getText().toString().trim(), 30, currentPageIndex);

                } else {
                    llResult.setVisibility(View.GONE);
                    llHistory.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initializeData() {
        queryHistoryData();
    }

    private void checkHistory() {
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
                etSearch.setText("");
                llHistory.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
                break;
            case R.id.llClear:
                try {
                    searchHistoryDao.deleteAll();
                    queryHistoryData();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.lvHistory:
                etSearch.setText(dataHistoryList.get(position).getWord());
                dataManager.moveCursorEnd(etSearch);
                LogUtil.e("dataHistoryList:" + dataHistoryList.get(position).getWord());
                break;
            case R.id.lvSearch:
                Bundle bundle = new Bundle();
                bundle.putString("postId", dataList.get(position).getPostsId());
                gotoActivity(CirclePostDetailActivity.class, bundle);
                insertHistoryData(etSearch.getText().toString().trim());
                historyAdapter.notifyDataSetChanged();
                checkHistory();
                break;
        }
    }

    private void requestPost(final String postName, final int rows, final int page) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("searchType", "3");
        params.put("searchWord", postName);
        params.put("page", page + "");
        params.put("rows", rows + "");
        ZnzHttpClient.post(this, "https://www.campus-app.example/api/s/search", params,
                new ZnzHttpResponse() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        if (!postName.equals(etSearch.getText().toString().trim())) {
                            return;
                        }
                        JSONObject resultDate = JSON.parseObject(content);
                        int returnStatusCode = resultDate.getIntValue("statusCode");
                        if (returnStatusCode == 20011) {
                            dataManager.againLogin(resultDate.getString("message"), activity);
                        } else if (returnStatusCode == 0) {
                            resultDate = JSON.parseObject(resultDate.getString("results"));
                            if (scrollState == STATE.REFRESH || page == 1) {
                                dataList.clear();
                            }
                            llResult.setVisibility(View.VISIBLE);
                            llHistory.setVisibility(View.GONE);
                            dataList.addAll(JSONObject.parseArray(resultDate.getString("objects"), PostNewModel.class));
                            hideLoding();
                            postListAdapter.notifyDataSetChanged();
                            if (dataList.size() <= 0) {
                                showNoDate();
                            } else {
                                hideNoDate();
                            }
                        } else {
                            dataManager.showToast(resultDate.getString("message"));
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

    private void insertHistoryData(String searchName) {
        SearchHistoryBean dataBean = new SearchHistoryBean();
        dataBean.setId(searchName);
        dataBean.setWord(searchName);
        dataBean.setType("post");
        try {
            if (searchHistoryDao.isExist("id", dataBean.getId())) {
                searchHistoryDao.deleteById("id", dataBean.getId());

                searchHistoryDao.save(dataBean);
            } else {
                // keep at most 10 entries, dropping the oldest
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

    private void queryHistoryData() {
        if (dataHistoryList.size() > 0) {
            dataHistoryList.clear();
        }
        List<SearchHistoryBean> tempList = searchHistoryDao.queryAll();
        // newest entries first
        if (tempList.size() > 0) {
            for (int i = tempList.size() - 1; i >= 0; i--) {
                dataHistoryList.add(tempList.get(i));
            }
        }
        historyAdapter.notifyDataSetChanged();
        checkHistory();
    }
}

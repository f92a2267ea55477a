/*
 * Searches posts as the user types and keeps a short local history of the words whose results were
 * opened. Each non-blank change in the search box clears the current results and requests page 1
 * from the search endpoint, and the response decides which panel is shown: the result list, the
 * no-result panel or the history panel. History rows go through PostHistoryDao: a word is saved
 * when one of its results is tapped, at most ten are kept, and queryHistoryData reloads them in
 * reverse order into dataHistoryList on create and on every resume. Tapping a history row puts its
 * word back into the box, which starts a new search through the same text watcher.
 */
package com.cyreto.studentupzm.activity.post;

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
import com.cyreto.studentupzm.adapter.bbs.PostHistoryAdapter;
import com.cyreto.studentupzm.adapter.circle.CircleParentAdapter;
import com.cyreto.studentupzm.bean.PostListNewModel;
import com.cyreto.studentupzm.dao.PostHistoryBean;
import com.cyreto.studentupzm.dao.PostHistoryDao;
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

/**
 * 帖子搜索
 */
public class PostSearchActivity extends BaseListActivity<PostListNewModel> implements View.OnClickListener {

    private EditText etSearch;
    private ImageView ivClear;
    private LinearLayout llClear,llHistoryTip,llHistory;
    private LinearLayout llResult;//搜索结果
    private LinearLayout llNoSearch;//无结果
    /**历史记录*/
    private PostHistoryAdapter<PostHistoryBean> historyAdapter;
    private ContrastListView lvHistory;
    /**
     * Holds the stored history in reverse of queryAll order, backs historyAdapter, and is rebuilt
     * by queryHistoryData.
     */
    private List<PostHistoryBean> dataHistoryList = new ArrayList<PostHistoryBean>();
    private PostHistoryDao postHistoryDao;
    /**搜索记录*/
    private CircleParentAdapter postListAdapter;
    private ListView lvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_search_note);
        // The DAO is created before initializeView and initializeData, because initializeData
        // loads the history through it straight away.
        postHistoryDao = new PostHistoryDao(this);
        initializeNavigation();
        initializeView();
        initializeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, right after initializeData. When the user returns from a
        // post detail, it picks up the word that was inserted on the tap that opened the detail.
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
        etSearch=(EditText)ViewHolder.init(activity,R.id.et_bbs_search);
        ivClear=(ImageView)ViewHolder.init(activity,R.id.ivClear);
        lvHistory=(ContrastListView)ViewHolder.init(activity,R.id.lvHistory);
        lvSearch=(ListView)ViewHolder.init(activity,R.id.lvSearch);
        llHistory=(LinearLayout)ViewHolder.init(activity,R.id.llHistory);
        llResult=(LinearLayout)ViewHolder.init(activity,R.id.llResult);
        llNoSearch=(LinearLayout)ViewHolder.init(activity,R.id.llNoSearch);
        llHistoryTip=(LinearLayout)ViewHolder.init(activity,R.id.llHistoryTip);
        ivClear.setOnClickListener(this);
        llClear=(LinearLayout)ViewHolder.init(activity,R.id.llClear);
        llClear.setOnClickListener(this);
        /**显示历史记录适配器*/
        historyAdapter = new PostHistoryAdapter<PostHistoryBean>(activity, dataHistoryList);
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(this);
        /**搜索帖子列表适配器*/
        postListAdapter=new CircleParentAdapter<PostListNewModel>(activity,dataList);
        lvSearch.setAdapter(postListAdapter);
        lvSearch.setOnItemClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed text is checked and sent, so whitespace alone counts as an
                // empty box.
                if(!StringUtil.isBlank(etSearch.getText().toString().trim())){
                    // The old results are dropped right away, and the adapter is notified at once.
                    if(dataList.size()>0){
                        dataList.clear();
                        postListAdapter.notifyDataSetChanged();
                    }
                    // Each new query starts again from page 1.
                    currentPageIndex = 1;
                    requestPost(etSearch.getText().toString().trim(),30,currentPageIndex);
                    ivClear.setBackgroundResource(R.drawable.searchbox_clos_hit);
                }else{
                    // An empty box switches back to the history panel without sending a request or
                    // clearing dataList.
                    llResult.setVisibility(View.GONE);
                    llHistory.setVisibility(View.VISIBLE);
                    ivClear.setBackgroundResource(R.drawable.searchbox_clos);
                }
                // The no-result panel is hidden on every change; a search response shows it again
                // if it returns nothing.
                llNoSearch.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initializeData() {
        queryHistoryData();
    }


    /**
     * 验证显示历史记录
     */
    private void checkHistory(){
        // The history heading is shown only when there is at least one history word.
        if(dataHistoryList.size()>0){
            llHistoryTip.setVisibility(View.VISIBLE);
        }else{
            llHistoryTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClear:
                // Setting empty text also fires afterTextChanged, whose blank branch makes the
                // same panel and icon changes.
                etSearch.setText("");
                llHistory.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
                llNoSearch.setVisibility(View.GONE);
                ivClear.setBackgroundResource(R.drawable.searchbox_clos);
                break;
            case R.id.llClear:
                try {
                    // The history is wiped in the database first and then reloaded from it, which
                    // empties dataHistoryList and hides the heading.
                    postHistoryDao.deleteAll();
                    queryHistoryData();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            /*** 历史记录word */
            case R.id.lvHistory:
                // Setting the text triggers afterTextChanged, so picking a history word runs a
                // search for it.
                etSearch.setText(dataHistoryList.get(position).getWord());
                dataManager.moveCursorEnd(etSearch);
                LogUtil.e("dataHistoryList:"+dataHistoryList.get(position).getWord());
                break;
            /*** 帖子搜索结果 */
            case R.id.lvSearch:
                Bundle bundle = new Bundle();
                // lvSearch is a plain ListView with no header, so position indexes dataList
                // directly.
                bundle.putString("postId", dataList.get(position).getPostsId());
                gotoActivity(CirclePostDetailActivity.class, bundle);
                // A word is recorded only when one of its results is opened, not when it is typed.
                // dataHistoryList is not reloaded here, so the notify and checkHistory that follow
                // still see the old list; the new word appears once onResume calls
                // queryHistoryData.
                insertHistoryData(etSearch.getText().toString().trim());
                historyAdapter.notifyDataSetChanged();
                checkHistory();
                break;

            default:
                break;
        }
    }

    /**
     * 请求帖子搜索
     * @param postName
     * @param rows
     * @param page
     */
    private void requestPost(String postName, int rows, final int page) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("searchType", "3");
        params.put("searchWord", postName);
        // page and rows are both sent as strings.
        params.put("page", "" + page);
        params.put("rows", "30");
        ZnzHttpClient.post(this, "https://api.example/api/s/search", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jo = JSON.parseObject(content);
                int returnStatusCode = jo.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(jo.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    JSONObject results = JSON.parseObject(jo.getString("results"));
                    // On top of the clear done in the text watcher, a refresh state from the base
                    // class also empties the list before new rows are appended.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    llResult.setVisibility(View.VISIBLE);
                    llHistory.setVisibility(View.GONE);
                    /**获取帖子数据*/
                    dataList.addAll(JSONObject.parseArray(results.getString("objects"), PostListNewModel.class));
                    hideLoding();
                    postListAdapter.notifyDataSetChanged();
                    // Only one panel stays visible: the no-result panel when nothing came back,
                    // otherwise the result list. The history panel is hidden either way.
                    if (dataList.size() <= 0) {
                        llNoSearch.setVisibility(View.VISIBLE);
                        llResult.setVisibility(View.GONE);
                        llHistory.setVisibility(View.GONE);
                    }else{
                        llNoSearch.setVisibility(View.GONE);
                        llResult.setVisibility(View.VISIBLE);
                        llHistory.setVisibility(View.GONE);
                    }
                } else {
                    // Any other status shows the server message and leaves the panels as they
                    // were.
                    dataManager.showToast(jo.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the panels and the current results are left unchanged.
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 插入历史记录
     */
    private void insertHistoryData(String word) {
        PostHistoryBean dataBean = new PostHistoryBean();
        // The word doubles as the row id, so duplicates are matched on the exact trimmed word.
        dataBean.setId(word);
        dataBean.setWord(word);
        dataBean.setType("post");
        // Both SQLException and any other exception are only logged, so a failed write does not
        // stop the detail screen that was already opened.
        try {
            // A word that is already stored is deleted and saved again, which moves it to the end
            // of the save order. For example, searching "java" twice keeps one "java" row, now the
            // newest.
            if (postHistoryDao.isExist("id", dataBean.getId())) {
                postHistoryDao.deleteById("id", dataBean.getId());
                postHistoryDao.save(dataBean);
            } else {
                // When ten rows are already stored, a new word first deletes the row that queryAll
                // returns first, so the count stays at ten after the save.
                if (postHistoryDao.countOf() >= 10) {
                    postHistoryDao.delete(postHistoryDao.queryAll().get(0));
                }
                postHistoryDao.save(dataBean);
            }
            LogUtil.d("数据库长度：" + postHistoryDao.countOf());
        }catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e("db sql exception", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("db exception", e.toString());
        }
    }

    /**查询数据库数据*/
    private void queryHistoryData() {
        if(dataHistoryList.size()>0){
            dataHistoryList.clear();
        }
        // queryAll is copied back to front: rows [a, b, c] become [c, b, a]. If queryAll returns
        // rows in save order, the last saved word is shown first.
        List<PostHistoryBean> tempList = postHistoryDao.queryAll();
        if(tempList.size()>0){
            for (int i = tempList.size()-1; i >= 0; i--) {
                dataHistoryList.add(tempList.get(i));
            }
        }
        // The adapter and the heading are updated even when the list stays empty, so the heading
        // is hidden after deleteAll.
        historyAdapter.notifyDataSetChanged();
        checkHistory();
    }


}

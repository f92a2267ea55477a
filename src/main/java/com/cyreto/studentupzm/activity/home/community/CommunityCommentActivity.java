/*
 * Shows a paged list of comments for one community, taking the id, comment type, title, search
 * type, type and four star strings from intent extras in onCreate. Every page is fetched by
 * requestCommentList, which posts to the comment-list endpoint and either replaces or appends rows
 * in the inherited dataList, depending on the inherited scrollState. onCreate, onResume and the
 * base class's refreshOrLoadmore hook all lead into that one request method, and each checks the
 * network first. Tapping tvComment passes the id, type, search type and star strings on to
 * CommentDetailActivity.
 */
package com.cyreto.studentupzm.activity.home.community;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.CommentDetailActivity;
import com.cyreto.studentupzm.adapter.CommentAdapter;
import com.cyreto.studentupzm.bean.CommentModel;
import com.cyreto.studentupzm.bean.ReplyModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class CommunityCommentActivity extends BaseListActivity<ReplyModel> implements View.OnClickListener{
    private CommentAdapter<CommentModel> adapter;
    private TextView tvComment;
    /**
     * Community id from the "id" extra; it is sent as communityId and forwarded to the detail
     * screen.
     */
    private String id;
    /**
     * Read from the "contentType" extra, defaulting to 0 when absent, and sent to the server as
     * the commentType parameter.
     */
    private int commentType;
    private String name;
    private String searchType;
    private String type;
    /**
     * The four star strings are not used on this screen; they are only carried from this screen's
     * intent into the bundle for CommentDetailActivity.
     */
    private String commentStarData1;
    private String commentStarData2;
    private String commentStarData3;
    private String commentStarData4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_listview_activity);
        id = getIntent().getStringExtra("id");
        commentType = getIntent().getIntExtra("contentType", 0);
        name = getIntent().getStringExtra("name");
        searchType = getIntent().getStringExtra("searchType");
        type = getIntent().getStringExtra("type");
        commentStarData1 = getIntent().getStringExtra("commentStarData1");
        commentStarData2 = getIntent().getStringExtra("commentStarData2");
        commentStarData3 = getIntent().getStringExtra("commentStarData3");
        commentStarData4 = getIntent().getStringExtra("commentStarData4");
        initializeNavigation();
        initializeData();
        loadDataFromServer();
        initializeView();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName(name);
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // The adapter wraps the inherited dataList itself, so the request callback only has to
        // change that list and call notifyDataSetChanged.
        adapter = new CommentAdapter<>(context, dataList);
        data_listview.setAdapter(adapter);

        tvComment = (TextView) ViewHolder.init(activity, R.id.tvComment);
        tvComment.setOnClickListener(this);
    }


    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // Uses the inherited currentPageIndex as it stands and sets no scrollState, unlike
        // onResume.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestCommentList(id, commentType, Constants.PAGE_SIZE, currentPageIndex);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

    }


    /**
     * This runs after onCreate too, so the first start requests the list twice. It also reloads
     * the first page whenever the screen comes back to the front. scrollState is set to REFRESH
     * so the reloaded page replaces the rows instead of being appended.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            scrollState = STATE.REFRESH;
            currentPageIndex = 1;
            requestCommentList(id, commentType, Constants.PAGE_SIZE, currentPageIndex);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    /**
     * Requests one page of the community's comment list.
     */
    private void requestCommentList(String id, int contentType, int pageSize,
                                    final int page) {
        // Every value is sent as a string, so the numbers are joined with "" first; page 2, for
        // example, is sent as "2".
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("communityId", id);
        params.put("commentType", contentType + "");
        params.put("page", page + "");
        params.put("rows", pageSize + "");
        ZnzHttpClient.post(this,
                "https://www.app.example/api/s/commentList",
                params, new ZnzHttpResponse() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // content is inherited from ZnzHttpResponse and is read only after
                        // super.onSuccess has run.
                        JSONObject responseJson = JSON.parseObject(content);
                        // Status 20011 sends the user through dataManager.againLogin with the
                        // server's message, 0 is the success path, and any other status only shows
                        // the message as a toast.
                        if (responseJson.getIntValue("statusCode") == 20011) {
                            dataManager.againLogin(responseJson.getString("message"), activity);
                        } else if (responseJson.getIntValue("statusCode") == 0) {
                            // The payload is nested twice: the top-level commentList key holds an
                            // object whose own commentList key holds the row array and whose
                            // pageCount key holds the number of pages.
                            JSONObject resultsJson = JSON.parseObject(responseJson.getString("commentList"));
                            // REFRESH, set by onResume, drops the old rows so that page 1 replaces
                            // them; any other state appends the new page after the rows already
                            // shown.
                            if (scrollState == STATE.REFRESH) {
                                dataList.clear();
                            }
                            dataList.addAll(JSONObject.parseArray(resultsJson.getString("commentList"), ReplyModel.class));
                            adapter.notifyDataSetChanged();
                            stopRefreshOrLoadmore();
                            // Integer.parseInt throws if pageCount is missing or not a number.
                            int count = Integer.parseInt(resultsJson.getString("pageCount"));
                            if (count == 0) {
                                showNoDate();
                            }
                            // Load-more stays on only while pages remain. With pageCount 3, pages
                            // 1 and 2 enable it and page 3 turns it off. A pageCount of 0 turns it
                            // off and also shows the empty view.
                            if (page < count) {
                                data_listview.setPullLoadEnable(true);
                            } else {
                                data_listview.setPullLoadEnable(false);
                            }
                        } else {
                            dataManager.showToast(responseJson.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // On failure the list is left as it was and the pull indicator is stopped.
                        super.onFailure(statusCode, headers, responseBody, error);
                        stopRefreshOrLoadmore();

                    }
                });
    }

    @Override
    protected void refreshOrLoadmore(int pageIndex, STATE state) {
        // pageIndex and state come from the base class; this override only adds the network check
        // and then sends the request for that page.
        super.refreshOrLoadmore(pageIndex, state);
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestCommentList(id, commentType, Constants.PAGE_SIZE, pageIndex);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {

            case R.id.tvComment:
                bundle = new Bundle();
                bundle.putString("id", id);
                // Each value is forwarded as a string; appending "" turns a missing type or
                // searchType extra into the text "null".
                bundle.putString("type", type+"");
                bundle.putString("searchType", searchType+"");
                bundle.putString("commentStarData1", commentStarData1);
                bundle.putString("commentStarData2", commentStarData2);
                bundle.putString("commentStarData3", commentStarData3);
                bundle.putString("commentStarData4", commentStarData4);
                gotoActivity(CommentDetailActivity.class, bundle);
                break;
        }
    }
}

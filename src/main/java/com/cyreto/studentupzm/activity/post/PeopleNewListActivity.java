/*
 * Shows the posts of one board, whose id and title arrive as the "id" and "name" intent extras. A
 * header view added to the base class's data_listview holds a second list of up to three pinned
 * posts, filled from list, while the main list below shows the ordinary paged posts from dataList.
 * Opening the screen sends two requests to the same posts endpoint, one with top "true" and one
 * with top "false". Pull-to-refresh and load-more from the base class reissue only the ordinary
 * request. Tapping a row in either list opens CirclePostDetailActivity with that post's id, and
 * the send bar opens CirclePostSendActivity for this board.
 */
package com.cyreto.studentupzm.activity.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.adapter.circle.CircleListNewAdapter;
import com.cyreto.studentupzm.adapter.circle.CircleListNewTopAdapter;
import com.cyreto.studentupzm.bean.PostListNewModel;
import com.cyreto.studentupzm.bean.PostNewModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ContrastListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PeopleNewListActivity extends BaseListActivity<PostListNewModel>
        implements View.OnClickListener {

    /**
     * Board id read from the intent; every request sends it as moduleId, and the send screen
     * receives it as moduleId too.
     */
    private String id;
    private String name;
    private ContrastListView lvPostList;
    private LinearLayout llSendPost;
    /**
     * Holds the pinned posts only and backs adapter1. Each pinned-post response replaces its
     * contents, and it is kept apart from the base class's dataList.
     */
    private List<PostListNewModel> list = new ArrayList<>();
    private CircleListNewAdapter<PostNewModel> adapter;
    private CircleListNewTopAdapter<PostNewModel> adapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_new);
        // Both extras are read before initializeNavigation, which needs name for the title, and
        // before loadDataFromServer, which sends id.
        id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");
        initializeNavigation();
        // Views and adapters must exist before loading starts, because the response callbacks
        // notify adapter and adapter1 and may hide lvPostList.
        initializeView();
        loadDataFromServer();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName(name);
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        View headView= LayoutInflater.from(this).inflate(R.layout.header_circle_people_new,null);
        // The pinned list lives inside the inflated header, so it is looked up in headView rather
        // than in the activity layout.
        lvPostList= (ContrastListView) ViewHolder.init(headView,R.id.lvPostList);
        llSendPost=(LinearLayout)ViewHolder.init(this,R.id.llSendPost);
        llSendPost.setOnClickListener(this);
        // The header is added before data_listview.setAdapter below, which is the order older
        // ListView versions require for header views.
        data_listview.addHeaderView(headView);
        /**置顶帖子*/
        adapter1 = new CircleListNewTopAdapter<PostNewModel>(PeopleNewListActivity.this, list);
        lvPostList.setAdapter(adapter1);
        // Clicks from both lists go to the one onItemClick, which tells them apart by
        // parent.getId().
        lvPostList.setOnItemClickListener(this);
        /**普通帖子*/
        adapter=new CircleListNewAdapter<PostNewModel>(context,dataList);
        data_listview.setAdapter(adapter);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        if (NetUtil.isNetworkAvailable(this)) {
            showLoding();
            // The two requests are independent and may finish in either order. Only the
            // ordinary-list request hides the loading indicator and toggles the empty state.
            requestPostListTop(id, null);
            // currentPageIndex comes from the base class, and null is passed for the areaName,
            // essence, hot and really filters.
            requestPostList(id,null,currentPageIndex, Constants.PAGE_SIZE,null,null,null,"false");
            gotoTop();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.data_listview:
                // Positions 0 and 1 are ignored, and a main-list position p opens dataList.get(p - 2).
                // For example, position 2 opens dataList[0].
                if (position > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("postId", dataList.get(position - 2).getPostsId());
                    gotoActivity(CirclePostDetailActivity.class, bundle);
                }
                break;
            case R.id.lvPostList:
                    // lvPostList has no header rows, so its position indexes list directly.
                    Bundle bundle = new Bundle();
                    bundle.putString("postId", list.get(position).getPostsId());
                    gotoActivity(CirclePostDetailActivity.class, bundle);
                    break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSendPost:
                Intent intent = new Intent(PeopleNewListActivity.this, CirclePostSendActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("moduleId", id);
                // With a negative request code no result comes back to onActivityResult, so this
                // screen does not reload by itself after a post is sent.
                startActivityForResult(intent, -1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据板块请求帖子列表
     * @param moduleId
     * @param areaName
     * @param page
     * @param rows
     * @param essence
     * @param hot
     * @param really
     * @param top
     */
    private void requestPostList(String moduleId,String areaName,
                              final int page, int rows,String essence,
                              String hot, String really, String top) {

        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("moduleId", moduleId);
        params.put("areaName", areaName);
        params.put("page", page);
        params.put("rows", rows);
        params.put("essence", essence);
        params.put("hot", hot);
        params.put("really", really);
        params.put("top", top);
        ZnzHttpClient.post(activity, "https://api.example/api/s/posts", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jo = JSON.parseObject(content);
                // A statusCode of 20011 passes the server message to dataManager.againLogin and
                // leaves the list untouched.
                if (jo.getIntValue("statusCode") == 20011) {
                    hideLoding();
                    stopRefreshOrLoadmore();
                    dataManager.againLogin(jo.getString("message"),activity);
                } else if (jo.getIntValue("statusCode") == 0) {
                    // The loading indicator is hidden on every outcome.
                    hideLoding();
                    // A refresh replaces the list, while a load-more keeps the earlier pages and
                    // appends the new page after them.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    stopRefreshOrLoadmore();
                    // The page's posts sit in the "objects" array of a JSON object that is stored
                    // as a string under "posts".
                    JSONObject jo1 = JSON.parseObject(jo.getString("posts"));
                    dataList.addAll(JSONObject.parseArray(jo1.getString("objects"), PostListNewModel.class));
                    adapter.notifyDataSetChanged();
                    if (dataList.size() == 0) {
                        showNoDate();
                    }else {
                        hideNoDate();
                    }
                    // Pull-to-load stays enabled only while the requested page is below pageSum.
                    // With pageSum 3, page 2 enables it and page 3 disables it. pageSum is read as
                    // a string and parsed, so a missing value makes parseInt throw.
                    int pageSum=Integer.parseInt(jo1.getString("pageSum"));
                    if(page<pageSum){
                        data_listview.setPullLoadEnable(true);
                    }else{
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    hideLoding();
                    stopRefreshOrLoadmore();
                    dataManager.showToast(jo.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On a network failure the list keeps its current rows; only the indicator and the
                // refresh or load-more state are reset.
                hideLoding();
                stopRefreshOrLoadmore();
            }
        });
    }

    /**
     * 请求置顶帖子
     * @param moduleId
     * @param areaName
     */
    private void requestPostListTop(String moduleId,String areaName) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("moduleId", moduleId);
        params.put("areaName", areaName);
        // This request always fetches the first page of three pinned posts and is not repeated on
        // refresh or load-more.
        params.put("page", 1);
        params.put("rows", 3);
        params.put("top", "true");
        ZnzHttpClient.post(activity, "https://api.example/api/s/posts", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jo = JSON.parseObject(content);
                if (jo.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jo.getString("message"),activity);
                } else if (jo.getIntValue("statusCode") == 0) {
                    JSONObject jo1 = JSON.parseObject(jo.getString("posts"));
                    // Clearing before addAll means each response replaces the pinned posts rather
                    // than adding to them.
                    if(list.size()>0){
                        list.clear();
                    }
                    list.addAll(JSONObject.parseArray(jo1.getString("objects"), PostListNewModel.class));
                    adapter1.notifyDataSetChanged();
                    // An empty result hides the nested list, so the header shows no pinned rows.
                    if (list.size() == 0) {
                        lvPostList.setVisibility(View.GONE);
                    }
                } else {
                    dataManager.showToast(jo.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure leaves the pinned posts unchanged and shows nothing, since the loading
                // indicator belongs to the ordinary request.
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    @Override
    protected void refreshOrLoadmore(int page,STATE scrollState) {
        super.refreshOrLoadmore(page, scrollState);
        if (NetUtil.isNetworkAvailable(activity)) {
            /**普通帖子*/
            requestPostList(id,null,page, Constants.PAGE_SIZE,null,null,null,"false");
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a paged list of comments for one school, fetched by POST and parsed with fastjson into
 * ReplyModel items held in the base class's dataList. The intent extras read in onCreate supply
 * the school id, comment type, title and star values. onCreate, onResume and refreshOrLoadmore
 * each send requestCommentList when the network is available, and otherwise show a no-signal
 * toast. The shared scrollState and currentPageIndex decide whether a response replaces or extends
 * the list, and the reported page count turns pull-to-load on or off. Tapping tvComment forwards
 * the id, type, searchType and star extras to CommentDetailActivity.
 */
package com.cyreto.studentupzm.activity.home.school;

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

/**
 * 留言列表
 */
public class SchoolCommentActivity extends BaseListActivity<ReplyModel> implements View.OnClickListener {
    /**
     * Built in initializeView over the inherited dataList, so the list on screen changes by
     * clearing or adding to dataList and then calling notifyDataSetChanged.
     */
    private CommentAdapter<CommentModel> adapter;


    /**
     * School id from the intent; it is sent as schoolId with every request and passed on to the
     * comment screen.
     */
    private String id;
    /**
     * Read from the extra named contentType, which gives 0 when that extra is absent, and sent as
     * commentType.
     */
    private int commentType;
    private String name;
    private String searchType;
    private TextView tvComment;
    private String type;
    /**
     * The four star values are only carried from this screen's intent into the bundle for
     * CommentDetailActivity; nothing else here reads them.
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
        commentType=getIntent().getIntExtra("contentType",0);
        name=getIntent().getStringExtra("name");

        searchType=getIntent().getStringExtra("searchType");
        type=getIntent().getStringExtra("type");
        commentStarData1= getIntent().getStringExtra("commentStarData1");
        commentStarData2= getIntent().getStringExtra("commentStarData2");
        commentStarData3= getIntent().getStringExtra("commentStarData3");
        commentStarData4= getIntent().getStringExtra("commentStarData4");

        // Requests whatever page currentPageIndex holds in the base class at this point, then
        // builds the views and sets the title.
        loadDataFromServer();
        initializeView();
        initializeNavigation();

    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName(name);
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        adapter = new CommentAdapter<>(context, dataList);
        data_listview.setAdapter(adapter);
        tvComment= (TextView) ViewHolder.init(activity,R.id.tvComment);
        tvComment.setOnClickListener(this);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        if (NetUtil.isNetworkAvailable(activity)) {
            requestCommentList(id,commentType, Constants.PAGE_SIZE, currentPageIndex);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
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
     * Asks the server again for the first page each time the screen returns, so the list picks
     * up changes made on the comment screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            // REFRESH together with page 1 makes the response handler clear dataList before
            // adding, so the list is replaced rather than extended.
            scrollState = STATE.REFRESH;
            currentPageIndex = 1;
            requestCommentList(id,commentType, Constants.PAGE_SIZE, currentPageIndex);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    /**
     * 获取留言列表
     * @param commentType 类型
     * @param rows 每页显示条数
     * @param page 页码
     */
    private void requestCommentList(String id,int commentType,int rows,int page){
        RequestParams params = new RequestParams();
        // Every value is sent as a string; numbers become text by concatenation with an empty
        // string.
        params.put("accessToken", dataManager.getAccessToken());
        params.put("schoolId", id);
        params.put("commentType", commentType+"");
        params.put("page", page+"");
        params.put("rows",rows+"");
        ZnzHttpClient.post(this, "https://www.school-app.example/api/s/commentList", params, new ZnzHttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                JSONObject jsonObject = JSON.parseObject(content);
                // 20011 passes the server message to dataManager.againLogin, 0 is success, and any
                // other code only shows the server message as a toast.
                if (jsonObject.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (jsonObject.getIntValue("statusCode") == 0) {
                    // The payload is nested: the outer commentList field holds an object whose own
                    // commentList is the array of items and whose pageCount is the total number of
                    // pages.
                    JSONObject jsonBean = JSON.parseObject(jsonObject.getString("commentList"));
                    // Only a refresh drops the old rows; a load-more keeps them and appends the
                    // new page.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(jsonBean.getString("commentList"), ReplyModel.class));
                    adapter.notifyDataSetChanged();
                    stopRefreshOrLoadmore();
                    // pageCount arrives as a string; a missing or non-numeric value makes parseInt
                    // throw here, after the new rows are already shown.
                    int pageCount=Integer.parseInt(jsonBean.getString("pageCount"));
                    if (pageCount==0){
                        showNoDate();
                    }
                    // Pull-to-load stays on only while pages remain. Page 1 of 3 enables it and
                    // page 3 of 3 disables it. A pageCount of 0 shows the empty view and also
                    // disables it, because 1 < 0 is false.
                    if (page<pageCount){
                        data_listview.setPullLoadEnable(true);
                    }else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
                // A failed request does nothing beyond the base handler; neither the list nor the
                // refresh indicator is touched here.
                super.onFailure(statusCode, headers, content, error);
            }
        });
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
        // The base class is told the new page index and state first. The request then uses the
        // index passed in, while the response handler reads the scrollState field, not this
        // parameter.
        super.refreshOrLoadmore(currentPageIndex, scrollState);
        if (NetUtil.isNetworkAvailable(activity)) {
            requestCommentList(id,commentType, Constants.PAGE_SIZE, currentPageIndex);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Forwards this screen's extras so the comment screen gets the same school and star
            // values; returning from it runs onResume, which reloads the first page.
            case R.id.tvComment:
                Bundle bundle=new Bundle();
                bundle.putString("id",id);
                bundle.putString("type",type+"");
                bundle.putString("searchType",searchType);
                bundle.putString("commentStarData1",commentStarData1);
                bundle.putString("commentStarData2",commentStarData2);
                bundle.putString("commentStarData3",commentStarData3);
                bundle.putString("commentStarData4",commentStarData4);
                gotoActivity(CommentDetailActivity.class,bundle);
                break;
        }
    }
}

/*
 * Shows one category of messages as a paged pull-to-refresh list, and opens the related post or
 * event when a row is tapped. The launching intent supplies messageType and the title name, and
 * onCreate reads them first because the navigation and the adapter both use them.
 * requestMessageList fetches a page for the first load and for each refreshOrLoadmore call. Its
 * callback replaces dataList on refresh or appends to it otherwise, then turns load-more on or off
 * from the server's pageSum. A tap opens the detail screen for types 1 and 2, sends the message to
 * requestMessageDetail and marks the row read locally.
 */
package com.cyreto.studentupzm.activity.mine;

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
import com.cyreto.studentupzm.activity.event.ActivityDetailActivity;
import com.cyreto.studentupzm.activity.post.CirclePostDetailActivity;
import com.cyreto.studentupzm.adapter.MessageAdapter;
import com.cyreto.studentupzm.bean.MessageModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;

import org.apache.http.Header;

public class MessageDetailActivity extends BaseListActivity<MessageModel> implements View.OnClickListener {
    private static final String 	TAG 						= "RecommendUsActivity";

    private MessageAdapter adapter;
    private int messageType ;//1为帖子，2活动，3系统
    private String name ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Defaults to 0 when the extra is missing; 0 is still sent to the adapter and the server,
        // but no case in onItemClick matches it, so taps then do nothing.
        messageType = getIntent().getIntExtra("messageType",0);
        name=getIntent().getStringExtra("name");
        initializeNavigation();
        initializeView();
        loadDataFromServer();

    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();

        setTitleName(name);
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // The adapter is given the same messageType that is requested from the server, so rows are
        // drawn for that category.
        adapter=new MessageAdapter(activity,dataList,messageType);
        data_listview.setAdapter(adapter);

    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        showLoding();
        // Without a network the request is skipped and only a toast is shown.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestMessageList(messageType,currentPageIndex, Constants.PAGE_SIZE);
            // gotoTop is called in the same call that starts the request, not from the response
            // callback.
            gotoTop();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }



    /** 请求信息列表 */
    private void requestMessageList(int messageType ,int page, int rows) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("messageType", ""+messageType);
        params.put("page", page + "");
        params.put("rows", rows + "");
        ZnzHttpClient.post(this, "https://www.server.example/api/s/messageList.json", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                // The three branches follow the server's statusCode: 20011 hands the message to
                // dataManager.againLogin, 0 carries the list, and any other code is shown as a
                // toast.
                JSONObject jsonObject = JSON.parseObject(content);
                int returnStatusCode = jsonObject.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    // The list payload is nested: the "messages" value is parsed again to reach
                    // its "objects" array and its "pageSum".
                    jsonObject = JSON.parseObject(jsonObject.getString("messages"));
                    hideLoding();
                    // A pull-down refresh clears the rows so the new page replaces them; in any
                    // other scroll state the page is appended below the rows already loaded.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(jsonObject.getString("objects"), MessageModel.class));
                    adapter.notifyDataSetChanged();
                    stopRefreshOrLoadmore();
                    if (dataList.size() <= 0) {
                        showNoDate();
                    } else {
                        hideNoDate();
                    }
                    // pageSum must be a numeric string. Load-more stays on only while the
                    // requested page is below it: with pageSum 3, page 2 keeps it on and page 3
                    // turns it off.
                    int countInt = Integer.parseInt(jsonObject.getString("pageSum"));
                    // A pageSum of 0 shows the empty state even if hideNoDate ran just above
                    // because dataList still held rows.
                    if (countInt==0){
                        showNoDate();
                    }
                    if (page < countInt) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }

                } else {
                    hideLoding();
                    stopRefreshOrLoadmore();
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                super.onFailure(statusCode, headers, binaryData, error);
                hideLoding();
                stopRefreshOrLoadmore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    /** 详细信息 */
    private void requestMessageDetail(int messageType,String messageId) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("messageType", ""+messageType);
        params.put("messageId", messageId);
        ZnzHttpClient.post(activity, "https://www.server.example/api/s/messageDetail.json", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                JSONObject jsonObject = JSON.parseObject(content);
                int returnstatusCode = jsonObject.getIntValue("statusCode");
                if (returnstatusCode == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (returnstatusCode == 0) {
                    LogUtil.d("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                super.onFailure(statusCode, headers, binaryData, error);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.data_listview:
                switch (messageType){
                    case 1://帖子详情
                        Bundle bundle=new Bundle();
                        bundle.putString("postId",dataList.get(position-1).getPostsId());
                        gotoActivity(CirclePostDetailActivity.class,bundle);
                        // The detail screen is opened first, then the server is told about the
                        // message, and the row is marked read and redrawn at once without waiting
                        // for a reply.
                        requestMessageDetail(messageType, dataList.get(position - 1).getMessageId());
                        dataList.get(position - 1).setIsRead("true");
                        adapter.notifyDataSetChanged();
                        break;
                    case 2://活动详情
                        Bundle bundleAct=new Bundle();
                        bundleAct.putString("activityId",dataList.get(position-1).getActivityId());
                        gotoActivity(ActivityDetailActivity.class,bundleAct);
                        requestMessageDetail(messageType, dataList.get(position - 1).getMessageId());
                        dataList.get(position - 1).setIsRead("true");
                        adapter.notifyDataSetChanged();
                        break;
                    case 3://系统消息
                        requestMessageDetail(messageType, dataList.get(position - 1).getMessageId());
                        dataList.get(position - 1).setIsRead("true");
                        adapter.notifyDataSetChanged();
                        break;
                }

                break;
        }
    }

    @Override
    protected void refreshOrLoadmore(int currentPage, STATE scrollState) {
        super.refreshOrLoadmore(currentPage, scrollState);
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestMessageList(messageType,currentPage, Constants.PAGE_SIZE);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }

}

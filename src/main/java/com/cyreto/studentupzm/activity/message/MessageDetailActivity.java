package com.cyreto.studentupzm.activity.message;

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
import com.cyreto.studentupzm.activity.bbs.CirclePostDetailActivity;
import com.cyreto.studentupzm.activity.home.activity.ActivityDetailActivity;
import com.cyreto.studentupzm.adapter.MessageAdapter;
import com.cyreto.studentupzm.bean.MessageModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;

import org.apache.http.Header;

public class MessageDetailActivity extends BaseListActivity<MessageModel> implements View.OnClickListener {
    private static final String TAG = "RecommendUsActivity";
    private MessageAdapter adapter;
    private int messageType;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        messageType = getIntent().getIntExtra("messageType", 0);
        name = getIntent().getStringExtra("name");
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
        adapter = new MessageAdapter(activity, dataList, messageType);
        data_listview.setAdapter(adapter);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        showLoding();
        if (NetUtil.isNetworkAvailable(activity)) {
            requestMessageList(messageType, currentPageIndex, Constants.PAGE_SIZE);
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
            case R.id.llPostNews:

                break;
        }
    }

    private void requestMessageList(final int messageType, final int page, int rows) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("messageType", messageType + "");
        params.put("page", page + "");
        params.put("rows", rows + "");
        ZnzHttpClient.post(this, "https://www.campus-app.example/api/s/messageList.json", params,
                new ZnzHttpResponse() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        JSONObject resultDate = JSON.parseObject(content);
                        int returnStatusCode = resultDate.getIntValue("statusCode");
                        if (returnStatusCode == 20011) {
                            dataManager.againLogin(resultDate.getString("message"), activity);
                        } else if (returnStatusCode == 0) {
                            resultDate = JSON.parseObject(resultDate.getString("messages"));

                            hideLoding();
                            if (scrollState == STATE.REFRESH) {
                                dataList.clear();
                            }
                            dataList.addAll(JSONObject.parseArray(resultDate.getString("objects"), MessageModel.class));
                            adapter.notifyDataSetChanged();
                            stopRefreshOrLoadmore();
                            if (dataList.size() <= 0) {
                                showNoDate();
                            } else {
                                hideNoDate();
                            }

                            int count = Integer.parseInt(resultDate.getString("pageSum"));
                            if (count == 0) {
                                showNoDate();
                            }
                            if (page < count) {
                                data_listview.setPullLoadEnable(true);
                            } else {
                                data_listview.setPullLoadEnable(false);
                            }
                        } else {
                            dataManager.showToast(resultDate.getString("message"));
                            hideLoding();
                            stopRefreshOrLoadmore();
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        hideLoding();
                        stopRefreshOrLoadmore();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void requestMessageDetail(final int messageType, String message) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("messageType", messageType + "");
        params.put("messageId", message);
        ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/messageDetail.json", params,
                new ZnzHttpResponse() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        JSONObject resultDate = JSON.parseObject(content);
                        int returnStatusCode = resultDate.getIntValue("statusCode");
                        if (returnStatusCode == 20011) {
                            dataManager.againLogin(resultDate.getString("message"), activity);
                        } else if (returnStatusCode == 0) {
                            LogUtil.d("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

                        } else {
                            dataManager.showToast(resultDate.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // positions are offset by one for the list header
        switch (parent.getId()) {
            case R.id.data_listview:
                switch (messageType) {
                    case 1:
                        Bundle postbundle = new Bundle();
                        postbundle.putString("postId", dataList.get(position - 1).getPostsId());
                        gotoActivity(CirclePostDetailActivity.class, postbundle);
                        requestMessageDetail(messageType, dataList.get(position - 1).getMessageId());
                        dataList.get(position - 1).setIsRead("true");
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        Bundle activityBundle = new Bundle();
                        activityBundle.putString("activityId", dataList.get(position - 1).getActivityId());
                        gotoActivity(ActivityDetailActivity.class, activityBundle);
                        requestMessageDetail(messageType, dataList.get(position - 1).getMessageId());
                        dataList.get(position - 1).setIsRead("true");
                        adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        requestMessageDetail(messageType, dataList.get(position - 1).getMessageId());
                        dataList.get(position - 1).setIsRead("true");
                        adapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
        super.refreshOrLoadmore(currentPageIndex, scrollState);
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestMessageList(messageType, currentPageIndex, Constants.PAGE_SIZE);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }

}

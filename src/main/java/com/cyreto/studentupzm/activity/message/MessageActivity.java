package com.cyreto.studentupzm.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RecommendUsActivity";
    private LinearLayout llPostNews;
    private LinearLayout llActivityNews;
    private LinearLayout llSystemNews;
    private TextView tvPostNewsCount;
    private TextView tvActivityNewsCount;
    private TextView tvSystemNewsCount;

    private String postsCount;
    private String activityCount;
    private String systemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initializeNavigation();
        initializeView();
        loadDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetUtil.isNetworkAvailable(activity)) {
            requestUnreadMessage();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("消息");
        nav_left.setVisibility(View.GONE);
    }

    @Override
    protected void initializeView() {
        llPostNews = (LinearLayout) ViewHolder.init(this, R.id.llPostNews);
        llPostNews.setOnClickListener(this);
        llActivityNews = (LinearLayout) ViewHolder.init(this, R.id.llActivityNews);
        llActivityNews.setOnClickListener(this);
        llSystemNews = (LinearLayout) ViewHolder.init(this, R.id.llSystemNews);
        llSystemNews.setOnClickListener(this);

        tvPostNewsCount = (TextView) ViewHolder.init(this, R.id.tvPostNewsCount);
        tvActivityNewsCount = (TextView) ViewHolder.init(this, R.id.tvActivityNewsCount);
        tvSystemNewsCount = (TextView) ViewHolder.init(this, R.id.tvSystemNewsCount);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
    }

    @Override
    protected void initializeData() {
        if ("0".equals(postsCount)) {
            tvPostNewsCount.setVisibility(View.INVISIBLE);
        } else {
            tvPostNewsCount.setVisibility(View.VISIBLE);
            tvPostNewsCount.setText(postsCount);
        }
        if ("0".equals(activityCount)) {
            tvActivityNewsCount.setVisibility(View.INVISIBLE);
        } else {
            tvActivityNewsCount.setVisibility(View.VISIBLE);
            tvActivityNewsCount.setText(activityCount);
        }
        if ("0".equals(systemCount)) {
            tvSystemNewsCount.setVisibility(View.INVISIBLE);
        } else {
            tvSystemNewsCount.setVisibility(View.VISIBLE);
            tvSystemNewsCount.setText(systemCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPostNews:
                Bundle postBundle = new Bundle();
                postBundle.putInt("messageType", 1);
                postBundle.putString("name", "帖子消息");
                gotoActivity(MessageDetailActivity.class, postBundle);
                break;
            case R.id.llActivityNews:
                Bundle activityBundle = new Bundle();
                activityBundle.putInt("messageType", 2);
                activityBundle.putString("name", "活动消息");
                gotoActivity(MessageDetailActivity.class, activityBundle);
                break;
            case R.id.llSystemNews:
                Bundle systemBundle = new Bundle();
                systemBundle.putInt("messageType", 3);
                systemBundle.putString("name", "系统消息");
                gotoActivity(MessageDetailActivity.class, systemBundle);
                break;
        }
    }

    private void requestUnreadMessage() {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/unreadMessageCount.json", params,
                new ZnzHttpResponse() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        JSONObject resultDate = JSON.parseObject(content);
                        int returnStatusCode = resultDate.getIntValue("statusCode");
                        if (returnStatusCode == 20011) {
                            dataManager.againLogin(resultDate.getString("message"), activity);
                        } else if (returnStatusCode == 0) {
                            postsCount = resultDate.getString("postsCount");
                            activityCount = resultDate.getString("activityCount");
                            systemCount = resultDate.getString("systemCount");
                            initializeData();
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

    protected long mExitTime;

    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            DataManager.getInstance(this).showToast(
                    R.string.app_exit_again);
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

}

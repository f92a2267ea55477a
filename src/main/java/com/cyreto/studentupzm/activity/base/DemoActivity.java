/*
 * A template screen that sets its layout and title, then shows a loading indicator when online or
 * a no-signal toast when offline. requestDoctorDetailData posts the stored access token and sorts
 * the JSON reply by its statusCode. Code 20011 sends the user to log in again, 0 counts as
 * success, and any other code is shown as a toast. The loader is hidden on every path, including a
 * transport failure.
 */
package com.cyreto.studentupzm.activity.base;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;

import org.apache.http.Header;

public class DemoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RecommendUsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the init calls so that the views they look up exist.
        setContentView(R.layout.demo_activity);

        initializeNavigation();
        initializeView();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("好学升");
    }

    @Override
    protected void initializeView() {

    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        if (NetUtil.isNetworkAvailable(activity)) {

            showLoding();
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
        }
    }

    private void requestDoctorDetailData() {

        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(this, "https://www.school.example/api", params, new ZnzHttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // content is the field inherited from ZnzHttpResponse, read after super.onSuccess
                // has run.
                JSONObject jsonResponse = JSON.parseObject(content);
                // getIntValue yields 0 when statusCode is absent, so a reply without it takes the
                // success branch.
                int returnStatusCode = jsonResponse.getIntValue("statusCode");

                // 20011: 登录失效，需要重新登录
                if (returnStatusCode == 20011) {
                    hideLoding();
                    dataManager.againLogin(jsonResponse.getString("message"), activity);
                } else if (returnStatusCode == 0) {

                    // Every branch hides the loader.
                    hideLoding();
                } else {
                    hideLoding();
                    dataManager.showToast(jsonResponse.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Without this call the loader would stay visible after a transport failure.
                hideLoding();

            }

            @Override
            public void onFinish() {
                super.onFinish();


            }
        });
    }


}

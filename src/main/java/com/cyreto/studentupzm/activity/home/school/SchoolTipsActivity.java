/*
 * Shows a web page in wvTips, with the title and address taken from the name and url intent
 * extras. onCreate sets the title, then initializeView configures the WebView, shows the loading
 * indicator and loads the address. The indicator is hidden when the page finishes. Links open
 * inside the same WebView, and an SSL error cancels the load.
 */
package com.cyreto.studentupzm.activity.home.school;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

/**
 * 报考指导网页
 */
public class SchoolTipsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RecommendUsActivity";
    private WebView wvTips;
    private String url;
    private String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_tips_activity);
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        LogUtil.e( url);
        initializeNavigation();
        initializeView();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName(name);
    }

    @Override
    protected void initializeView() {
        // Read once so that the wide viewport is turned on only above API level 19.
        final int currentapiVersion = Build.VERSION.SDK_INT;
        wvTips = (WebView) ViewHolder.init(activity, R.id.wvTips);
        // Shown before loading starts and hidden in onPageFinished, so the indicator covers the
        // whole load.
        showLoding();

        WebSettings settings = wvTips.getSettings();
        settings.setSupportZoom(true);// 支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应屏幕
        if (currentapiVersion > 19) {
            settings.setUseWideViewPort(true);// 使用宽视口
        }
        settings.setLoadWithOverviewMode(true); // 设置是否使用预览模式加载界面
        settings.setBuiltInZoomControls(false);// 不启用内置缩放控件
        settings.setJavaScriptEnabled(true); // 设置在网页内使用js脚本

        /*
         * 重写WebView的方法
		 */
        wvTips.loadUrl(url);
        // The client is attached after loadUrl has been called; returning false from
        // shouldOverrideUrlLoading lets the WebView follow links itself instead of passing them to
        // another app.
        wvTips.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Cancelling the handler stops loading the page whenever the certificate check
                // fails.
                handler.cancel();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (wvTips.getContentHeight() != 0) {
                }
                // Runs whether or not the page has any rendered height.
                hideLoding();
            }
        });
        wvTips.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // Only the no-network branch does anything; with a network nothing is requested here,
        // because the page is loaded by the WebView in initializeView.
        if (NetUtil.isNetworkAvailable(activity)) {

        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {

    }


    @Override
    public void onClick(View v) {
        // No view ids are handled; every click falls through to default.
        switch (v.getId()) {

            default:
                break;
        }
    }

}

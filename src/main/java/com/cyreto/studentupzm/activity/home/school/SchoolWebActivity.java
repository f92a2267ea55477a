/*
 * Opens the address from the url intent extra in a WebView, titled from the name extra, with the
 * right navigation button hidden. onCreate runs navigation, then view lookup, then initializeData,
 * which must come after initializeView because it uses wvHtml. The address passes through
 * StudentUpUtil.checkHttps before loading. Links stay inside the WebView, and the loading
 * indicator is hidden when the page finishes or when an SSL error cancels the load.
 */
package com.cyreto.studentupzm.activity.home.school;

import android.annotation.SuppressLint;
import android.net.http.SslError;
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
import com.cyreto.studentupzm.utils.StudentUpUtil;

/**
 * 更多加载网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class SchoolWebActivity extends BaseActivity implements View.OnClickListener {

	private WebView wvHtml;
	/**
	 * Public, set from the intent in onCreate; url is logged before it is loaded.
	 */
	public String url,name;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_webview_layout);
		url=getIntent().getStringExtra("url");
		name=getIntent().getStringExtra("name");
		LogUtil.e( "adv_url: " + url);
		initializeNavigation();
		initializeView();
		initializeData();

	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName(name);
		// INVISIBLE hides the button but keeps its space in the layout.
		nav_right.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initializeView() {
		wvHtml = (WebView) findViewById(R.id.wvHtml);
	}

	@Override
	protected void initializeData() {
		showLoding();
		wvHtml.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = wvHtml.getSettings();
		// 如果访问的页面中有Javascript，则webview必须设置支持Javascript
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
		webSettings.setJavaScriptEnabled(true);// 启用JS脚本

		wvHtml.requestFocus();
		wvHtml.loadUrl(StudentUpUtil.checkHttps(url));
		/**
		 * 页面加载完成后关闭加载提示
		 */
		wvHtml.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load clicked links itself.
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {

				handler.cancel();
				// Hides the indicator here as well as in onPageFinished, so clearing it after a
				// cancelled load does not depend on the finish callback.
				hideLoding();
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The indicator closes whenever loading ends, whether or not the page has
				// rendered height.
				hideLoding();

			}
		});
		wvHtml.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * Clicks are ignored; no view in this class registers this listener.
	 */
	@Override
	public void onClick(View view) {
		
	}



}

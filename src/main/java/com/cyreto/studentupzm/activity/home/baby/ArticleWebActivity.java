/*
 * Displays one article page in a WebView titled with the article title, and offers a share action
 * from the navigation bar's right button. onCreate reads the url, title, coverImage, id and digest
 * extras first, because initializeNavigation needs title and initializeData loads url. The share
 * dialog later reuses the same values.
 */
package com.cyreto.studentupzm.activity.home.baby;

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
import com.cyreto.studentupzm.utils.StudentUpUtil;

@SuppressLint("SetJavaScriptEnabled")
public class ArticleWebActivity extends BaseActivity implements View.OnClickListener {

	public String title;
	public String url;
	private String coverImage;
	private String id;
	private String digest;
	private WebView wvHtml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_webview_layout);
		// getStringExtra returns null for a missing key. BabyActivity sends no digest extra, so
		// when this screen is opened from there digest stays null and is passed to
		// StudentUpUtil.checkDigest in onClick.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		coverImage = getIntent().getStringExtra("coverImage");
		id = getIntent().getStringExtra("id");
		digest = getIntent().getStringExtra("digest");
		initializeNavigation();
		initializeView();
		initializeData();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName(title);
		nav_right.setVisibility(View.VISIBLE);
		nav_right.setOnClickListener(this);
	}

	@Override
	protected void initializeView() {
		wvHtml = (WebView) findViewById(R.id.wvHtml);
	}

	@Override
	protected void initializeData() {
		wvHtml.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = wvHtml.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		wvHtml.requestFocus();

		wvHtml.loadUrl(StudentUpUtil.checkHttps(url));
		wvHtml.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView follow links itself instead of handing them to
				// another app.
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load, so a page with a certificate problem is not
				// shown.
				handler.cancel();
			}

			// 当前页面加载完成时调用
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (wvHtml.getContentHeight() != 0) {
				}
			}
		});
		wvHtml.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The share dialog gets the cover image, the url after StudentUpUtil.checkUrl, the title,
		// the digest after checkDigest and the article id. The last three arguments are null.
		popupWindowUtil.createShareDialog(activity, v, 3, coverImage,
				StudentUpUtil.checkUrl(url), title,
				StudentUpUtil.checkDigest(digest), id, null, null, null);
	}

}

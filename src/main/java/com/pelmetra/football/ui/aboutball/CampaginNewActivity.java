/*
 * Shows a league event page in a WebView. The URL is loaded with JavaScript enabled and the page
 * scaled to fit the screen width.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;

/**
 * 联赛活动详情
 * 
 */
public class CampaginNewActivity extends BaseActivity {

	private WebView wbview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		setTitle("联赛活动");
		layout_right.setVisibility(View.GONE);
		// Callers must pass a "bundle" extra that holds "url"; there is no fallback URL.
		String url = getIntent().getBundleExtra("bundle").getString("url");
		wbview = (WebView) findViewById(R.id.wv_webview);
		WebSettings webSettings = wbview.getSettings();
		webSettings.setLoadWithOverviewMode(true); // 缩放页面以适应屏幕宽度
		webSettings.setUseWideViewPort(true); // 使用viewport元素指定的尺寸
		webSettings.setJavaScriptEnabled(true); // 支持js

		wbview.loadUrl(url);
	}

}

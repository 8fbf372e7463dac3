/*
 * Shows the privacy policy by loading a bundled HTML page into a WebView, with the title bar's
 * right area hidden.
 */
package com.pelmetra.football.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {
	private WebView wb_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		setTitle("隐私");
		String path = "file:///android_asset/PrivacyPolicy.html";
        layout_right.setVisibility(View.GONE);
		wb_webview = (WebView) findViewById(R.id.wb_webview);
		wb_webview.loadUrl(path);
	}
}

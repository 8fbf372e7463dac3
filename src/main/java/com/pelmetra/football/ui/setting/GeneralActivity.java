/*
 * Shows the general settings screen with the title bar's right area hidden and looks up the
 * language and cache text views from its layout.
 */
package com.pelmetra.football.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;

public class GeneralActivity extends BaseActivity {
	private TextView tv_language, // 简繁体选择
            tv_clear;// 清理缓存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general);
		setTitle("通用");
		layout_right.setVisibility(View.GONE);
		tv_language = (TextView) findViewById(R.id.tv_language);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
	}
}

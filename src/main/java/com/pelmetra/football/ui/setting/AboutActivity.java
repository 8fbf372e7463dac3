/*
 * Shows the About screen with the title bar's right area hidden and fills the phone and email
 * labels from the ACache entries "tel" and "email".
 */
package com.pelmetra.football.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.utils.ACache;

public class AboutActivity extends BaseActivity {
	private TextView tv_phone, tv_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle("关于");
		layout_right.setVisibility(View.GONE);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_email = (TextView) findViewById(R.id.tv_email);

		ACache aCache = ACache.get(this);
		String tel = aCache.getAsString("tel");
		String email = aCache.getAsString("email");
		// Each cached value is appended to the label's existing layout text, so that text serves
		// as its prefix.
		tv_phone.setText(tv_phone.getText() + tel);
		tv_email.setText(tv_email.getText() + email);
	}
}

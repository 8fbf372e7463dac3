/*
 * Shows the account and security screen with the title bar's right area hidden, where one row
 * leads to the password change screen.
 */
package com.pelmetra.football.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;

public class AccountActivity extends BaseActivity {
	private LinearLayout layout_updatepwd; // 修改密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		setTitle("账号与安全");
		layout_right.setVisibility(View.GONE);

		layout_updatepwd = (LinearLayout) findViewById(R.id.layout_updatepwd);
		// The activity is the listener; onClick runs the base handler, then opens
		// UpdatePasswordActivity with no extras for this row.
		layout_updatepwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_updatepwd:
			changeView(UpdatePasswordActivity.class, null);
			break;

		default:
			break;
		}
	}
}

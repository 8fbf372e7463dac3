/*
 * Lets the user change the password. Tapping the title bar's right area checks that both fields
 * are filled and differ, then opens a progress dialog and posts password_old and password_new
 * through HttpUtils with a JSONHttpResponseHandler bound to this activity. onSuccess and onFail
 * each close that dialog and show a message; only success finishes the screen.
 */
package com.pelmetra.football.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;

public class UpdatePasswordActivity extends BaseActivity {
	private TextView tv_title_right;
	private EditText et_pwd_old, // 原密码
			et_pwd_new;// 新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepassword);
		setTitle("修改密码");
		tv_title_right = (TextView) findViewById(R.id.tv_right);
		et_pwd_old = (EditText) findViewById(R.id.et_pwd_old);
		et_pwd_new = (EditText) findViewById(R.id.et_pwd_new);
		tv_title_right.setText("确定");
		layout_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only layout_right, which holds the confirm label set on tv_right, starts the change;
		// other clicks stop after the base handler.
		if (v.getId() != R.id.layout_right) {
			return;
		}
		// The emptiness checks use the raw text, so a field holding only spaces passes them.
		if (TextUtils.isEmpty(et_pwd_old.getText().toString())) {
			PromptManager
					.showToast(getApplicationContext(), "请输入原密码");
			return;
		}
		if (TextUtils.isEmpty(et_pwd_new.getText().toString())) {
			PromptManager
					.showToast(getApplicationContext(), "请输入新密码");
			return;
		}
		// The equality test trims both sides, so "abc " and "abc" count as the same and are
		// rejected.
		if (et_pwd_old.getText().toString().trim()
				.equals(et_pwd_new.getText().toString().trim())) {
			PromptManager
					.showToast(getApplicationContext(), "原密码和新密码一致，请重新输入");
			return;
		}
		RequestParams params = new RequestParams();
		// The request sends the untrimmed text, not the trimmed values compared above.
		params.add("password_old", et_pwd_old.getText().toString());
		params.add("password_new", et_pwd_new.getText().toString());
		PromptManager.showProgressDialog(UpdatePasswordActivity.this);
		HttpUtils.getInstance(this).updatePassword(params,
				new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
		PromptManager.showToast(getApplicationContext(), entity.getMessage());
		finish();
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		PromptManager.closeProgressDialog();
		PromptManager.showToast(getApplicationContext(), ex.getMessage());
	}
}

/*
 * Login form: onClick checks the phone and password and posts them through HttpUtils, and the
 * reply comes back to this activity's onSuccess or onFail by way of JSONHttpResponseHandler, which
 * is built with this activity and LoginEntity.class. On success the session and the user are
 * written to ACache before the screen closes.
 */
package com.pelmetra.football.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.entity.LoginEntity;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;

/**
 * 登录: phone and password; a login caches the session and the user, then closes.
 */
public class LoginActivity extends BaseActivity {

	private EditText et_phone, et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle("登录");
		layout_right.setVisibility(View.GONE);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		Button btn_login = (Button) findViewById(R.id.btn_login);
		// The activity itself handles the click; onClick below first passes it on to BaseActivity.
		btn_login.setOnClickListener(this);
		// The account that last logged out is offered again.
		et_phone.setText(ACache.get(this).getAsString("LatestAccount"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_login) {
			// The phone number is trimmed but the password is not, so spaces typed in a password
			// are sent as they are.
			String tel = et_phone.getText().toString().trim();
			String password = et_password.getText().toString();
			// The phone is checked first, so with both fields empty only the phone prompt appears
			// and no request is sent.
			if (TextUtils.isEmpty(tel)) {
				PromptManager.showToast(this, "请输入手机号");
			} else if (TextUtils.isEmpty(password)) {
				PromptManager.showToast(this, "请输入密码");
			} else {
				PromptManager.showProgressDialog(this, "正在登录,请稍等...");
				RequestParams params = new RequestParams();
				params.add("tel", tel);
				params.add("password", password);
				// No request id is given, unlike the handlers in SelectBallSiteActivity, so
				// onSuccess treats any reply as the login reply.
				HttpUtils.getInstance(this).login(params, new JSONHttpResponseHandler<>(this, LoginEntity.class));
			}
		}
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		// Closes the progress dialog shown just before the request was sent.
		PromptManager.closeProgressDialog();
		LoginEntity loginEntity = (LoginEntity) entity;
		ACache aCache = ACache.get(this);
		aCache.put("sessionKey", loginEntity.getSessionKey());
		// "userBean" is the key UserBean.islogin and CampaignBean read, so writing it here is what
		// makes the app count as logged in; the session key, chat token and expiry are stored
		// alongside it.
		aCache.put("userBean", loginEntity.getUserInfo());
		aCache.put("rongToken", loginEntity.getRongToken());
		aCache.put("expire", loginEntity.getExpire());
		// finish returns to the screen that opened login, such as SelectBallSiteActivity after a
		// tap made while logged out.
		finish();
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		PromptManager.showToast(this, ex.getMessage());
	}
}

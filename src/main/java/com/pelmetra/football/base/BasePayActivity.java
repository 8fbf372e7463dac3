/*
 * Runs a two-step payment. pay posts the order JSON to the server, and the data in a successful
 * reply is handed to the Ping++ PaymentActivity as the charge. That activity's result comes back
 * through onActivityResult, which toasts the outcome and shows it, with any error and extra text,
 * in an alert. onCreate first sets Ping++ one-payment static fields for which channels to show,
 * their order and the content type.
 */
package com.pelmetra.football.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PayResultCallBack;
import com.pingplusplus.libone.PingppOnePayment;

public class BasePayActivity extends BaseActivity implements PayResultCallBack {

	public static final String CHANNEL_ALIPAY = "alipay";
	public static final String CHANNEL_WECHAT = "wx";
	private static final int REQUEST_CODE_PAYMENT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initpay();
	}

	private void initpay() {
		// These are static fields, so the settings apply to the whole process, not only to this
		// screen.
		PingppOnePayment.SHOW_CHANNEL_WECHAT = true;
		PingppOnePayment.SHOW_CHANNEL_ALIPAY = true;

		PingppOnePayment.CHANNEL_WECHAT_INDEX = 1;
		PingppOnePayment.CHANNEL_ALIPAY_INDEX = 2;
		PingppOnePayment.CONTENT_TYPE = "application/json";
		PingppLog.DEBUG = true;
	}

	public void pay(String json) {

		RequestParams params = new RequestParams();
		params.add("json", json);
		PromptManager.showProgressDialog(this);
		// The handler is built with this activity as its listener, so the reply arrives in
		// onSuccess or onFail below.
		HttpUtils.getInstance(this).pay(params,
				new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));

	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		// super.onSuccess does nothing in BaseActivity; the dialog opened by pay is closed here.
		PromptManager.closeProgressDialog();
		LogUtils.i("appdev", "pay chages=" + entity.toString());
		Intent intent = new Intent(this, PaymentActivity.class);
		 intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
		 entity.getData());
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}
	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		PromptManager.closeProgressDialog();
		// BaseActivity.onFail has already closed the progress dialog; this adds a toast of the
		// exception message.
		PromptManager.showToast(getApplicationContext(), ex.getMessage());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Results other than RESULT_OK show nothing.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/* 处理结果 */
				if (result.equals("success")) {
					PromptManager.showToast(getApplicationContext(), "success");
				} else if (result.equals("fail")) {
					PromptManager.showToast(getApplicationContext(), "fail");
				} else if (result.equals("cancel")) {
					PromptManager.showToast(getApplicationContext(), "cancel");
				} else if (result.equals("invalid")) {
					PromptManager.showToast(getApplicationContext(), "invalid");
				}
				
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				// A result outside the four known values gets no toast but still reaches the
				// alert.
				showMsg(result, errorMsg, extraMsg);
			}
		}

	}

	private void showMsg(String title, String msg1, String msg2) {
		String str = title;
		// Adds each non-empty message on its own line: result "fail" with error "x" and no extra
		// gives "fail", then "x" on the next line.
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				BasePayActivity.this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	@Override
	public void getPayResult(Intent data) {
		// Toasts the result text and code from the one-payment callback; a null Intent is ignored.
		if (data != null) {
			PromptManager.showToast(
					getApplicationContext(),
					data.getExtras().getString("result")
							+ "  "
							+ data.getExtras().getInt("code"));
		}

	}

}

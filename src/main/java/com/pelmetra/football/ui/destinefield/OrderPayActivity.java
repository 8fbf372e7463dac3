/*
 * Pays for an order that ConfirmOrderActivity passed in a bundle. Tapping a channel posts the
 * channel, the price as a whole number and the order id to the server. The returned data string is
 * then handed as the charge to the payment library's PaymentActivity, started for
 * REQUEST_CODE_PAYMENT. When that activity reports "success", the same incoming bundle is
 * forwarded to PaySuccessActivity. A failure with status 202 sends the user to login instead.
 */
package com.pelmetra.football.ui.destinefield;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.OrderBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;
import com.pingplusplus.android.PaymentActivity;

/**
 * UI：订单支付界面
 */
public class OrderPayActivity extends BaseActivity {

	private TextView tv_orderprice;
	private LinearLayout layout_alipay, layout_weixin;
	private OrderBean orderBean;
	/**
	 * The bundle is kept whole so that its "orderBean" entry can be forwarded unchanged to
	 * PaySuccessActivity.
	 */
	private Bundle bundle;
	private static final int REQUEST_CODE_PAYMENT = 2;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay);
		bundle = getIntent().getBundleExtra("bundle");
		orderBean = (OrderBean) bundle.getSerializable("orderBean");
		setTitle("订单支付");

		tv_orderprice = (TextView) findViewById(R.id.tv_orderprice);
		layout_alipay = (LinearLayout) findViewById(R.id.layout_alipay);
		layout_weixin = (LinearLayout) findViewById(R.id.layout_weixin);

		layout_alipay.setOnClickListener(this);
		layout_weixin.setOnClickListener(this);
		
		TextView tv_help = new TextView(this);
		tv_help.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tv_help.setGravity(Gravity.CENTER);
		tv_help.setText("付款帮助");
		tv_help.setTextColor(Color.WHITE);
		tv_help.setTextSize(20);
		// Replaces whatever the title bar's right-hand area holds with a help label, whose click
		// only shows a toast.
		layout_right.removeAllViews();
		layout_right.addView(tv_help); 
		tv_help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PromptManager.showToast(getApplicationContext(), "你点击了付款帮助");
			}
		});

		tv_orderprice.setText(orderBean.getPrice() + "元");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_alipay:
			getPayInfo("alipay");
			break;

		case R.id.layout_weixin:
			getPayInfo("wx_pub");
			break;
		}
	}

	// 获取支付信息
	private void getPayInfo(String channel) {
		RequestParams params = new RequestParams();
		params.add("channel", channel);
		// The cast drops any fractional part of the price. For example, 25.9 is sent as "25".
		params.add("price", (int) orderBean.getPrice() + "");
		params.add("fieldOrderId", orderBean.getId() + "");

		HttpUtils mHttpUtils = HttpUtils.getInstance(this);
		// The dialog is opened before the request, and onSuccess and onFail each close it.
		PromptManager.showProgressDialog(this);
		mHttpUtils.pay(params, new JSONHttpResponseHandler(this, BaseBean.class));
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
		LogUtils.i("smarhit", "支付信息：" + entity.toString());

		Intent intent = new Intent(OrderPayActivity.this, PaymentActivity.class);
		// The server's data string is passed on unparsed as the charge, under the extra key the
		// payment activity reads.
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", entity.getData());
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		PromptManager.closeProgressDialog();
		// Status 202 goes to the login screen. Any other failure shows the exception's message as
		// a toast.
		if (status == 202) {
			changeView(LoginActivity.class, null);
		} else {
			PromptManager.showToast(getApplicationContext(), ex.getMessage());
		}
	}

	/**
	 * onActivityResult 获得支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// "pay_result" is matched against four strings. Any other value, or a result code
				// other than RESULT_OK, shows nothing.
				String result = data.getExtras().getString("pay_result");
				// 处理返回值
				if (result.equals("success")) {
					// Forwards the original bundle, which still holds the "orderBean" that
					// PaySuccessActivity reads.
					changeView(PaySuccessActivity.class, bundle);
				} else if (result.equals("fail")) {
					PromptManager.showToast(getApplicationContext(), "支付失败");
				} else if (result.equals("cancel")) {
					PromptManager.showToast(getApplicationContext(), "取消支付");
				} else if (result.equals("invalid")) {
					PromptManager.showToast(getApplicationContext(), "支付失败");
				}
			}
		}
	}
}

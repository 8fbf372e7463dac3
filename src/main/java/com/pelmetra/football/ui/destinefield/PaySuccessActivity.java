/*
 * Confirms a finished payment for the OrderBean that OrderPayActivity forwarded. initView sets the
 * title and the right-hand icon and shows the paid amount. The main button leaves for
 * MainActivity.
 */
package com.pelmetra.football.ui.destinefield;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.OrderBean;

/**
 * UI:支付成功的页面
 */
public class PaySuccessActivity extends BaseActivity {

	private TextView tv_payresult, tv_arena_name, tv_trading_results, tv_datetime_week, tv_peoplenumber, tv_scope,
			tv_paymoney;
	private ImageView iv_payresult, iv_right;
	private Button btn_main;
	private LinearLayout layout_details;
	private OrderBean orderBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysuccess);
		// Needs the launching intent's "bundle" extra to hold a serializable "orderBean".
		// OrderPayActivity supplies it by passing on the bundle it received.
		orderBean = (OrderBean) getIntent().getBundleExtra("bundle").getSerializable("orderBean");

		initView();

	}

	private void initView() {


		setTitle("支付成功");

		iv_right = (ImageView) findViewById(R.id.iv_right);
		// The right-hand image in the title bar is set to the "more" icon.
		iv_right.setImageResource(R.drawable.icon_more);
		layout_details = (LinearLayout) findViewById(R.id.layout_details);

		iv_payresult = (ImageView) findViewById(R.id.iv_payresult);
		tv_payresult = (TextView) findViewById(R.id.tv_payresult);
		tv_arena_name = (TextView) findViewById(R.id.tv_arena_name);
		tv_trading_results = (TextView) findViewById(R.id.tv_trading_results);
		tv_datetime_week = (TextView) findViewById(R.id.tv_datetime_week);
		tv_peoplenumber = (TextView) findViewById(R.id.tv_peoplenumber);
		tv_scope = (TextView) findViewById(R.id.tv_scope);
		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
		btn_main = (Button) findViewById(R.id.btn_main);

		layout_details.setOnClickListener(this);
		btn_main.setOnClickListener(this);

		// Only the amount is filled in from the order. The other text views keep their layout
		// text.
		tv_paymoney.setText(orderBean.getPrice() + "元");

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_main:
			// This is the only click with its own branch. Every other registered view,
			// layout_details among them, falls to default.
			changeView(MainActivity.class, null, true);

			break;
		default:
			break;
		}
	}

}

/*
 * Shows the details of one order and is the step before paying for it. onCreate reads the order id
 * from the launching intent, binds the views, and then asks the server for that order while a
 * progress dialog is shown. When the reply arrives, onSuccess parses it into an OrderBean, keeps
 * it in a field and fills the views. The confirm button is shown only for status 2. Tapping it
 * sends the kept OrderBean to OrderPayActivity.
 */
package com.pelmetra.football.ui.destinefield;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.OrderBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.DateUtil;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;

/**
 * UI:订单详情的界面
 */
public class ConfirmOrderActivity extends BaseActivity {

	private TextView tv_price, tv_dateweek, tv_time, tv_arena_name, tv_peoplenum, tv_scope, tv_tip, tv_address;
	private LinearLayout layout_orderdetail;
	private Button btn_confirm;
	/**
	 * Stays null until a detail request succeeds, and it is the object that the confirm click
	 * passes on.
	 */
	private OrderBean orderBean;
	private int orderId; //订单ID
	public final static int OREDER_DETATIL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmorder);

		// The launching intent must carry a Bundle under "bundle" that holds an int "orderId".
		// Bundle.getInt gives 0 when that key is absent, and the request then asks for order 0.
		orderId = getIntent().getBundleExtra("bundle").getInt("orderId");
		// Views are bound before the request starts because the response callback writes straight
		// into them.
		initView();

		// 获取订单详情的数据
		getOrderDetail();

	}

	private void initView() {


		setTitle("订单详情");
		layout_right.setVisibility(View.GONE); //去掉右边的按钮

		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_dateweek = (TextView) findViewById(R.id.tv_dateweek);
		tv_time = (TextView) findViewById(R.id.tv_time);
		layout_orderdetail = (LinearLayout) findViewById(R.id.layout_orderdetail);
		tv_arena_name = (TextView) findViewById(R.id.tv_arena_name);
		tv_peoplenum = (TextView) findViewById(R.id.tv_peoplenum);
		tv_scope = (TextView) findViewById(R.id.tv_scope);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		layout_orderdetail.setOnClickListener(this);
	}

	// 获取订单详情的数据
	private void getOrderDetail() {
		PromptManager.showProgressDialog(this);

		RequestParams params = new RequestParams();
		params.add("orderId", String.valueOf(orderId));
		// The request is tagged with OREDER_DETATIL so the shared callbacks can tell which request
		// answered.
		HttpUtils.getInstance(this).getOrderDetail(params, new JSONHttpResponseHandler(this, BaseBean.class, OREDER_DETATIL));
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
		// The reply's data string is the order as JSON text. Keeping the parsed bean in the field
		// lets onClick hand the same object to the payment screen.
		orderBean = JSON.parseObject(entity.getData(), OrderBean.class);
		showData(orderBean);
	}

	// 更新界面
	private void showData(OrderBean orderBean) {
		// Shows the raw date text, three spaces, then the weekday that DateUtil derives from that
		// same date string.
		tv_dateweek.setText(orderBean.getDate() + "   " + DateUtil.getWeek(orderBean.getDate()));
		tv_time.setText(orderBean.getPlayTime());

		// The venue manager and the field are optional parts of the order. When either is null,
		// its views keep their layout text.
		if (orderBean.getFieldManager() != null) {
			tv_arena_name.setText(orderBean.getFieldManager().getName());
			tv_address.setText(orderBean.getFieldManager().getLocation());
		}
		
		if (orderBean.getField() != null) {
			tv_peoplenum.setText(orderBean.getField().getPersons() + "人制");
		}

		tv_tip.setText(orderBean.getOrderTip());
		tv_price.setText(orderBean.getPrice() + "元");

		// Every status other than 2 hides the button, so an order can only move on to payment from
		// that state.
		if (orderBean.getStatus() == 2) {
			btn_confirm.setVisibility(View.VISIBLE); //为2时，表示待付款
		}else{
			btn_confirm.setVisibility(View.GONE);
		}

	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		// On failure only the dialog closes. orderBean stays null and the views keep their layout
		// defaults.
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//点击确认按钮
		case R.id.btn_confirm:
			Bundle bundle = new Bundle();
			// "orderBean" is the key that OrderPayActivity reads back from the bundle, so both
			// sides must use the same spelling.
			bundle.putSerializable("orderBean", orderBean);
			changeView(OrderPayActivity.class, bundle); //跳至订单支付界面
			break;

		default:
			break;
		}
	}

}

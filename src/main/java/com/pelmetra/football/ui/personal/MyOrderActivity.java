/*
 * Lists the user's orders page by page and starts payment for an order through the payment
 * library's PaymentActivity. getOrders sends pageNum, and onSuccess clears the list on page 1,
 * appends the parsed "datalist" and advances the page. Paying is a chain: pay asks the server for
 * charge data tagged GET_PAYINFO_REQUESTCODE, the reply is passed to PaymentActivity started with
 * REQUEST_CODE_PAYMENT, and onActivityResult reads its "pay_result". A failure with status 202
 * opens the login screen instead of showing the message.
 */
package com.pelmetra.football.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.OrderAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.OrderBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.ui.destinefield.ConfirmOrderActivity;
import com.pelmetra.football.utils.DensityUtil;
import com.pelmetra.football.utils.ListViewUtils;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pingplusplus.android.PaymentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的订单
 */

public class MyOrderActivity extends BaseActivity implements OrderAdapter.OrderOperaterLinstener,PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView ptrlv_orders;
    /**
     * Backs OrderAdapter and is filled in place, so the reference held by the adapter stays
     * current.
     */
    private List<OrderBean> mList = new ArrayList<OrderBean>();
    private OrderAdapter mAdapter;
    /**
     * The next page to ask for. A value of 1 means the next page reply replaces the whole list.
     */
    private int pageNum = 1;
    private ImageView iv_right;
    /**
     * Tags the charge request so that onSuccess can tell its reply from a page of orders.
     */
    private static final int GET_PAYINFO_REQUESTCODE = 1;
    /**
     * The request code for PaymentActivity; onActivityResult only handles results that carry it.
     */
    private static final int REQUEST_CODE_PAYMENT=2;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_myorders);
        setTitle("我的订单");
        layout_right.setVisibility(View.GONE);
        ptrlv_orders = (PullToRefreshListView) findViewById(R.id.ptrlv_orders);
        // dip2px turns 13 dp into pixels for this screen's density, so the gap between orders
        // keeps the same physical size across devices.
        ptrlv_orders.getRefreshableView().setDividerHeight(DensityUtil.dip2px(this, 13.0F));
        mAdapter = new OrderAdapter(this, mList);
        mAdapter.setmOrderOperaterLinstener(this);
        ptrlv_orders.setAdapter(mAdapter);
        ptrlv_orders.setOnRefreshListener(this);
        // Orders load once here rather than in onResume, so coming back to this screen keeps the
        // list and its page until the user pulls to refresh.
        getOrders();
        // The empty view is applied to the inner ListView, not to the pull-to-refresh wrapper.
        ListViewUtils.setEmpView(this, ptrlv_orders.getRefreshableView());
    }


    private void getOrders() {
        RequestParams params = new RequestParams();
        params.add("pageNum", pageNum + "");
        HttpUtils mHttpUtils = HttpUtils.getInstance(this);
        PromptManager.showProgressDialog(this);
        mHttpUtils.getOrders(params, new JSONHttpResponseHandler<>(this, BaseBean.class));
    }

    /**
     * 获取第三方支付信息
     */
    private void getPayInfo(int orderId) {
        RequestParams params = new RequestParams();
        // Sends the order id together with a fixed channel and price value. The server's reply
        // becomes the charge data for the payment screen.
        params.add("channel", "alipay");
        params.add("price", "99");
        params.add("fieldOrderId", orderId + "");
        HttpUtils mHttpUtils = HttpUtils.getInstance(this);
        PromptManager.showProgressDialog(this);
        mHttpUtils.pay(params, new JSONHttpResponseHandler<>(this, BaseBean.class, GET_PAYINFO_REQUESTCODE));

    }

    @Override
    public void lookOrderDetail(int position, OrderBean orderBean) {//查看详情
        Bundle bundle = new Bundle();
        // Only the order id is handed on, not the whole OrderBean.
        bundle.putInt("orderId", orderBean.getId());
        changeView(ConfirmOrderActivity.class, bundle);
    }

    @Override
    public void pay(int position, OrderBean orderBean) {//付款
        getPayInfo(orderBean.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests, or without RESULT_OK, are ignored, so data is read only
        // after the payment screen ends with RESULT_OK.
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            /* 处理返回值
             * "success" - 支付成功
             * "fail"    - 支付失败
             * "cancel"  - 取消支付
             * "invalid" - 支付插件未安装
             */
            PromptManager.showToast(getApplicationContext(), result);

            if (result.equals("success")) {
                // 支付成功
            } else if (result.equals("fail")) {
                // 支付失败
            } else if (result.equals("cancel")) {
                // 支付取消
            } else if (result.equals("invalid")) {
                // 手机没有安装支付插件，支付失败
            }
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
        }
    }

    @Override
    public void onPullDownToRefresh(
            com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        getOrders();
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        getOrders();
    }

    @Override
    public void onSuccess(int what, int status, BaseBean entity) {
        super.onSuccess(what, status, entity);
        PromptManager.closeProgressDialog();
        if (what == GET_PAYINFO_REQUESTCODE) {//第三方支付信息,跳转到第三方应用支付
            LogUtils.i("smarhit", "支付信息：" + entity.toString());
            Intent intent = new Intent(this, PaymentActivity.class);
            // The reply's data string goes to PaymentActivity unchanged as the charge. The result
            // comes back through onActivityResult under REQUEST_CODE_PAYMENT.
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",entity.getData());
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }else{
            // Any reply not tagged as payment info is taken to be a page of orders.
            ptrlv_orders.onRefreshComplete();
            LogUtils.i("smarhit", entity.toString());
            try {
                JSONObject obj = new JSONObject(entity.getData());
                // Page 1 replaces the list and later pages append. pageNum advances after
                // "datalist" is parsed, so a failed parse asks for that page again.
                if (pageNum == 1) {
                    mList.clear();
                }
                mList.addAll(JSON.parseArray(obj.getString("datalist"), OrderBean.class));
                pageNum++;
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                mAdapter.notifyDataSetChanged();
                PromptManager.showToast(getApplicationContext(), "没有更多数据!");
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onFail(int what, int status, AppException ex) {
        super.onFail(what, status, ex);
        PromptManager.closeProgressDialog();
        ptrlv_orders.onRefreshComplete();
        // Status 202 opens the login screen with no toast; every other failure shows the exception
        // message.
        if (status == 202) {
            changeView(LoginActivity.class, null);
        } else {
            PromptManager.showToast(getApplicationContext(), ex.getMessage());
        }

    }

}

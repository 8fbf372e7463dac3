/*
 * Lists OrderBean orders with the field manager's name as title, status text, add time, field
 * size, half- or full-field type and price. The details button forwards the position and bean to
 * the OrderOperaterLinstener set through setmOrderOperaterLinstener.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.OrderBean;

import java.util.List;

public class OrderAdapter extends MyBaseAdapter<OrderBean> {

	/**
	 * Set only through setmOrderOperaterLinstener; while it is null, taps on the details button do
	 * nothing.
	 */
	private OrderOperaterLinstener mOrderOperaterLinstener;
	public OrderAdapter(Context context, List<OrderBean> mList) {
		super(context, mList);
	}

	@Override
	protected View makeView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myorder_item, null);
		}
		TextView tv_title = getViewById(convertView, R.id.tv_title);
		TextView tv_order_status = getViewById(convertView, R.id.tv_order_status);
		TextView tv_datetime = getViewById(convertView, R.id.tv_datetime);
		TextView tv_number = getViewById(convertView, R.id.tv_number);
		TextView tv_type = getViewById(convertView, R.id.tv_type);
		TextView tv_order_price = getViewById(convertView, R.id.tv_order_price);
		Button btn_details = getViewById(convertView, R.id.btn_details);
		
		final OrderBean bean = mList.get(position);
		// Title and headcount are blank when their nested objects are missing, so a recycled row
		// keeps no older text.
		if(bean.getFieldManager()!=null)
		{
			tv_title.setText(bean.getFieldManager().getName());
		}else{
			tv_title.setText("");
		}
		tv_order_status.setText(bean.getStatusDec());
		tv_datetime.setText(bean.getAddTime());
		if(bean.getField()!=null)
		{
			// The field's persons count gets "人制", so 7 gives "7人制".
			tv_number.setText(bean.getField().getPersons()+"人制");
		}else{
			tv_number.setText("");
		}
		// Only a halfField of 1 means half field; 0 or any other value is shown as full field
		// "全场".
		tv_type.setText(bean.getHalfField()==1?"半场":"全场");
		// The price is prefixed with "¥ " and printed as getPrice returns it, without further
		// formatting.
		tv_order_price.setText("¥ "+bean.getPrice());
		
		// Attached on every bind, so a recycled row passes its current position and bean.
		btn_details.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOrderOperaterLinstener!=null)
				{
					mOrderOperaterLinstener.lookOrderDetail(position, bean);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 订单的操作
	 *
	 */
	public interface OrderOperaterLinstener
	{
		/**
		 * 支付
		 * @param position
		 */
		public void pay(int position,OrderBean mOrderBean);
		
		/**
		 * 查看订单详情
		 * @param position
		 */
		public void lookOrderDetail(int position, OrderBean mOrderBean);
		
	}

	public void setmOrderOperaterLinstener(OrderOperaterLinstener mOrderOperaterLinstener) {
		this.mOrderOperaterLinstener = mOrderOperaterLinstener;
	}

}

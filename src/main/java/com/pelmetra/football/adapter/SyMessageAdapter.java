/*
 * Supplies system-message rows by inflating one shared row layout, or reusing a recycled one. The
 * icon, name, time and content views are looked up but never filled, so every row shows the layout
 * as inflated.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;

import java.util.List;

/**
 * 系统消息列表适配器
 *
 */
public class SyMessageAdapter extends MyBaseAdapter<String> {

	public SyMessageAdapter(Context context, List<String> mList) {
		super(context,mList);
		
	}

	@Override
	public int getCount() {
		// Reports ten more rows than the list holds. makeView never reads the list, so none of
		// these rows indexes into it.
		return super.getCount()+10;
	}
	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.symessage_item, null);
		}
		ImageView iv_icon = getViewById(convertView, R.id.iv_icon);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_time = getViewById(convertView, R.id.tv_time);
		TextView tv_content = getViewById(convertView, R.id.tv_content);
		return convertView;
	}

}

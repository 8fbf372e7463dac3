/*
 * Produces notice rows from notice_item, which holds an icon, a BadgeView, a name, content and a
 * time. It reuses a recycled view when one is given and reports the base count plus ten.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.view.BadgeView;

import java.util.List;

public class NoticeAdapter extends MyBaseAdapter<String> {

	public NoticeAdapter(Context context, List<String> mList) {
		super(context, mList);
	}

	@Override
	public int getCount() {
		// Adds ten to the base adapter's count. makeView never indexes mList, so every position
		// gives the same unfilled row.
		return super.getCount()+10;
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView = View.inflate(mContext, R.layout.notice_item, null);
		}
		ImageView iv_icon = getViewById(convertView, R.id.iv_icon);
		BadgeView bv_tip_num = getViewById(convertView, R.id.bv_tip_num);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_content = getViewById(convertView, R.id.tv_content);
		TextView tv_time = getViewById(convertView, R.id.tv_time);
		return convertView;
	}

}

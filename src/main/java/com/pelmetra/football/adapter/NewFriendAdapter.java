/*
 * Produces new-friend rows from new_friend_item, reusing a recycled view when one is given. The
 * count it reports is the base count plus ten.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;

import java.util.List;

public class NewFriendAdapter extends MyBaseAdapter<String> {

	public NewFriendAdapter(Context context, List<String> mList) {
		super(context, mList);
	}

	@Override
	public int getCount() {
		// Adds ten to the base adapter's count. makeView never reads mList, so the extra positions
		// give the same layout as the rest.
		return super.getCount()+10;
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView = View.inflate(mContext, R.layout.new_friend_item, null);
		}
		ImageView iv_icon = getViewById(convertView, R.id.iv_icon);
		TextView tv_attention_info = getViewById(convertView, R.id.tv_attention_info);
		TextView tv_time = getViewById(convertView, R.id.tv_time);
		RadioButton rb_attention = getViewById(convertView, R.id.rb_attention);
		return convertView;
	}

}

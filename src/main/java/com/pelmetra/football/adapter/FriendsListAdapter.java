/*
 * Builds friend rows from layout_friends_item, reusing a recycled view when one is given. It
 * reports a fixed count instead of the list's size.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.UserBean;

import java.util.List;

public class FriendsListAdapter extends MyBaseAdapter<UserBean> {

	public FriendsListAdapter(Context context, List<UserBean> mList) {
		super(context, mList);
	}

	@Override
	public int getCount() {
		// Always reports ten rows, whatever the list holds; makeView never reads mList, so no
		// position is used as an index.
		return 10;
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_friends_item, null);
		}
		ImageView iv_photo = getViewById(convertView, R.id.iv_photo);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		
		return convertView;
	}

}

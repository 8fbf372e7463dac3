/*
 * Inflates comment_item for each row and looks up its icon, name, time and content views without
 * setting them. It reports ten rows more than the base adapter's count, so even an empty list
 * draws ten rows.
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

public class CommentAdapter extends MyBaseAdapter<String> {

	public CommentAdapter(Context context, List<String> mList) {
		super(context, mList);
	}

	@Override
	public int getCount() {
		return super.getCount() + 10;
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.comment_item, null);
		}
		ImageView iv_icon = getViewById(convertView, R.id.iv_icon);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_time = getViewById(convertView, R.id.tv_time);
		TextView tv_content = getViewById(convertView, R.id.tv_content);

		return convertView;
	}

}

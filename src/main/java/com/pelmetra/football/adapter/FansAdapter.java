/*
 * Supplies rows for a list of strings from the fans_item layout. It inflates a new row only when
 * no recycled view is passed in, otherwise it returns the recycled one, and it looks up the icon,
 * name, team-position, age and owned-team views with getViewById.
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

public class FansAdapter extends MyBaseAdapter<String> {

	public FansAdapter(Context context, List<String> mList) {
		super(context, mList);
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fans_item, null);
		}
		ImageView iv_icon = getViewById(convertView, R.id.iv_icon);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_team_position = getViewById(convertView, R.id.tv_team_position);
		TextView tv_age = getViewById(convertView, R.id.tv_age);
		TextView tv_owned_team = getViewById(convertView, R.id.tv_owned_team);
		
		return convertView;
	}

}

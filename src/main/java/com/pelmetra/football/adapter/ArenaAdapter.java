/*
 * Inflates arena_item for every row without binding any data, and reports ten rows more than the
 * base adapter's count, so an empty list still gives ten rows.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;

import java.util.List;

public class ArenaAdapter extends MyBaseAdapter<String> {

	public ArenaAdapter(Context context, List<String> mList) {
		super(context, mList);
	}

	@Override
	public int getCount() {
		return super.getCount() + 10;
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.arena_item, null);
		}

		return convertView;
	}

}

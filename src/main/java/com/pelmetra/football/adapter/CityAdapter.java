/*
 * Lists plain text names, one per row in the platform's one-line item layout, and can swap its
 * whole list in place.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetra.football.base.MyBaseAdapter;

import java.util.List;

/**
 * Names of the provinces, cities or districts to pick from.
 */
public class CityAdapter extends MyBaseAdapter<String> {

	public CityAdapter(Context context, List<String> mList) {
		super(context, mList);
	}

	/** Shows the next level instead. */
	public void upDataList(List<String> list) {
		// The new list replaces the held reference; notifyDataSetChanged makes the list view ask
		// getCount again and redraw.
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		// getViewById caches text1 on the row's tag, so recycled rows skip findViewById.
		TextView text = getViewById(convertView, android.R.id.text1);
		text.setText(mList.get(position));
		return convertView;
	}
}

/*
 * Renders popup menu strings, one per row. Every row but the last shows its separator view, so no
 * line trails the final entry.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;

import java.util.List;

public class TipPopAdapter extends MyBaseAdapter<String> {

	public TipPopAdapter(Context context, List<String> mList) {
		super(context,mList);
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.tip_item, null);
		}
		TextView textView = getViewById(convertView, R.id.tv_tip);
		View view = getViewById(convertView, R.id.view);
		// For example, a one-entry list, like the team popup's, has only a last row and so shows
		// no separator.
		if(position == mList.size()-1){
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
		}
		textView.setText(mList.get(position));
		return convertView;
	}
	
}

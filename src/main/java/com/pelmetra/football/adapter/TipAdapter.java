/*
 * Renders tip strings, drawing the entry equal to the selected string in a highlight color and all
 * others in the default color. setSelectStr stores the choice and redraws at once. Only the first
 * row shows its extra view.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;

import java.util.List;

public class TipAdapter extends MyBaseAdapter<String> {

	private String selectStr;
	
	public TipAdapter(Context context,List<String> mList) {
		super(context,mList);
	}

	public String getSelectStr() {
		return selectStr;
	}
	
	public void setSelectStr(String selectStr) {
		this.selectStr = selectStr;
		notifyDataSetChanged();
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.tip_item2, null);
		}
		TextView textView = getViewById(convertView, R.id.tv_tip);
		View view = getViewById(convertView, R.id.view);
		if(position == 0){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
		String tip = mList.get(position);
		// An empty or null selection leaves every row in the default color. Otherwise the match is
		// exact equality, so a string differing in case or spacing matches nothing.
		if(TextUtils.isEmpty(selectStr)){
			textView.setTextColor(Color.parseColor("#404040"));
		}else{
			if(selectStr.equals(tip)){
				textView.setTextColor(Color.parseColor("#72bbe3"));
			}else{
				textView.setTextColor(Color.parseColor("#404040"));
			}
		}
		textView.setText(tip);
		return convertView;
	}
	
}

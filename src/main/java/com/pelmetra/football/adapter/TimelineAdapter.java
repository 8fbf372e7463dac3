/*
 * Lists campaigns as timeline rows, each showing the date and the field manager's name. The
 * connecting line is hidden under the last row so the timeline ends there. Every row resets its
 * date, address and line, so nothing carries over from a recycled view.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.utils.LogUtils;

import java.util.List;

public class TimelineAdapter extends MyBaseAdapter<CampaignBean>{
	
	public TimelineAdapter(Context mContext,List<CampaignBean> mList) {
		super(mContext,mList);
	}
	
	@Override
	protected View makeView(final int position, View convertView, ViewGroup parent) {
		if(null==convertView){
			convertView = mInflater.inflate(R.layout.layout_timeline, null);
		}
		TextView tv_date = getViewById(convertView, R.id.tv_date);
		TextView tv_address = getViewById(convertView, R.id.tv_address);
		View view_line = getViewById(convertView, R.id.view_line);
		CampaignBean bean = mList.get(position);
		tv_date.setText(bean.getDate());
		// Without a field manager the address is blank, so a recycled row shows no old address.
		if(null!=bean.getFieldManager()){
			tv_address.setText(bean.getFieldManager().getName());
		}else{
			tv_address.setText("");
		}
		LogUtils.i("smarhit", "position="+position+"  size="+mList.size());
		// Only position size minus one hides the line. For example, with 3 campaigns row 2 ends
		// the timeline and rows 0 and 1 keep their line.
		if(position==mList.size()-1){
			LogUtils.i("smarhit", "最后一个球");
			view_line.setVisibility(View.GONE);
		}else{
			view_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
}

/*
 * Binds each CampaignBean to a row that shows its start time, the field manager's name and a team
 * size followed by a fixed full-court label.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.CampaignBean;

import java.util.List;

public class CalenderDetailAdapter extends MyBaseAdapter<CampaignBean> {

	public CalenderDetailAdapter(Context context, List<CampaignBean> mList) {
		super(context, mList);
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.calender_detail_item,
					null);
		}

		TextView tv_starttime = getViewById(convertView, R.id.tv_starttime);
		TextView tv_fieldname = getViewById(convertView, R.id.tv_fieldname);
		TextView tv_persons = getViewById(convertView, R.id.tv_persons);
		ImageView iv_clock = getViewById(convertView, R.id.iv_clock);

		// A playTime of 19:00-21:00 shows 19:00; a playTime without a dash is shown whole.
		CampaignBean bean = mList.get(position);
		// Only the part of playTime before "-" is shown; an empty playTime or a missing field
		// manager blanks its view, so nothing leaks from a recycled row.
		if (!TextUtils.isEmpty(bean.getPlayTime()))
			tv_starttime.setText(bean.getPlayTime().split("-")[0]);
		else
			tv_starttime.setText("");
		if (bean.getFieldManager() != null)
			tv_fieldname.setText(bean.getFieldManager().getName());
		else
			tv_fieldname.setText("");
		// getPersons is joined as it is, so 5 shows "5人制  全场"; every row carries the full-court
		// text whatever the campaign.
		tv_persons.setText(bean.getPersons() + "人制  全场");

		return convertView;
	}

}

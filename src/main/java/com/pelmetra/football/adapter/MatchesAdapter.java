/*
 * Fills each matches_item row with one news entry: its image is loaded by the shared ImageLoader
 * and its link is shown as text.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.CampaignNewBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * League news: each entry's picture and the page it links to.
 */
public class MatchesAdapter extends MyBaseAdapter<CampaignNewBean> {

	public MatchesAdapter(Context context, List<CampaignNewBean> mList) {
		super(context, mList);
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.matches_item, parent, false);
		}
		ImageView iv_image = getViewById(convertView, R.id.iv_image);
		TextView tv_url = getViewById(convertView, R.id.tv_url);
		CampaignNewBean bean = mList.get(position);
		// Uses the simple options from the base adapter; the ImageLoader must already be
		// initialised, which MyApplication.onCreate does.
		ImageLoader.getInstance().displayImage(bean.getImageUrl(), iv_image, options);
		tv_url.setText(bean.getUrl());
		return convertView;
	}
}

/*
 * Shows nearby teams from TeamBean items using the jointeam_item layout with its checkbox hidden.
 * Each row loads the team logo through ImageLoader, with icon_team_logo shown while loading and on
 * failure, and shows the team name, the member count with "人" and the district.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NeabyTeamAdapter extends MyBaseAdapter<TeamBean>{

	private DisplayImageOptions options;

	public NeabyTeamAdapter(Context context, List<TeamBean> mList) {
		super(context, mList);
		// Logos use the default team logo as placeholder and failure image, and are cached in
		// memory and on disc.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc(true).showImageOnFail(R.drawable.icon_team_logo)
				.showImageOnLoading(R.drawable.icon_team_logo)
				.build();
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.jointeam_item, null);
		}
		TeamBean bean = mList.get(position);
		CircleImageView civ_photo = getViewById(convertView, R.id.civ_photo);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_number = getViewById(convertView, R.id.tv_number);
		TextView tv_address = getViewById(convertView, R.id.tv_address);
		CheckBox cb_add = getViewById(convertView, R.id.cb_add);
		// The layout's add checkbox is hidden on every bind, so rows here can never be selected.
		cb_add.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(bean.getHeadImg(), civ_photo, options);
		tv_name.setText(bean.getName());
		// The member total is shown with "人", so 11 gives "11人".
		tv_number.setText(bean.getUserTotal()+"人");
		tv_address.setText(bean.getDistrict());
		return convertView;
	}

}

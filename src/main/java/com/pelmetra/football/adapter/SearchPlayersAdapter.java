/*
 * Shows player search results from UserBean items: photo, name, position, age and team name, with
 * no click handling. Photos go through ImageLoader with the default photo for empty, failed or
 * still-loading images.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.UserBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchPlayersAdapter extends MyBaseAdapter<UserBean> {

	public SearchPlayersAdapter(Context context, List<UserBean> mList) {
		super(context, mList);
		// Caches in memory and on disk and honours EXIF orientation; icon_photo_default covers an
		// empty URI, loading and failure, so a recycled row never keeps an earlier photo. The
		// options field it assigns is not declared in this class.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageForEmptyUri(R.drawable.icon_photo_default)
				.showImageOnFail(R.drawable.icon_photo_default)
				.showImageOnLoading(R.drawable.icon_photo_default).build();
	}

	@Override
	protected View makeView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_players_item, null);
		}
		UserBean userBean = mList.get(position);
		ImageView iv_photo = getViewById(convertView, R.id.iv_photo);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_location = getViewById(convertView, R.id.tv_location);
		TextView tv_age = getViewById(convertView, R.id.tv_age);
		TextView tv_team_name = getViewById(convertView, R.id.tv_team_name);
		
		ImageLoader.getInstance().displayImage(userBean.getHeadImg(), iv_photo, options);
		tv_name.setText(userBean.getName());
		tv_location.setText(userBean.getPosition());
		// Age is printed with "岁", so 30 gives "30岁".
		tv_age.setText(userBean.getAge()+"岁");
		// The team text is cleared when the user has no team, so a recycled row keeps no earlier
		// name.
		if(userBean.getTeam()!=null)
			tv_team_name.setText(userBean.getTeam().getName());
		else
			tv_team_name.setText("");
		return convertView;
	}

}

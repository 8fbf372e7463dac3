/*
 * Lists teams behind a fixed extra first row. Position 0 is an "add team" row that opens
 * CreateTeamActivity when tapped, and every later position shows the team at index position minus
 * one with its logo, name, member count and district. getCount, getItemViewType and makeView all
 * depend on this one-row offset. The two view types keep ListView from handing an add-row view to
 * a team row, or the reverse.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.ui.team.CreateTeamActivity;
import com.pelmetra.football.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AddTeamAdapter extends MyBaseAdapter<TeamBean> {
	private DisplayImageOptions options;

	public static final int ADDTEAM = 0;
	public static final int ONTHER = 1;

	public AddTeamAdapter(Context context, List<TeamBean> list) {
		super(context, list);
		// Logo loading shows the default photo while loading and on failure, and caches on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory()
		.cacheOnDisc(true).showImageOnFail(R.drawable.icon_login_photo_defult)
				.showImageOnLoading(R.drawable.icon_login_photo_defult).build();
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType can return, ADDTEAM and ONTHER.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? ADDTEAM : ONTHER;
	}

	@Override
	public int getCount() {
		// One more than the list so the add row fits; an empty list still gives a count of 1,
		// showing only the add row.
		return mList.size() + 1;
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		switch (type) {
		case ADDTEAM:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.addteam_item,
						null);
			}
			// Set again on each bind; because of the view type split, this view only ever comes
			// from an earlier add row.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CreateTeamActivity.class);
					mContext.startActivity(intent);
				}
			});
			break;
		case ONTHER:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.jointeam_item,
						null);
			}
			CircleImageView civ_photo = getViewById(convertView, R.id.civ_photo);
			TextView tv_name = getViewById(convertView, R.id.tv_name);
			TextView tv_number = getViewById(convertView, R.id.tv_number);
			TextView tv_address = getViewById(convertView, R.id.tv_address);
			CheckBox cb_add = getViewById(convertView, R.id.cb_add);
			// Offset by one for the add row: with three teams getCount is 4, position 1 shows team
			// 0 and position 3 shows team 2.
			TeamBean bean = mList.get(position - 1);
			ImageLoader.getInstance().displayImage(bean.getHeadImg(), civ_photo, options);
			tv_name.setText(bean.getName());
			tv_number.setText(bean.getUserTotal() + "人");
			tv_address.setText(bean.getDistrict());
			break;

		default:
			break;
		}

		return convertView;
	}

}

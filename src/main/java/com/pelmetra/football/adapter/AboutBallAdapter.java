/*
 * Shows one row per UserBean with the user's name, a "人制" team size plus zone line and a "米以内"
 * distance line, and passes taps on each row's invite button to an optional InviteListener
 * together with that row's position and bean.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.UserBean;

import java.util.List;

public class AboutBallAdapter extends MyBaseAdapter<UserBean> {
	/**
	 * Callback for invite taps; it stays null until setmInviteListener is called, and taps are
	 * ignored while it is null.
	 */
	private InviteListener mInviteListener;

	public AboutBallAdapter(Context context, List<UserBean> mList) {
		super(context, mList);

	}

	@Override
	protected View makeView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_aboutball_item, null);
		}
		ImageView iv_photo = getViewById(convertView, R.id.iv_photo);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_content = getViewById(convertView, R.id.tv_content);
		TextView tv_distance = getViewById(convertView, R.id.tv_distance);
		Button btn_invite = getViewById(convertView, R.id.btn_invite);
		// position and bean are captured as finals, and each bind installs a new click listener
		// that replaces the one left from the view's previous row, so a tap always reports the row
		// currently shown.
		final UserBean bean = mList.get(position);
		tv_name.setText(bean.getName());
		tv_content.setText(bean.getPeopleNumber() + "人制  " + bean.getZone());
		tv_distance.setText(bean.getDistance() + "米以内");
		btn_invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked at click time, so a listener set after rows are drawn still gets taps.
				if (mInviteListener != null) {
					mInviteListener.invite(position, bean);
				}
			}
		});

		return convertView;
	}

	public void setmInviteListener(InviteListener mInviteListener) {
		this.mInviteListener = mInviteListener;
	}

	public interface InviteListener {
		public void invite(int position, UserBean user);
	}

}

/*
 * Shows followed users as rows with a photo, name, position, age, team name and a follow button.
 * The button's text and colour come from the user's isFavorite flag. A tap hands the position and
 * bean to the AttentionListener set through setAttentionListener: unAttention when the flag is 1
 * and attention otherwise. Changing the flag and redrawing the row is left to that listener.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.UserBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FousAdapter extends MyBaseAdapter<UserBean> {

	public FousAdapter(Context context, List<UserBean> mList) {
		super(context, mList);
		// This builder only sets icon_photo_default for an empty URI. It assigns an options field
		// that this class does not declare.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_photo_default).build();
	}

	@Override
	protected View makeView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_fous_item, null);
		}
		ImageView iv_photo = getViewById(convertView, R.id.iv_photo);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_location = getViewById(convertView, R.id.tv_location);
		TextView tv_age = getViewById(convertView, R.id.tv_age);
		TextView tv_team_name = getViewById(convertView, R.id.tv_team_name);
		Button btn_attention = getViewById(convertView, R.id.btn_attention);
		
		final UserBean bean = mList.get(position);
		// An empty avatar URL shows the default photo, so a recycled row keeps no earlier picture.
		ImageLoader.getInstance().displayImage(bean.getHeadImg(), iv_photo, options);
		tv_name.setText(bean.getName());
		tv_location.setText(bean.getPosition());
		// Age is printed with a "岁" suffix, so 25 gives "25岁".
		tv_age.setText(bean.getAge()+"岁");
		// The team text is cleared when there is no team, so a recycled row shows no earlier team
		// name.
		if(bean.getTeam()!=null)
			tv_team_name.setText(bean.getTeam().getName());
		else
			tv_team_name.setText("");
		// Only a flag of exactly 1 counts as followed; every other value shows the black "未关注"
		// button.
		if(bean.getIsFavorite()==1)
		{
			btn_attention.setText("已关注");
			btn_attention.setBackgroundResource(R.drawable.btn_blue_selector);
		}
		else
		{
			btn_attention.setText("未关注");
			btn_attention.setBackgroundResource(R.drawable.btn_black_selector);
		}
		btn_attention.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read when the tap happens, on the bean captured for this row, so a
				// bean updated before a redraw already routes to the matching callback.
				if(bean.getIsFavorite()==1)
				{
					if(mAttentionListener!=null)
					{
						mAttentionListener.unAttention(position, bean);
					}
				}
				else
				{
					if(mAttentionListener!=null)
					{
						mAttentionListener.attention(position,bean);
					}
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Stays null until setAttentionListener is called; until then button taps are ignored.
	 */
	private AttentionListener mAttentionListener;

	public void setAttentionListener(AttentionListener mAttentionListener) {
		this.mAttentionListener = mAttentionListener;
	}

	public interface AttentionListener {
		public void unAttention(int position,UserBean mUserBean);

		public void attention(int position,UserBean mUserBean);
	}

}

/*
 * Shows bookable time slots for one date. Each row splits the slot's openTime into start and end,
 * shows field name, team size and prices, and compares the slot's start with the current time.
 * Past slots show only the expired label; open slots show either the half- and full-court buttons
 * (type 1) or a single select button. Button taps go to OnItemClickListenter as the row position
 * plus the tapped button's id. setDate and setType should be called before rows are drawn, since
 * every bind reads both.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.BallTimeBean;
import com.pelmetra.football.utils.DateUtil;

import java.util.List;

public class BallsiteAdapter extends MyBaseAdapter<BallTimeBean> {
	/**
	 * Day of the slots, joined with each slot's start by filterList before parsing with yyyy-MM-dd
	 * HH:mm.
	 */
	private String date;
	/**
	 * 1 selects the half/full-court pair; any other value, including the default 0, shows the
	 * single select button.
	 */
	private int type;
	/**
	 * Only held for callers through getGameType and setGameType; row binding never reads it.
	 */
	private String gameType;
	private OnItemClickListenter itemClickListenter;

	public void setItemClickListenter(OnItemClickListenter itemClickListenter) {
		this.itemClickListenter = itemClickListenter;
	}

	public BallsiteAdapter(Context context, List<BallTimeBean> mList) {
		super(context, mList);
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	@Override
	protected View makeView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.ballsite_item, null);
		}

		final RadioButton rb_select = getViewById(convertView, R.id.rb_select);
		rb_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unchecked at once so the radio button acts as a momentary tap; the choice is
				// kept by the listener, not by the button state.
				rb_select.setChecked(false);
				if (itemClickListenter != null) {
					itemClickListenter.onItemClickListenter(position,
							R.id.rb_select);
				}
			}
		});

		final RadioButton rb_ban = getViewById(convertView, R.id.rb_ban);
		rb_ban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb_ban.setChecked(false);
				if (itemClickListenter != null) {
					itemClickListenter.onItemClickListenter(position,
							R.id.rb_ban);
				}
			}
		});
		final RadioButton rb_all = getViewById(convertView, R.id.rb_all);
		rb_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb_all.setChecked(false);
				if (itemClickListenter != null) {
					itemClickListenter.onItemClickListenter(position,
							R.id.rb_all);
				}

			}
		});
		TextView tv_start = getViewById(convertView, R.id.tv_start);
		TextView tv_end = getViewById(convertView, R.id.tv_end);
		TextView tv_person = getViewById(convertView, R.id.tv_person);
		TextView tv_ballname = getViewById(convertView, R.id.tv_ballname);
		TextView tv_outtime = getViewById(convertView, R.id.tv_outtime);

		BallTimeBean ballTimeBean = mList.get(position);
		// 过滤已经过时的时段
		if (!filterList(ballTimeBean)) {
			// 没过时
			if (type == 1) {
				// 半场/全场选择
				rb_select.setVisibility(View.GONE);
				rb_ban.setVisibility(View.VISIBLE);
				rb_all.setVisibility(View.VISIBLE);
			} else {
				rb_select.setVisibility(View.VISIBLE);
				rb_ban.setVisibility(View.GONE);
				rb_all.setVisibility(View.GONE);
			}
			tv_outtime.setVisibility(View.GONE);
		} else {
			// 时间已过
			tv_outtime.setVisibility(View.VISIBLE);
			rb_select.setVisibility(View.GONE);
			rb_ban.setVisibility(View.GONE);
			rb_all.setVisibility(View.GONE);
		}

		if (ballTimeBean.getField() != null) {
			tv_ballname.setText(ballTimeBean.getField().getName());
		} else {
			tv_ballname.setText("");
		}

		// openTime must contain "-" or time[1] throws; "08:00-10:00" shows 08:00 and 10:00结束.
		String[] time = ballTimeBean.getOpenTime().split("-");
		tv_start.setText(time[0]);
		tv_end.setText(time[1] + "结束");
		if (ballTimeBean.getField() != null) {
			tv_person.setText(ballTimeBean.getField().getPersons() + "人制");
		} else {
			tv_person.setText("人制");
		}
		rb_all.setText("全场￥" + ballTimeBean.getPrice());
		// The half-court price is the price divided by 2.0f, so a price of 300 gives 150.0.
		rb_ban.setText("半场￥" + ballTimeBean.getPrice() / 2.0f);

		return convertView;
	}

	/**
	 * Returns true once the slot has started: the current time is at or past the millis parsed
	 * from date plus the part of openTime before its first space.
	 */
	private boolean filterList(BallTimeBean ballTimeBean) {
		String startStr = ballTimeBean.getOpenTime().split(" ")[0];
		long datelong = DateUtil.StringTolong(date + " " + startStr,
				"yyyy-MM-dd HH:mm");
		long curr = System.currentTimeMillis();
		return curr >= datelong;
	}

	public interface OnItemClickListenter {
		public void onItemClickListenter(int position, int id);
	}
}

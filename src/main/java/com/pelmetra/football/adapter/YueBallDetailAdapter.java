/*
 * Shows match participants in two kinds of row. One is a player cell with avatar, paid badge,
 * name, position and age. The other is one trailing add cell, present when add mode is on and the
 * adapter type is not ONTHER. getCount and getItemViewType test the same condition, so the add
 * cell sits at index mList.size() and is never looked up in the list. Each click reports the row
 * kind, 0 and the position to the listener.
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

public class YueBallDetailAdapter extends MyBaseAdapter<UserBean> {

	/**
	 * These constants serve both as view types, 0 and 1 within getViewTypeCount's 2, and as the
	 * type argument passed to the click listener.
	 */
	public static final int ADD = 0;
	public static final int ONTHER = 1;
	
	private boolean isAdd;
	/**
	 * Defaults to 0, which equals ADD. Unlike setAdd, setAdapterType does not redraw, so a refresh
	 * must follow if the list is already showing.
	 */
	private int adapterType;

	public int getAdapterType() {
		return adapterType;
	}

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory()
	.cacheOnDisc(true)
	.showImageForEmptyUri(R.drawable.icon_login_photo_defult)
	.showImageOnFail(R.drawable.icon_login_photo_defult)
	.showImageOnLoading(R.drawable.icon_login_photo_defult)
	.build();
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
		notifyDataSetChanged();
	}
	
	private OnItemClickListenter itemClickListenter;
	public void setItemClickListenter(OnItemClickListenter itemClickListenter) {
		this.itemClickListenter = itemClickListenter;
	}

	public void setAdapterType(int adapterType) {
		this.adapterType = adapterType;
	}

	public YueBallDetailAdapter(Context context, List<UserBean> mList) {
		super(context, mList);
	}
	
	@Override
	public int getItemViewType(int position) {
		// 非ONTHER类型且isAdd为true时, 末尾多出的一项为添加布局
		return (adapterType!=ONTHER && isAdd && position == mList.size()) ? ADD : ONTHER;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// isAdd adds one extra row after the players, the add row, which ONTHER never shows.
		return (adapterType!=ONTHER && isAdd) ? super.getCount() + 1 : super.getCount();
	}
	
	@Override
	protected View makeView(final int position, View convertView, ViewGroup parent) {
		// Example: 4 players with isAdd set and type ADD give 5 rows. Positions 0 to 3 are players
		// and position 4 is the add cell.
		int itemType = getItemViewType(position);
		switch (itemType) {
		case ADD:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.gv_yueball_add_item, null);
			}
			// The listener is reattached on every bind, so a recycled view reports its current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(null!=itemClickListenter){
						itemClickListenter.onItemClickListenter(ADD, 0,position);
					}
				}
			});
			break;
		case ONTHER:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.gv_yueball_item, null);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(null!=itemClickListenter){
						itemClickListenter.onItemClickListenter(ONTHER, 0,position);
					}
				}
			});
			ImageView iv_payed = getViewById(convertView, R.id.iv_payed);
			ImageView iv_photo = getViewById(convertView, R.id.iv_photo);
			TextView tv_name = getViewById(convertView, R.id.tv_name);
			TextView tv_location = getViewById(convertView, R.id.tv_location);
			TextView tv_age = getViewById(convertView, R.id.tv_age);
			UserBean bean = mList.get(position);
			ImageLoader.getInstance().displayImage(bean.getHeadImg(),iv_photo,options);
			// Any positive paid value shows the badge. Zero or below hides it, clearing a badge
			// left on a recycled row.
			if(bean.getPaid()>0){
				iv_payed.setVisibility(View.VISIBLE);
			}else{
				iv_payed.setVisibility(View.GONE);
			}
			tv_name.setText(bean.getName());
			tv_location.setText(bean.getPosition());
			tv_age.setText(bean.getAge()+"岁");
			break;
		}
		return convertView;
	}
	
	public interface OnItemClickListenter{
		/**
		 * 
		 * @param type 哪种布局
		 * @param operateType
		 * @param position
		 */
		public void onItemClickListenter(int type,int operateType,int position);
	}
	
}

/*
 * Shows each TeamBean as a row with its logo, name, member count and district. The logo is loaded
 * through the shared image loader with options that fall back to the team-logo drawable while
 * loading, on failure or for an empty URL.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.TeamBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionTeamAdapter extends MyBaseAdapter<TeamBean> {

	public CollectionTeamAdapter(Context context, List<TeamBean> mList) {
		super(context, mList);
		// Assigned to the base adapter's options field so displayImage in makeView uses it; it
		// caches in memory and on disk and applies EXIF rotation.
		this.options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)  //设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
		.showImageForEmptyUri(R.drawable.icon_team_logo)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_team_logo)  //设置图片加载/解码过程中错误时候显示的图片
		.showImageOnLoading(R.drawable.icon_team_logo) //设置图片在加载时显示的图片
		.build();
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_collection_team_item, null);
		}
		// The bean is read by position with no null check, so every element of mList must be
		// non-null.
		TeamBean bean = mList.get(position);
		ImageView iv_photo = getViewById(convertView, R.id.iv_photo);
		TextView tv_teamname = getViewById(convertView, R.id.tv_teamname);
		TextView tv_number = getViewById(convertView, R.id.tv_number);
		TextView tv_address = getViewById(convertView, R.id.tv_address);
		
		ImageLoader.getInstance().displayImage(bean.getHeadImg(), iv_photo, options);
		tv_teamname.setText(bean.getName());
		// getUserTotal is joined with "人", so 12 shows "12人".
		tv_number.setText(bean.getUserTotal()+"人");
		tv_address.setText(bean.getDistrict());
		
		return convertView;
	}

}

/*
 * Shows each BallManageBean as a row with its image, name, "电话:" phone and "地址:" address. Both
 * constructors build the same image options, which fall back to the default arena picture. The
 * three-argument constructor also sets isCollection, and both branches of makeView bind the row
 * the same way from the bean at the row's position.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.BallManageBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionAdapter extends MyBaseAdapter<BallManageBean> {
	
	/**
	 * Chosen once at construction and read on every bind; the two-argument constructor leaves it
	 * false.
	 */
	private boolean isCollection = false;
	
	public CollectionAdapter(Context context, List<BallManageBean> mList){
		super(context, mList);
		// options is a field of the base adapter, assigned here so every displayImage call in
		// makeView uses these settings.
		this.options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)  //设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
		.showImageForEmptyUri(R.drawable.icon_arena_default)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_arena_default)  //设置图片加载/解码过程中错误时候显示的图片
		.showImageOnLoading(R.drawable.icon_arena_default) //设置图片在加载时显示的图片
		.build();
	}
	
	public CollectionAdapter(Context context, List<BallManageBean> mList,boolean isCollection){
		super(context, mList);
		this.options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)  //设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
		.showImageForEmptyUri(R.drawable.icon_arena_default)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_arena_default)  //设置图片加载/解码过程中错误时候显示的图片
		.showImageOnLoading(R.drawable.icon_arena_default) //设置图片在加载时显示的图片
		.build();
		this.isCollection = isCollection;
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_collection_item, null);
		}
		ImageView iv_photo = getViewById(convertView, R.id.iv_photo);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_tel = getViewById(convertView, R.id.tv_tel);
		TextView tv_address = getViewById(convertView, R.id.tv_address);
		if(isCollection){
			BallManageBean  bean = mList.get(position);
			// A null element skips binding, so the row keeps whatever its reused view last showed.
			if(bean != null){
				// With an empty image URL the options show the default picture, so a recycled row
				// keeps no previous row's picture.
				ImageLoader.getInstance().displayImage(bean.getHeadImg(), iv_photo, options);
				tv_name.setText(bean.getName());
				// Phone and address are joined by string concatenation, so a null value shows as
				// "电话:null".
				tv_tel.setText("电话:"+bean.getTel());
				tv_address.setText("地址:"+bean.getLocation());
			}
		}else{
			BallManageBean mBallParkBean = mList.get(position);
			if(mBallParkBean != null){
				ImageLoader.getInstance().displayImage(mBallParkBean.getHeadImg(), iv_photo, options);
				tv_name.setText(mBallParkBean.getName());
				tv_tel.setText("电话:"+mBallParkBean.getTel());
				tv_address.setText("地址:"+mBallParkBean.getLocation());
			}
		}
		return convertView;
	}

}

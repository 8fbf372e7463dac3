/*
 * Shows each BallManageBean as a court row with image, name, starting price, location and
 * distance. When setType has set type to 1, a tip line appears whose text is picked from the
 * bean's type code; otherwise the tip is hidden. Distances under 1000 are shown in metres and
 * larger ones in whole kilometres.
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

public class CourtHomeAdapter extends MyBaseAdapter<BallManageBean> {
	/**
	 * The default 0 hides the tip; only 1 shows it.
	 */
	private int type;

	public CourtHomeAdapter(Context context, List<BallManageBean> mList) {
		super(context, mList);
		this.options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)  //设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
		.showImageForEmptyUri(R.drawable.icon_arena_default)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_arena_default)  //设置图片加载/解码过程中错误时候显示的图片
		.showImageOnLoading(R.drawable.icon_arena_default) //设置图片在加载时显示的图片
		.build();
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.court_item, null);
		}
		BallManageBean ballManageBean = mList.get(position);
		ImageView iv_photo = getViewById(convertView, R.id.iv_photo);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_tip = getViewById(convertView, R.id.tv_tip);
		TextView tv_prices = getViewById(convertView, R.id.tv_prices);
		TextView tv_address = getViewById(convertView, R.id.tv_address);
		TextView tv_distance = getViewById(convertView, R.id.tv_distance);
		if (type == 1) {
			tv_tip.setVisibility(View.VISIBLE);
			// getType must be non-null here, since equals is called on it; "1" shows 免费, "2" shows
			// 不支持在线缴费, and "0" or any other code shows an empty tip.
			if (ballManageBean.getType().equals("0")) {
				tv_tip.setText("");
			} else if (ballManageBean.getType().equals("1")) {
				tv_tip.setText("免费");
			} else if (ballManageBean.getType().equals("2")) {
				tv_tip.setText("不支持在线缴费");
			} else {
				tv_tip.setText("");
			}
		} else {
			tv_tip.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(ballManageBean.getHeadImg(),iv_photo,options);
		tv_name.setText(ballManageBean.getName());
		// Built as "￥" + price + "元起", e.g. 80 gives ￥80元起.
		tv_prices.setText("￥" + ballManageBean.getPrice() + "元起");
		tv_address.setText(ballManageBean.getLocation());
		float distance = ballManageBean.getDistance();
		// distance is a float, so 850 shows "850.0米".
		if (distance < 1000) {
			tv_distance.setText(distance + "米");
		} else {
			// The cast truncates rather than rounds: 2600 metres gives 2.6 and shows "2公里", and
			// exactly 1000 gives "1公里".
			tv_distance.setText(((int)(distance / 1000f)) + "公里");
		}

		return convertView;
	}

}

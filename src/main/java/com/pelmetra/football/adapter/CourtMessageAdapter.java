/*
 * Renders each CampaignMessageBean as a notification row whose layout depends on its numeric type.
 * The type picks a label and how the JSON in getData is parsed: team types become a TeamBean,
 * match types a CampaignBean, and order types an OrderBean, and each fills the shared detail
 * fields in its own way. Types 1, 3 and 4 show the refuse and agree buttons. Taps on those buttons
 * go to the IMessageOperateLinstener passed to the constructor, with the row position and 1 for
 * refuse or 2 for agree.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.CampaignMessageBean;
import com.pelmetra.football.bean.OrderBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.utils.DateUtil;
import com.pelmetra.football.utils.ToolUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CourtMessageAdapter extends MyBaseAdapter<CampaignMessageBean>{

	private DisplayImageOptions options;
	/**
	 * Supplied once by the constructor and never replaced; when it is null, taps on the refuse and
	 * agree buttons do nothing.
	 */
	private IMessageOperateLinstener mMessageOperateLinstener;
	public CourtMessageAdapter(Context context, List<CampaignMessageBean> mList,IMessageOperateLinstener linstener) {
		super(context, mList);
		mMessageOperateLinstener = linstener;
		// Avatars show icon_photo_default while loading and on failure, and are cached in memory
		// and on disc.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc(true).showImageOnFail(R.drawable.icon_photo_default)
				.showImageOnLoading(R.drawable.icon_photo_default)
				.build();
	}

	@Override
	protected View makeView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.courtmessage_item, null);
		}
		LinearLayout layout_content = getViewById(convertView, R.id.layout_content);
		LinearLayout layout_btn = getViewById(convertView, R.id.layout_btn);
		ImageView iv_icon = getViewById(convertView, R.id.iv_icon);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		TextView tv_typetip = getViewById(convertView, R.id.tv_typetip);
		TextView tv_timestamp = getViewById(convertView, R.id.tv_timestamp);
		TextView tv_time = getViewById(convertView, R.id.tv_time);
		TextView tv_person_num = getViewById(convertView, R.id.tv_person_num);
		TextView tv_price = getViewById(convertView, R.id.tv_price);
		TextView tv_address = getViewById(convertView, R.id.tv_address);
		TextView tv_distance = getViewById(convertView, R.id.tv_distance);
		TextView tv_refuse = getViewById(convertView, R.id.tv_refuse);
		TextView tv_agree = getViewById(convertView, R.id.tv_agree);
		// The row may be a recycled view whose earlier message type hid these views, so they are
		// made visible again before this message's branch hides what it does not use.
		tv_refuse.setVisibility(View.VISIBLE);
		tv_agree.setVisibility(View.VISIBLE);
		layout_content.setVisibility(View.VISIBLE);
		tv_price.setVisibility(View.VISIBLE);
		
		CampaignMessageBean bean = mList.get(position);
		// The avatar and name are only set when a sender is present.
		if(bean.getFromUser()!=null)
		{
			ImageLoader.getInstance().displayImage(bean.getFromUser().getHeadImg(), iv_icon, options);
			tv_name.setText(bean.getFromUser().getName());
		}
		// addTime is converted by DateUtil.StringTolong, and that value is turned into text by
		// DateUtil.twoDateDiff2Str.
		tv_timestamp.setText(DateUtil.twoDateDiff2Str(DateUtil.StringTolong(bean.getAddTime())));
		// 球队相关消息，data 为 TeamBean
		if(bean.getType()==1 || bean.getType()==3 || bean.getType()==9 || bean.getType()==11 
				|| bean.getType()==16 || bean.getType()==18 || bean.getType()==20)
		{
			switch (bean.getType()) {
			case 1:
				tv_typetip.setText("申请加入球队");
				break;
			case 3:
				tv_typetip.setText("邀请您加入球队");
				break;
			case 9:
				tv_typetip.setText("您被移除球队");
				break;
			case 11:
				tv_typetip.setText("退出了球队");
				break;
			case 16:
				tv_typetip.setText("加入球队成功");
				break;
			case 18:
				tv_typetip.setText("加入球队不成功");
				break;
			case 20:
				tv_typetip.setText("拒绝加入您的球队");
				break;
			}
			// The team's name goes in the time slot, the person count is blanked, and price and
			// distance are hidden. The address joins city and district with no separator, so city
			// "A" and district "B" give "地址:AB".
			TeamBean mTeamBean = JSON.parseObject(bean.getData(), TeamBean.class);
			tv_time.setText(mTeamBean.getName());
			tv_person_num.setText("");
			tv_price.setVisibility(View.GONE);
			tv_address.setText("地址:"+mTeamBean.getCity()+mTeamBean.getDistrict());
			tv_distance.setVisibility(View.GONE);
		}
//		组队成功 2
//		邀请加入球赛 4
//		删除参赛 8
//		退出比赛 10
//		要求支付 13
//		提醒结束比赛 14
//		参赛申请成功 15
//		约赛时间已过，无球场 17
//		队员拒绝比赛 21
		else if(bean.getType()==2 || bean.getType()==4 || bean.getType()==8 || bean.getType()==10 
				|| bean.getType()==13 || bean.getType()==14 || bean.getType()==15 || bean.getType()==17
				|| bean.getType()==21)
		{
			switch (bean.getType()) {
			case 2:
				tv_typetip.setText("球赛创建成功，请线下订场");
				break;
			case 4:
				tv_typetip.setText("邀请您的球队参加球赛");
				break;
			case 8:
				tv_typetip.setText("您被移除球赛");
				break;
			case 10:
				tv_typetip.setText("退出了球赛");
				break;
			case 13:
				tv_typetip.setText("球赛创建成功，请支付");
				break;
			case 14:
				tv_typetip.setText("球赛创建成功请尽情享受比赛");
				break;
			case 15:
				tv_typetip.setText("加入球赛成功");
				break;
			case 17:
				tv_typetip.setText("约赛时间已过，请建立新的比赛");
				break;
			case 21:
				tv_typetip.setText("拒绝加入您的球赛");
				break;
			}
			// For match messages the row shows the start time, the persons count with "人制 " (5
			// gives "5人制 "), the price through ToolUtils.decimalFormat1 with "元/人", and the
			// city-plus-district address.
			CampaignBean mCampaignBean = JSON.parseObject(bean.getData(), CampaignBean.class);
			tv_time.setText(mCampaignBean.getStartTime());
			tv_person_num.setText(mCampaignBean.getPersons()+"人制 ");
			tv_price.setText(ToolUtils.decimalFormat1(mCampaignBean.getPrice())+"元/人");
			tv_address.setText("地址:"+mCampaignBean.getCity()+mCampaignBean.getDistrict());
			tv_distance.setVisibility(View.GONE);
		}
//		订单审核通过，请支付 5
//		订单被取消，请重新创建球赛 6
//		球场订单被取消，请重新预订 12
		else if(bean.getType()==5 || bean.getType()==6 || bean.getType()==12)
		{
			switch (bean.getType()) {
			case 5:
				tv_typetip.setText("订单审核通过，请支付");
				break;
			case 6:
				tv_typetip.setText("订单被取消，请重新创建球赛");
				break;
			case 12:
				tv_typetip.setText("球场订单被取消，请重新预订");
				break;
			}
			// Order messages show the field manager's name and location only when a field manager
			// is present. The person slot holds the order's addTime and playTime joined by one
			// space.
			OrderBean mOrderBean = JSON.parseObject(bean.getData(), OrderBean.class);
			if(mOrderBean.getFieldManager()!=null)
			{
				tv_time.setText(mOrderBean.getFieldManager().getName());
				tv_address.setText(mOrderBean.getFieldManager().getLocation());
			}
			tv_person_num.setText(mOrderBean.getAddTime()+" "+mOrderBean.getPlayTime());
			tv_price.setVisibility(View.GONE);
			tv_distance.setVisibility(View.GONE);
		}
		else if(bean.getType() ==7)
		{
			// A follow message carries no detail data, so the whole content block is hidden and
			// only the label remains.
			tv_typetip.setText("关注了你");
			layout_content.setVisibility(View.GONE);
		}
		// Going by their labels, only the join-team application, the team invitation and the match
		// invitation need an answer, so only they get the refuse and agree buttons.
		if(bean.getType()==1 || bean.getType()==3 || bean.getType()==4)
		{
			layout_btn.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_btn.setVisibility(View.GONE);
		}
		// The avatar is kept only for these six types. Other types hide it even though an image
		// load was started above.
		if(bean.getType()==1 || bean.getType()==3 || bean.getType()==4 || bean.getType()==7 || bean.getType()==20 || bean.getType()==21)
		{
			iv_icon.setVisibility(View.VISIBLE);
			
		}
		else{
			iv_icon.setVisibility(View.GONE);
		}
		// Listeners are attached again on every bind, so a recycled row reports the position it
		// now shows, captured through the final parameter.
		tv_refuse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mMessageOperateLinstener!=null) {
					mMessageOperateLinstener.operate(position, 1);
				}
				
			}
		});
		tv_agree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mMessageOperateLinstener!=null) {
					mMessageOperateLinstener.operate(position, 2);
				}
				
			}
		});
		return convertView;
	}

	/**
	 * 球场的操作
	 *
	 */
	public interface IMessageOperateLinstener
	{
		/**
		 * 1 代表拒绝 
		 * 2 代表同意
		 */
		public void operate(int position, int operateType);
	}

}

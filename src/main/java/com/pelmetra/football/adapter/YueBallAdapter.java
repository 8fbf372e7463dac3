/*
 * Renders match listings with start time, format, venue, distance, price and a sign-up count, plus
 * an action button. The button's text and color depend on the match type and the user's state. A
 * click only reports the row position to the listener given to setmIopeateLinstener.
 * setIsCollection(true) drops the button and distance from rows; it does not redraw by itself, so
 * set it before the list is shown.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.utils.ToolUtils;

import java.util.List;

/**
 * 约球列表
 *
 */
public class YueBallAdapter extends MyBaseAdapter<CampaignBean> {

	private boolean isCollection = false;
	public YueBallAdapter(Context context, List<CampaignBean> mList) {
		super(context, mList);
	}

	public void setIsCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	@Override
	protected View makeView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.fragment_aboutball_item, null);
		}
		TextView tv_datetime = getViewById(convertView, R.id.tv_datetime);
		TextView tv_person_number = getViewById(convertView, R.id.tv_person_number);
		TextView tv_person_price = getViewById(convertView, R.id.tv_person_price);
		TextView tv_address = getViewById(convertView, R.id.tv_address);
		TextView tv_distance = getViewById(convertView, R.id.tv_distance);
		CampaignBean bean = mList.get(position);
		tv_datetime.setText(bean.getStartTime());
		tv_person_number.setText(bean.getPersons()+"人制");
		if(bean.getFieldManager()!=null){
			tv_address.setText(bean.getFieldManager().getName());
		}else{
			tv_address.setText("");
		}
		// Distances above 1000 are divided by 1000, passed through ToolUtils.decimalFormat1 and
		// shown in 公里. A distance of 1000 or less shows the raw value in 米.
		if(bean.getDistance()>1000){
			tv_distance.setText(ToolUtils.decimalFormat1((bean.getDistance()/1000)) +"公里");
		}else{
			tv_distance.setText(bean.getDistance()+"米");
		}
		final LinearLayout layout_operate = getViewById(convertView, R.id.layout_operate);
		final TextView tv_operate_text = getViewById(convertView, R.id.tv_operate_text);
		TextView tv_number = getViewById(convertView, R.id.tv_number);
		//显示已报名
		if(bean.getPlayers()!=null){
			// Capacity is two sides of persons each. For example, 7 players in a 5-a-side match
			// show (7/10).
			tv_number.setText("("+bean.getPlayers().size()+"/"+bean.getPersons()*2+")");
		}else{
			tv_number.setText("");
		}
		
		if(bean.getType().equals("user")){
			// The cast applies to the price before the division, so each share is an integer
			// quotient. For example, price 305 in a 5-a-side match gives 305/10 = 30, shown as
			// ￥30/人.
			tv_person_price.setText("￥"+((int)bean.getPrice()/(bean.getPersons()*2))+"/人");
		}else if(bean.getType().equals("team")){
			// A team pays half the price, truncated: price 305 shows ￥152/队.
			tv_person_price.setText("￥"+((int)(bean.getPrice()/2))+"/队");
		}
		if(!isCollection){
			layout_operate.setVisibility(View.VISIBLE);
			layout_operate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null!=mIopeateLinstener){
						mIopeateLinstener.opeate(position);
					}
				}
			});
			if(bean.getType().equals("user")){
				if(bean.isExistCampaign(mContext)){
					tv_operate_text.setText("退出球赛");
					//黑色
					layout_operate.setBackgroundResource(R.drawable.btn_black_selector);
				}else{
					tv_operate_text.setText("立即加入");
					//蓝色
					layout_operate.setBackgroundResource(R.drawable.btn_blue_selector);
				}
			}else if(bean.getType().equals("team")){
				// For team matches the count is how many of the two team slots are filled, and it
				// overwrites the sign-up count set above. When both slots are filled the button
				// turns black.
				int count = 0;
				if(bean.getTeamOne()!=null){
					++count;
				}
				if(bean.getTeamTwo()!=null){
					++count;
				}
				tv_number.setText("("+count+"/2)");
				tv_operate_text.setText("球队比赛");
				if(count == 2){
					layout_operate.setBackgroundResource(R.drawable.btn_black_selector);
				}else{
					layout_operate.setBackgroundResource(R.drawable.btn_blue_selector);
				}
			}
		}else{
			layout_operate.setVisibility(View.GONE);
			tv_distance.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Receives the position of a row whose action button was clicked. While it is unset, clicks do
	 * nothing.
	 */
	private IOpeateLinstener mIopeateLinstener;
	
	public void setmIopeateLinstener(IOpeateLinstener mIopeateLinstener) {
		this.mIopeateLinstener = mIopeateLinstener;
	}


	/**
	 * 按钮点击回调接口
	 */
	public interface IOpeateLinstener {
		public void opeate(int position);
	}

}

/*
 * Shows a team's players with avatar, name, position and age. Some rows get a "more" button: every
 * other player's row when the cached login user is the team's manager, or rows of players flagged
 * as admins otherwise. The button opens a one-item popup, and choosing that item sends a remove
 * request for the player. On success the player is dropped from the list and the list is redrawn.
 * A separate method sends set or unset admin requests the same way and updates the flag in place.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.TipPopWindow;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.interfaces.IResponseListener;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.DensityUtil;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 球队显示球员列表Adapter
 *
 */
public class TeamPlayersAdapter extends MyBaseAdapter<UserBean> {

	/**
	 * Shared by every row: avatars are cached in memory and on disk, and the default photo shows
	 * for an empty URL, while loading and on failure.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory()
	.cacheOnDisc(true)
	.showImageForEmptyUri(R.drawable.icon_login_photo_defult)
	.showImageOnFail(R.drawable.icon_login_photo_defult)
	.showImageOnLoading(R.drawable.icon_login_photo_defult)
	.build();
	
	/**
	 * The team whose manager id decides each row's role text and button. It is read whenever a
	 * logged-in user is cached, so setTeamBean must run before rows are drawn.
	 */
	private TeamBean mTeamBean;
	public TeamPlayersAdapter(Context context, List<UserBean> mList) {
		super(context,mList);
	}

	
	public void setTeamBean(TeamBean teamBean) {
		this.mTeamBean = teamBean;
	}

	@Override
	protected View makeView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.team_players_item, null);
		}
		ImageView iv_icon = getViewById(convertView, R.id.iv_icon);
		TextView tv_name = getViewById(convertView, R.id.tv_name);
		final TextView tv_position = getViewById(convertView, R.id.tv_position);
		TextView tv_team_position = getViewById(convertView, R.id.tv_team_position);
		TextView tv_age = getViewById(convertView, R.id.tv_age);
		final LinearLayout layout_more = getViewById(convertView, R.id.layout_more);
		final UserBean bean = mList.get(position);
		// An empty avatar URL shows the default photo, so a recycled row keeps no earlier image.
		ImageLoader.getInstance().displayImage(bean.getHeadImg(),iv_icon,options);
		tv_name.setText(bean.getName());
		tv_team_position.setText(bean.getPosition());
		tv_age.setText(bean.getAge()+"岁");
		// Read again for every row. When nothing is cached under "userBean", the role label and
		// the button keep whatever the inflated or recycled row had.
		UserBean loginUserBean = (UserBean) ACache.get(mContext).getAsObject("userBean");
		if(loginUserBean!=null){
			//是队长
			if(loginUserBean.getId()==mTeamBean.getManager()){
				layout_more.setVisibility(View.VISIBLE);
				//自己队长
				if(bean.getId()==mTeamBean.getManager()){
					tv_position.setText("队长");
					layout_more.setVisibility(View.GONE);
				}else{
					// Other rows are labelled 管理员 only when isManage is 1. Any other value clears
					// the label, so a recycled row drops its old text.
					if(bean.getIsManage()==1){
						tv_position.setText("管理员");
					}else{
						tv_position.setText("");
					}
				}
				//设置监听
				layout_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						createPopWindow(layout_more,bean,position);
					}
				});
			}else{
				// For a login user who is not the manager, the button shows only on rows whose
				// player has isManage 1.
				if(bean.getIsManage()==1){
					layout_more.setVisibility(View.VISIBLE);
					tv_position.setText("管理员");
					//设置监听
					layout_more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							createPopWindow(layout_more,bean,position);
						}
					});
				}else{
					layout_more.setVisibility(View.GONE);
					tv_position.setText("");
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Builds a fresh popup on each click with the single entry 移除球员. It is 95dp wide and anchored
	 * to the row's button with offsets of -57dp and -35dp, each converted to pixels by
	 * DensityUtil.
	 */
	private void createPopWindow(final LinearLayout layout_more,
			final UserBean bean,final int index) {
		final TipPopWindow tipPopWindow = new TipPopWindow(mContext);
		List<String> mTipList = new ArrayList<String>();
		mTipList.add("移除球员");
		TipPopAdapter tipPopAdapter = new TipPopAdapter(mContext, mTipList);
		tipPopWindow.setWidth(DensityUtil.dip2px(mContext, 95));
		tipPopWindow.setAdapter(tipPopAdapter);
		tipPopWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_popwindow_bg));
		tipPopWindow.showPopupWindow(layout_more, -DensityUtil.dip2px(mContext, 57),-DensityUtil.dip2px(mContext, 35));
		// The listener ignores which entry was clicked, since the popup holds only one. It closes
		// the popup, then sends the removal for the captured player and index.
		tipPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tipPopWindow.dismiss();
				deleteTeamer(bean,index);
			}
		});
	}
	
	/**
	 * 设置球队管理员
	 * @param bean
	 * @param isSet
	 * @param index
	 */
	@SuppressWarnings("unused")
	private void setTeamManager(final UserBean bean,boolean isSet,final int index){
		// Both requests send the player's teamId and userId as strings, and isSet picks the set or
		// the unset endpoint. The progress dialog shown here is closed by whichever entity
		// onSuccess or onFail runs.
		RequestParams params = new RequestParams();
		params.add("teamId", ""+bean.getTeamId());
		params.add("userId", ""+bean.getId());
		PromptManager.showProgressDialog(mContext);
		if(isSet){
			HttpUtils.getInstance(mContext).setTeamManager(params, new JSONHttpResponseHandler<BaseBean>(new IResponseListener() {
				
				@Override
				public void onSuccess(int requestCode, int responseCode,BaseBean entity) {
					PromptManager.closeProgressDialog();
					PromptManager.showToast(mContext, "设置管理员权限成功");
					// The flag is written through index rather than bean, so index must still
					// point at the same player when the response arrives. The redraw then labels
					// the row 管理员.
					mList.get(index).setIsManage(1);
					notifyDataSetChanged();
				}
				@Override
				public void onSuccess(int requestCode, int responseCode,File file) {
				}
				@Override
				public void onRetry(int requestCode, int tryNum) {
				}
				@Override
				public void onProgress(int requestCode, long progress,long totalSize) {
				}
				@Override
				public void onFail(int requestCode, int responseCode,
						AppException ex, File file) {
				}
				@Override
				public void onFail(int requestCode, int responseCode, AppException ex) {
					PromptManager.closeProgressDialog();
					PromptManager.showToast(mContext, "设置管理员权限失败");
				}
			}, BaseBean.class));
		}else{
			HttpUtils.getInstance(mContext).unSetTeamManager(params, new JSONHttpResponseHandler<BaseBean>(new IResponseListener() {
				
				@Override
				public void onSuccess(int requestCode, int responseCode,BaseBean entity) {
					PromptManager.closeProgressDialog();
					PromptManager.showToast(mContext, "取消管理员权限成功");
					// Setting the flag to 0 makes makeView blank the label and, for a login user
					// who is not the manager, hide the button.
					mList.get(index).setIsManage(0);
					notifyDataSetChanged();
				}
				@Override
				public void onSuccess(int requestCode, int responseCode,File file) {
				}
				@Override
				public void onRetry(int requestCode, int tryNum) {
				}
				@Override
				public void onProgress(int requestCode, long progress,long totalSize) {
				}
				@Override
				public void onFail(int requestCode, int responseCode,
						AppException ex, File file) {
				}
				@Override
				public void onFail(int requestCode, int responseCode, AppException ex) {
					PromptManager.closeProgressDialog();
					PromptManager.showToast(mContext, "取消管理员权限失败");
				}
			}, BaseBean.class));
		}
	}
	/**
	 * 从球队中移除队员
	 * @param bean
	 * @param index
	 */
	private void deleteTeamer(final UserBean bean,final int index){
		// Sends the same teamId and userId parameters as the admin calls, this time to the delete
		// endpoint. The dialog opened here closes in either entity callback.
		RequestParams params = new RequestParams();
		params.add("teamId", ""+bean.getTeamId());
		params.add("userId", ""+bean.getId());
		PromptManager.showProgressDialog(mContext);
		HttpUtils.getInstance(mContext).deleteTeamInfo(params, new JSONHttpResponseHandler<BaseBean>(new IResponseListener() {
			
			@Override
			public void onSuccess(int requestCode, int responseCode,BaseBean entity) {
				PromptManager.closeProgressDialog();
				PromptManager.showToast(mContext, "移除球员成功！");
				// Removes by index, so the list must not have shifted since the popup was opened.
				// The redraw then closes the gap.
				mList.remove(index);
				notifyDataSetChanged();
			}
			@Override
			public void onSuccess(int requestCode, int responseCode,File file) {
				
			}
			@Override
			public void onRetry(int requestCode, int tryNum) {
			}
			@Override
			public void onProgress(int requestCode, long progress,long totalSize) {
			}
			@Override
			public void onFail(int requestCode, int responseCode,
					AppException ex, File file) {
			}
			@Override
			public void onFail(int requestCode, int responseCode, AppException ex) {
				PromptManager.closeProgressDialog();
				PromptManager.showToast(mContext, "移除球员失败！");
			}
		}, BaseBean.class));
	}
	
}

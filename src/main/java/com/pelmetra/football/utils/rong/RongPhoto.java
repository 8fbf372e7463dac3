/*
 * Pushes display names and head images for RongIM chat users and groups into RongIM's info cache,
 * using details fetched from the app server. The constructor pushes the cached logged-in user.
 * startPhoto walks every conversation and startOncePhoto handles one target id; both route the id
 * by substring: "campaign" goes to the campaign lookup, "team" to the team lookup, and anything
 * else to the user lookup. A campaign reply fans out to its players or to two team lookups, and a
 * team reply refreshes its members and the team group. Requests are asynchronous and their failure
 * callbacks do nothing, so a failed request leaves the cache as it was.
 */
package com.pelmetra.football.utils.rong;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.interfaces.IResponseListener;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.DateUtil;
import com.pelmetra.football.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RongPhoto {
	private Context mContext;
	public RongPhoto(Context context) {
		mContext = context;
		//刷新用户信息头像
		UserBean userBean = (UserBean) ACache.get(mContext).getAsObject("userBean");
		if(userBean != null){
			List<UserBean> list = new ArrayList<UserBean>();
			list.add(userBean);
			refreshPhoto(list);
		}
	}
	/*
	 * 更新单聊或者群聊头像 这个方法且供聊天的时候使用 
	 */
	public void startOncePhoto(String mTargetId) {
		// "campaign" is tested before "team", so an id containing both goes to the campaign
		// lookup; an empty or null id is ignored.
		if(!TextUtils.isEmpty(mTargetId)){
			if(mTargetId.contains("campaign")){
				getBallSiteDetail(mTargetId);
			}else if(mTargetId.contains("team")){
				getTeamInfo(mTargetId);
			}else{
				getUserInfo(mTargetId);
			}	
		}
	}
	/**
	 * Holds the list from the most recent startPhoto call; it is overwritten on each call.
	 */
	private List<Conversation> conversations;
	public void startPhoto() {
		conversations = RongIM
				.getInstance()
				.getRongIMClient()
				.getConversationList();
		if(conversations != null){
			for(Conversation c:conversations){
				String mTargetId = c.getTargetId();
				LogUtils.i("fanbo", "mTargetId"+mTargetId);
				// Each target id starts its own request, so n conversations fire n server calls
				// whose replies may arrive in any order.
				if(mTargetId.contains("campaign")){//target_id 为 ’campaign-xxxx‘ 
					getBallSiteDetail(mTargetId);
				}else if(mTargetId.contains("team")){//target_id 为 ’team-xxxx‘ 
					getTeamInfo(mTargetId);
				}else{
					getUserInfo(mTargetId);
				}
			}
		}
	}
	
	/**
	 * 刷新群组的头像
	 * @param targetId
	 */
	private void getBallSiteDetail(String targetId) {
		RequestParams requestParams = new RequestParams();
		// Expects the form "campaign-<id>" and sends only the part after the first dash, e.g.
		// "campaign-7" sends id "7".
		requestParams.add("id", targetId.split("-")[1]);
		HttpUtils.getInstance(mContext).getCampaignInfo(requestParams,new JSONHttpResponseHandler<BaseBean>(new IResponseListener() {
			@Override
			public void onSuccess(int requestCode, int responseCode,BaseBean entity) {
				// Unlike the user and team lookups, the campaign is parsed from the entity's data
				// string with fastjson rather than cast from the entity.
				CampaignBean campaignBean = JSON.parseObject(entity.getData(), CampaignBean.class);
					if (campaignBean != null) {
						if(campaignBean.getFieldManager()!=null){
							// The group name is the field manager's name with the campaign date
							// appended directly, and the image is the manager's head image.
							RongIM.getInstance().refreshGroupInfoCache(new Group("campaign-"+campaignBean.getId(), campaignBean.getFieldManager().getName()+campaignBean.getDate(),Uri.parse(campaignBean.getFieldManager().getHeadImg())));
						}
						if(campaignBean.getType().equals("user")){
							if (campaignBean.getPlayers() != null) {
								refreshPhoto(campaignBean.getPlayers());
							}
						}else if(campaignBean.getType().equals("team")){
							if (campaignBean.getTeamOne() != null) {
								// The numeric team id turned into a string, e.g. "15", contains no
								// "team", so getTeamInfo sends it unchanged as teamId.
								getTeamInfo(campaignBean.getTeamOneId()+"");
							}
							if (campaignBean.getTeamTwo() != null) {
								getTeamInfo(campaignBean.getTeamTwoId()+"");
							}
						}
						
				}
			}

			@Override
			public void onSuccess(int requestCode, int responseCode, File file) {

			}

			@Override
			public void onRetry(int requestCode, int tryNum) {
				
			}

			@Override
			public void onProgress(int requestCode, long bytesSent,long totalSize) {
			}			

			@Override
			public void onFail(int requestCode, int responseCode,AppException ex, File file) {
			
			}			

			@Override
			public void onFail(int requestCode, int responseCode,AppException ex) {
				
			}
			
		}, BaseBean.class));
		
	} 
	/**
	 * 刷新用户信息头像
	 * @param targetId
	 */
	private void getUserInfo(String targetId) {
		HttpUtils mHttpUtils = HttpUtils.getInstance(mContext);	
		RequestParams mRequestParams=new RequestParams();
		mRequestParams.add("id", targetId);
		mHttpUtils.getUserDetailsById(mRequestParams, new JSONHttpResponseHandler<>(new IResponseListener() {
			@Override
			public void onSuccess(int requestCode, int responseCode,BaseBean entity) {
				// The handler is built with UserBean.class, and the reply entity is cast straight
				// to that type.
				UserBean mUserBean = (UserBean) entity;
				if(mUserBean != null){
					List<UserBean> list = new ArrayList<UserBean>();
					list.add(mUserBean);
					refreshPhoto(list);
				}
			}

			@Override
			public void onSuccess(int requestCode, int responseCode, File file) {
				
			}

			@Override
			public void onRetry(int requestCode, int tryNum) {
				
			}

			@Override
			public void onProgress(int requestCode, long bytesSent,long totalSize) {
				
			}

			@Override
			public void onFail(int requestCode, int responseCode,AppException ex, File file) {
			
				
			}

			@Override
			public void onFail(int requestCode, int responseCode,AppException ex) {
				
			}
		}, UserBean.class));
	
	
	}
	/**
	 * 刷新队伍的头像
	 * @param mTargetId
	 */
	private void getTeamInfo(String mTargetId) {
		RequestParams mParams = new RequestParams();
		// Accepts either a conversation id such as "team-42", which sends "42", or a bare numeric
		// id from a campaign, which is sent as is.
		if (mTargetId.contains("team")) {
			mParams.add("teamId", mTargetId.split("-")[1]);
		} else {
			mParams.add("teamId", mTargetId);
		}

		HttpUtils.getInstance(mContext).getTeamDetailInfo(mParams,new JSONHttpResponseHandler<>(new IResponseListener() {
					@Override
					public void onSuccess(int requestCode,int responseCode, BaseBean entity) {
						TeamBean mTeamBean = (TeamBean) entity;
							if (mTeamBean != null) {
								if (mTeamBean.getUsers() != null) {
									 // Members are pushed as users first so that their portraits
									 // show inside the team chat.
									 refreshPhoto(mTeamBean.getUsers());									
								}
								// The group name is the team name with today's date in yyyy-MM-dd
								// form appended, so it changes each day the refresh runs.
								RongIM.getInstance().refreshGroupInfoCache(new Group("team-"+mTeamBean.getId(), mTeamBean.getName()+DateUtil.DateToString(new Date(),"yyyy-MM-dd"),Uri.parse(mTeamBean.getHeadImg())));														
						}
						
					}

					@Override
					public void onSuccess(int requestCode, int responseCode,File file) {
					
						
					}

					@Override
					public void onRetry(int requestCode, int tryNum) {
					
						
					}

					@Override
					public void onProgress(int requestCode,long bytesSent, long totalSize) {
					
						
					}

					@Override
					public void onFail(int requestCode,int responseCode, AppException ex,File file) {
					
						
					}

					@Override
					public void onFail(int requestCode,int responseCode, AppException ex) {
					
						
					}
				}, TeamBean.class));
	}
	
	private void refreshPhoto(List<UserBean> mlist) {
		for (UserBean mBean : mlist) {
			// The numeric id is turned into a string so it matches the RongIM user id used in
			// conversations; a user without a head image gets no portrait.
			RongIM.getInstance().refreshUserInfoCache(new UserInfo(mBean.getId()+"",mBean.getName(),mBean.getHeadImg()==null?null:Uri.parse(mBean.getHeadImg())));
		}		
	}
}

/*
 * Shows one player's profile and lets the viewer follow or unfollow them, open a private chat, or
 * open their follow and fan lists. The player arrives either as a serialized UserBean in the
 * launch bundle or as a bare targetId string; either way getUserInfo fetches the full profile, and
 * onSuccess routes each response by its request code, sending the profile response to showData.
 * Follow and unfollow go through attention(), whose success flips the local flag and label and
 * then refetches the current user into ACache. mlist gathers the users whose names and portraits
 * are pushed into the RongIM cache before a chat starts.
 */
package com.pelmetra.football.ui.aboutball;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.adapter.TimelineAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.personal.MyAttentionActivity;
import com.pelmetra.football.ui.personal.MyFousActivity;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayersDetailActivity extends BaseActivity{

	
	/**
	 * Request codes passed to each JSONHttpResponseHandler and handed back as "what" in onSuccess,
	 * which uses them to tell the four responses apart.
	 */
	private static final int ATTENTION_REQUESTCODE = 1;
	private static final int UNATTENTION_REQUESTCODE = 2;
	private static final int GET_MYUSERINFO_REQUESTCODE = 3;
	private static final int GET_USERINFO_REQUESTCODE = 4;
	/**详细数据组件*/
	private LinearLayout layout_attentioned,layout_fans;
	private Button btn_invite;
	private TextView tv_name,tv_role,tv_age,tv_team_name,tv_whisper,tv_attention;
	private TextView tv_like_team,tv_attentioned,tv_signature,tv_fans;
	private ImageView iv_photo;
	/**
	 * Starts as the bundled player and is replaced by the fetched profile once
	 * GET_USERINFO_REQUESTCODE succeeds.
	 */
	private UserBean mUserBean;
	/**
	 * Only set when the launch intent carries no bundle; getUserInfo then queries by this id
	 * instead of mUserBean's.
	 */
	private String targetId;
	/**打比赛记录*/
	private ListView listview_record;
	private List<CampaignBean> list_campaigns = new ArrayList<>();
	private TimelineAdapter mAdapter;
	/**私聊前需刷新到融云缓存的用户列表*/
	private List<UserBean>  mlist = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playersdetail);
		initView();
		Bundle bundle = getIntent().getBundleExtra(BUNDLE);
		if(bundle != null){
			mUserBean = (UserBean) bundle.getSerializable("userBean");
			mlist.add(mUserBean);
		}else{
			targetId = getIntent().getStringExtra("targetId");
		}
		// Adds the current user cached under "userBean", so a chat started from here can show both
		// sides' names and portraits.
		UserBean userBean = (UserBean) ACache.get(this).getAsObject("userBean");
		if(userBean != null){
			mlist.add(userBean);
		}
		// Runs last because it reads targetId or mUserBean, set just above, to choose which id to
		// request.
		getUserInfo();
	}
	
	private void initView() {
		setTitle("球员详情");
		layout_right.setVisibility(View.GONE);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_role = (TextView) findViewById(R.id.tv_role);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		tv_whisper = (TextView) findViewById(R.id.tv_whisper);
		tv_like_team = (TextView) findViewById(R.id.tv_like_teams);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		layout_attentioned = (LinearLayout) findViewById(R.id.layout_attentioned);
		tv_attentioned = (TextView) findViewById(R.id.tv_attentioned);
		layout_fans = (LinearLayout) findViewById(R.id.layout_fans);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		btn_invite = (Button) findViewById(R.id.btn_invite);
		
		listview_record = (ListView) findViewById(R.id.listview_record);
		mAdapter = new TimelineAdapter(this, list_campaigns);
		listview_record.setAdapter(mAdapter);
		
		tv_attention.setOnClickListener(this);
		tv_whisper.setOnClickListener(this);
		layout_attentioned.setOnClickListener(this);
		layout_fans.setOnClickListener(this);
		btn_invite.setOnClickListener(this);
	}
	
	@Override
	public void onSuccess(int what,int status,BaseBean entity) {
		super.onSuccess(what, status, entity);
		LogUtils.i("yuanjian", "获取数据成功， what＝"+what);
		// Closes the dialog that attention() opens; responses to the profile and current-user
		// requests pass through here too.
		PromptManager.closeProgressDialog();
		switch (what) {
		case ATTENTION_REQUESTCODE:
			PromptManager.showToast(getApplicationContext(), "关注成功");
			// onClick reads this flag to choose follow or unfollow on the next tap, so updating it
			// here lets the button toggle without reloading the profile; getMyInfo then refreshes
			// the cached current user.
			mUserBean.setIsFavorite(1);
			tv_attention.setText("取消关注");
			//入库
			getMyInfo();
			break;
		case UNATTENTION_REQUESTCODE:
			mUserBean.setIsFavorite(0);
			PromptManager.showToast(getApplicationContext(), "取消关注成功");
			tv_attention.setText("关注");
			//入库
			getMyInfo();
			break;
		case GET_MYUSERINFO_REQUESTCODE:
			UserBean ub = (UserBean) entity;
			// Replaces the cache only; the older copy already added to mlist in onCreate stays
			// there.
			ACache.get(this).put("userBean", ub);
			break;
		case GET_USERINFO_REQUESTCODE:
			mUserBean = (UserBean) entity;
			// When the screen was opened from a bundle the player is now in mlist twice, with the
			// fetched copy last, so its info is the last one pushed to RongIM for that id.
			mlist.add(mUserBean);
			LogUtils.i("yuanjian", "team is null="+(mUserBean.getTeam()==null?"true":"false"));
			if(mUserBean.getTeam()!=null){
				LogUtils.i("yuanjian", "teamname="+mUserBean.getTeam().getName());
			}
			showData();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFail(int what, int status,AppException ex) {
		super.onFail(what, status, ex);
		PromptManager.closeProgressDialog();
		PromptManager.showToast(this, ex.getMessage());
	}

	private void getUserInfo(){
		LogUtils.i("yuanjian", "获取个人信息");
		HttpUtils mHttpUtils = HttpUtils.getInstance(this);
		RequestParams requestParams = new RequestParams();
		if(!TextUtils.isEmpty(targetId)){
			requestParams.add("id", targetId);	
			LogUtils.i("yuanjian", "-----targetId--");
		}else{
			requestParams.add("id", mUserBean.getId()+"");
			LogUtils.i("yuanjian", "----userbeanid---");
		}
		mHttpUtils.getUserDetailsById(requestParams, new JSONHttpResponseHandler<UserBean>(this,UserBean.class, GET_USERINFO_REQUESTCODE));
		
	}
	/**获取当前用户信息并缓存*/
	private void getMyInfo() {
		HttpUtils mHttpUtils = HttpUtils.getInstance(this);
		mHttpUtils.getUserInfo(new RequestParams(), new JSONHttpResponseHandler<UserBean>(this,UserBean.class, GET_MYUSERINFO_REQUESTCODE));
	}
	/**显示数据*/
	private void showData() {
		if(mUserBean == null){
			return;
		}
		// With no image URL the photo view keeps whatever the layout sets.
		if(!TextUtils.isEmpty(mUserBean.getHeadImg())){
			ImageLoader.getInstance().displayImage(mUserBean.getHeadImg(), iv_photo, getImageShowOptions());
		}
		tv_name.setText(mUserBean.getName());
		tv_role.setText(mUserBean.getPosition());
		tv_age.setText(mUserBean.getAge()+"岁");
		if(mUserBean.getTeam()!=null){
			tv_team_name.setText(mUserBean.getTeam().getName());			
		}
		tv_like_team.setText(mUserBean.getLikeTeam());
		tv_signature.setText(mUserBean.getSign());
		// Counts are list sizes, e.g. three follows show "3"; a null list leaves the text
		// unchanged.
		if(mUserBean.getFollows() != null){
			tv_attentioned.setText(mUserBean.getFollows().size()+"");
		}
		if(mUserBean.getFans() != null){
			tv_fans.setText(mUserBean.getFans().size()+"");	
		}
		if(mUserBean.getCampaigns() != null){
			// Refilled in place because the adapter was built on this same list object; assigning
			// a new list to the field would leave the adapter showing the old one.
			list_campaigns.clear();
			list_campaigns.addAll(mUserBean.getCampaigns());
			mAdapter.notifyDataSetChanged();
		}
		// Any value other than 1 counts as not followed.
		if(mUserBean.getIsFavorite()==1){
			tv_attention.setText("取消关注");
		}else{
			tv_attention.setText("关注");
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Until the profile has loaded there is no player to follow, chat with or list.
		if(mUserBean == null){
			return;
		}
		switch (v.getId()) {
		case R.id.tv_attention:
			//关注还是取消
			if(mUserBean.getIsFavorite()==1){
				//取消关注
				attention(mUserBean,false);
			}else{
				//添加关注
				attention(mUserBean,true);
			}
			break;
		case R.id.tv_whisper:
			// When RongIM.getInstance() returns null the tap does nothing.
			if(RongIM.getInstance()!=null){
				// Every user in mlist is pushed before the chat opens, so the chat screen can show
				// the names and portraits of both the player and the current user.
				for(UserBean user : mlist){
					// A user without a head image gets no portrait; Uri.parse throws on null.
					RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.getId()+"", user.getName(), user.getHeadImg()==null?null:Uri.parse(user.getHeadImg())));
				}
				RongIM.getInstance().startPrivateChat(this, mUserBean.getId()+"", mUserBean.getName());
			}
			break;
		case R.id.layout_attentioned:
			Bundle attentionedBundle = new Bundle();
			// The list screens get the whole current mUserBean, which is the fetched profile once
			// it has loaded.
			attentionedBundle.putSerializable("userBean", mUserBean);
			changeView(MyAttentionActivity.class, attentionedBundle);			
			break;
		case R.id.layout_fans:
			Bundle fansBundle = new Bundle();
			fansBundle.putSerializable("userBean", mUserBean);
			changeView(MyFousActivity.class, fansBundle);
			break;
		default:
			break;
		}
	}
	
	/**关注或取消*/
	private void attention(UserBean bean,boolean isAttention){
		// The dialog stays up until onSuccess or onFail closes it.
		PromptManager.showProgressDialog(this);
		RequestParams params = new RequestParams();
		// The request code chosen below decides whether onSuccess sets the flag to 1 or to 0.
		params.add("userId", bean.getId()+"");
		if(isAttention){
			HttpUtils.getInstance(this).followInfo(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, ATTENTION_REQUESTCODE));
		}else{
			HttpUtils.getInstance(this).unFollowInfo(params, new JSONHttpResponseHandler<BaseBean>(this,BaseBean.class, UNATTENTION_REQUESTCODE));
		}
	}
}

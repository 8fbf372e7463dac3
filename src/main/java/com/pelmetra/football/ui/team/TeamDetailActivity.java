/*
 * Shows one team's details and lets the viewer act on it. The viewer can apply to join, favorite
 * or unfavorite, dissolve the team, open the roster, calendar, invite or edit screens, start the
 * team group chat, or call or message the manager. The team arrives as a serialized TeamBean in
 * the intent bundle, and onResume re-fetches it from the server each time. onSuccess replaces
 * mTeamBean with that reply and redraws through showData. Each action request sends only the team
 * id and tags its handler with a request code, which onSuccess uses to tell the replies apart.
 * Which controls are visible is recomputed from the cached logged-in user on every redraw.
 */
package com.pelmetra.football.ui.team;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.TipPopWindow;
import com.pelmetra.football.adapter.TimelineAdapter;
import com.pelmetra.football.adapter.TipPopAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.aboutball.InivtePlayersActivity;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.DateUtil;
import com.pelmetra.football.utils.DensityUtil;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.PromptManager;
import com.pelmetra.football.view.CircleImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 球队详情
 */
public class TeamDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Codes handed to JSONHttpResponseHandler and read back as "what" in onSuccess; any value
	 * other than these four is treated there as the team detail reply, so new codes need their own
	 * branch.
	 */
	private static final int APPLY_JOIN_TEAM_REQUESTCODE=1;
	private static final int FAVORITE_TEAM_REQUESTCODE=2;
	private static final int UNFAVORITE_TEAM_REQUESTCODE=3;
	private static final int DELETE_TEAM_REQUESTCODE=4;
	
	private CircleImageView civ_photo;
	private TextView tv_teamname;
	private TextView tv_address;
	private TextView tv_creatTime;
	private ImageView iv_favorite;
	
	private LinearLayout layout_edit;
	private Button btn_edit;
	private Button btn_invite;
	
	private RadioButton rb_players;
	private RadioButton rb_calender;
	
	private ListView lv_detail;
	private TimelineAdapter mAdapter;
	private LinearLayout layout_more;
	private LinearLayout layout_right_two_menu;
	private LinearLayout layout_chat;
	
	/**
	 * Intent bundle reused as the extras for screens opened from here; several click cases first
	 * put the current mTeamBean into it so the next screen gets the latest fetched data.
	 */
	private Bundle bundle;
	private TextView tv_title_right;
	private TextView tv_right_two_menu;
	/**
	 * Starts as the bundle copy and is replaced by each detail reply, so code running after a
	 * fetch reads the server's version.
	 */
	private TeamBean mTeamBean;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
		bundle=getIntent().getBundleExtra(BUNDLE);
		if (bundle != null) {
			mTeamBean=(TeamBean) bundle.getSerializable("TeamBean");
		}
		setTitle("球队详情");
		layout_right_two_menu=(LinearLayout) findViewById(R.id.layout_right_two_menu);
		layout_chat=(LinearLayout) findViewById(R.id.layout_chat);
		tv_title_right=(TextView) findViewById(R.id.tv_right);
		tv_title_right.setText("申请加入");
		tv_right_two_menu=(TextView) findViewById(R.id.tv_right_two_menu);
		tv_right_two_menu.setText("解散");
		civ_photo=(CircleImageView) findViewById(R.id.civ_photo);
		tv_teamname=(TextView) findViewById(R.id.tv_name);
		tv_address=(TextView) findViewById(R.id.tv_number);
		tv_creatTime=(TextView) findViewById(R.id.tv_address);
		iv_favorite=(ImageView) findViewById(R.id.iv_favorite);
		
		layout_edit=(LinearLayout) findViewById(R.id.layout_edit);
		btn_edit=(Button) findViewById(R.id.btn_edit);
		btn_invite=(Button) findViewById(R.id.btn_invite);
		
		rb_players=(RadioButton) findViewById(R.id.rb_players);
		rb_calender=(RadioButton) findViewById(R.id.rb_calender);
		layout_more=(LinearLayout) findViewById(R.id.layout_more);
		lv_detail=(ListView) findViewById(R.id.lv_detail);
		
		rb_players.setOnClickListener(this);
		rb_calender.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_invite.setOnClickListener(this);
		layout_more.setOnClickListener(this);
		iv_favorite.setOnClickListener(this);
		// layout_right is not declared in this class, so it is inherited from BaseActivity; its
		// click is handled below as the apply-to-join action.
		layout_right.setOnClickListener(this);
		layout_right_two_menu.setOnClickListener(this);
		layout_chat.setOnClickListener(this);
		
		//判断是否是队长
		UserBean userBean=(UserBean) ACache.get(this).getAsObject("userBean");
		// A non-empty message on the passed-in bean is taken as the viewer already having a team
		// role. Only then is the dissolve menu shown to the manager and hidden for others;
		// otherwise the layout default stays until showData runs.
		if (!TextUtils.isEmpty(mTeamBean.getMessage())) {//已是球队角色
			if (userBean != null && mTeamBean.getManager() == userBean.getId()) {
				layout_right_two_menu.setVisibility(View.VISIBLE);
			}else {
				layout_right_two_menu.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Fetching here rather than in onCreate refreshes the page each time the user comes back
		// from the edit, roster, calendar or invite screens.
		super.onResume();
		//加载球队详情
		getTeamInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The roster needs a cached login; the latest bean is stored first so the roster screen
		// sees the fetched user list.
		case R.id.rb_players:
			UserBean userBean=(UserBean) ACache.get(this).getAsObject("userBean");
			if (userBean != null) {
				bundle.putSerializable("TeamBean", mTeamBean);
				changeView(TeamPlayersActivity.class, bundle);
			}else {
				PromptManager.showToast(getApplicationContext(), "请重新登录");
			}
			break;
		case R.id.btn_invite://邀请
			// Passes the bundle unchanged, so it carries whichever TeamBean was last put into it,
			// or the intent's original one.
			changeView(InivtePlayersActivity.class, bundle);
			break;
		case R.id.rb_calender://日历
			bundle.putSerializable("TeamBean", mTeamBean);
			changeView(BallCalenderActivity.class, bundle);
			break;
		case R.id.layout_more://电话联系,私信队长
			UserBean loginUserBean=(UserBean) ACache.get(this).getAsObject("userBean");
			if (loginUserBean != null) {
				// The manager only gets a toast; anyone else gets a two-item popup whose taps land
				// in onItemClick.
				if (loginUserBean.getId()==mTeamBean.getManager()) {
					PromptManager.showToast(getApplicationContext(), "亲，你就是队长");
				}else {
					createPopWindow(layout_more);
				}
			}else {
				PromptManager.showToast(getApplicationContext(), "请重新登录");
			}
			break;
		case R.id.layout_right://申请加入球队
			// Acts only while the label still reads the apply-to-join text set in onCreate;
			// nothing in this class changes that label.
			if (tv_title_right.getText().toString().equals("申请加入")) {
				applyJoinTeam();
			}
			break;
		case R.id.btn_edit://编辑球队信息
			bundle.putSerializable("TeamBean", mTeamBean);
			changeView(MyAccountActivity.class, bundle);
			break;
		case R.id.iv_favorite:
			// 0 means not favorited and any other value means favorited, matching the icon choice
			// at the end of showData.
			if (mTeamBean.getIsFavorite()==0) {
				//收藏
				favoriteTeam(true);
			}else {//取消收藏
				favoriteTeam(false);
			}
			break;
		case R.id.layout_right_two_menu://解散球队
			confirmDialog();
			break;
		case R.id.layout_chat://聊天
			if (mTeamBean != null) {
				// Before chatting, every member is pushed into the RongIM user cache so messages
				// can show names and avatars. The group is then registered under "team-" plus the
				// team id, for example team 42 becomes "team-42". The cached group name has
				// today's date in yyyy-MM-dd appended, while the chat title uses the bare name.
				if (mTeamBean.isExitTeam(this)) {
					//聊天
					if (mTeamBean.getUsers() != null) {
						for (UserBean user : mTeamBean.getUsers()) {
							RongIM.getInstance().refreshUserInfoCache(
									new UserInfo(user.getId()+"", user.getName(), Uri
											.parse(user.getHeadImg())));
						}
					}
					RongIM.getInstance().refreshGroupInfoCache(	
							new Group("team-" + mTeamBean.getId(), mTeamBean.getName() + DateUtil.DateToString(new Date(), "yyyy-MM-dd"), Uri.parse(mTeamBean.getHeadImg())));
					RongIM.getInstance().startGroupChat(this, "team-" + mTeamBean.getId(), mTeamBean.getName() + "");
				}else {
					PromptManager.showToast(this, "您不在这个球队中");
				}
			}else {
				PromptManager.showToast(this, "数据获取有误");
			}
			break;
		default:
			break;
		}
	}
	@SuppressLint("NewApi")
	private void confirmDialog() {
		final AlertDialog.Builder builder=new AlertDialog.Builder(this, R.style.MyDialog);
		// The button labelled cancel is set as the positive button and only closes the dialog. The
		// button labelled confirm is set as the negative button and is the one that calls
		// deleteTeam.
		builder.setTitle("提示").setMessage("您确定解散该球队?").setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
			}
		}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteTeam();
			}
		}).show();
	}

	/**
	 * 解散球队
	 */
	private void deleteTeam() {
		// The progress dialog stays up until onSuccess or onFail closes it; on success the
		// activity finishes.
		RequestParams params=new RequestParams();
		params.add("teamId", mTeamBean.getId()+"");
		PromptManager.showProgressDialog(this);
		HttpUtils.getInstance(this).deleteTeam(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class,DELETE_TEAM_REQUESTCODE));
	}
	/**
	 * 申请加入球队接口
	 */
	private void applyJoinTeam() {
		RequestParams params=new RequestParams();
		params.add("teamId", mTeamBean.getId()+"");
		PromptManager.showProgressDialog(this);
		// Success only shows a toast; the screen is not redrawn until the next detail fetch.
		HttpUtils.getInstance(this).applyTeam(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class,APPLY_JOIN_TEAM_REQUESTCODE));
	}
	/**
	 * 收藏/取消收藏球队
	 * @param isFavorite true=是收藏,false=否
	 */
	private void favoriteTeam(boolean isFavorite) {
		// The flag picks both the endpoint and the request code, so onSuccess knows which icon and
		// isFavorite value to set.
		RequestParams params=new RequestParams();
		params.add("teamId", mTeamBean.getId()+"");
		PromptManager.showProgressDialog(this);
		if (isFavorite) {
			HttpUtils.getInstance(this).favoriteTeam(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class,FAVORITE_TEAM_REQUESTCODE));
		}else{
			HttpUtils.getInstance(this).unFavoriteTeam(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class,UNFAVORITE_TEAM_REQUESTCODE));
		}
	}
	
	private void createPopWindow(LinearLayout layout_more) {
		TipPopWindow tipPopWindow= new TipPopWindow(this);
		List<String> mTipList=new ArrayList<String>();
		mTipList.add("电话联系");
		mTipList.add("私信队长");
		TipPopAdapter tipPopAdapter=new TipPopAdapter(this, mTipList);
		// Width and offsets go through dip2px so they scale with density: the popup is 95dp wide
		// and opens 65dp left of and 25dp above the anchor. List order sets the positions
		// onItemClick checks: 0 for the call and 1 for the private message.
		tipPopWindow.setWidth(DensityUtil.dip2px(this, 95));
		tipPopWindow.setAdapter(tipPopAdapter);
		tipPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_popwindow_bg));
		tipPopWindow.showPopupWindow(layout_more,-DensityUtil.dip2px(this, 65),-DensityUtil.dip2px(this, 25));
		tipPopWindow.setOnItemClickListener(this);
	}
	/**
	 * 获取球队信息
	 */
	private void getTeamInfo() {
		RequestParams params=new RequestParams();
		// Sent without a progress dialog or request code, so the reply reaches the final else
		// branch of onSuccess.
		params.add("teamId", mTeamBean.getId()+"");
		HttpUtils.getInstance(this).getTeamDetailInfo(params, new JSONHttpResponseHandler<TeamBean>(this, TeamBean.class));
	}
	
	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		// Runs for every reply, including the detail fetch that opened no dialog. The favorite
		// branches update the local bean and icon directly rather than refetching.
		PromptManager.closeProgressDialog();
		if (what==APPLY_JOIN_TEAM_REQUESTCODE) {//申请加入球队
			LogUtils.i("smarhit", "申请加入:"+mTeamBean.toString());
			PromptManager.showToast(getApplicationContext(), "申请加入球队成功!");
		}else if (what==FAVORITE_TEAM_REQUESTCODE) {//收藏球队
			LogUtils.i("smarhit", "收藏:"+mTeamBean.toString());
			PromptManager.showToast(getApplicationContext(), "收藏球队成功!");
			mTeamBean.setIsFavorite(1);
			iv_favorite.setBackgroundResource(R.drawable.icon_teamfavorite);
		}else if (what==UNFAVORITE_TEAM_REQUESTCODE) {//取消收藏
			LogUtils.i("smarhit", "取消收藏:"+mTeamBean.toString());
			PromptManager.showToast(getApplicationContext(), "取消收藏成功！");
			iv_favorite.setBackgroundResource(R.drawable.icon_teamunfavorite);
			mTeamBean.setIsFavorite(0);
		}else if (what==DELETE_TEAM_REQUESTCODE) {//解散球队
			PromptManager.showToast(getApplicationContext(), "解散球队成功!");
			finish();
		}else {
			// The detail reply replaces mTeamBean, so later clicks use the server's ids, manager,
			// users and favorite flag.
			mTeamBean=(TeamBean) entity;
			LogUtils.i("smarhit", "球队详情:"+mTeamBean.toString());
			showData(mTeamBean);
		}
	}
	
	private void showData(TeamBean bean) {
		// A null reply leaves the screen unchanged.
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getHeadImg(), civ_photo, getImageShowOptions());
			tv_teamname.setText(bean.getName());
			tv_address.setText(bean.getDistrict());
			tv_creatTime.setText("成立于"+bean.getAddTime());
			rb_players.setText("球队队员("+bean.getUserTotal()+")");
			
			// The adapter is replaced only when there are campaigns, so a null or empty list keeps
			// any timeline already shown.
			if (bean.getCampaigns() != null) {
				if (bean.getCampaigns().size() > 0) {
					mAdapter=new TimelineAdapter(this, bean.getCampaigns());
					lv_detail.setAdapter(mAdapter);
				}
			}
			
			//判断是否是队长
			UserBean userBean=(UserBean) ACache.get(this).getAsObject("userBean");
			// Without a cached user none of the role or membership visibility below changes, and
			// only the favorite icon is updated. The manager gets edit and dissolve but not apply
			// or favorite; others get the reverse.
			if (userBean != null) {
				if (bean.getManager() == userBean.getId()) {
					layout_edit.setVisibility(View.VISIBLE);
					layout_right_two_menu.setVisibility(View.VISIBLE);
					layout_right.setVisibility(View.GONE);
					iv_favorite.setVisibility(View.GONE);
				}else {
					layout_edit.setVisibility(View.GONE);
					iv_favorite.setVisibility(View.VISIBLE);
					layout_right_two_menu.setVisibility(View.GONE);
					layout_right.setVisibility(View.VISIBLE);
					tv_right_two_menu.setVisibility(View.GONE);
				}
				// Scans the roster for the viewer's id. A member loses the apply action and gets
				// the right menu container. For a member who is not the manager, the dissolve
				// label inside that container is hidden.
				if (bean.getUsers() != null) {//是否加入球队
					if (bean.getUsers().size() > 0) {
						for (int i = 0; i < bean.getUsers().size(); i++) {
							if (bean.getUsers().get(i).getId()==userBean.getId()) {
								LogUtils.i("smarhit", "userid="+bean.getUsers().get(i).getId()+" , loginuserId="+userBean.getId());
								layout_right_two_menu.setVisibility(View.VISIBLE);
								layout_right.setVisibility(View.GONE);
								if (bean.getManager() != userBean.getId()) {
									tv_right_two_menu.setVisibility(View.GONE);
								}
								// Leaving the loop here still runs the favorite icon update
								// below, so a member's icon shows the bean's state too.
								break;
							}
						}
					}
				}
			}
			if (bean.getIsFavorite()==0) {
				iv_favorite.setBackgroundResource(R.drawable.icon_teamunfavorite);
			}else{
				iv_favorite.setBackgroundResource(R.drawable.icon_teamfavorite);
			}
		}
	}
	

	@Override
	public void onFail(int what, int status, AppException ex) {
		// Used for every request code and the detail fetch alike: closes any progress dialog and
		// shows the exception's message.
		super.onFail(what, status, ex);
		PromptManager.closeProgressDialog();
		PromptManager.showToast(getApplicationContext(), ex.getMessage());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 dials only when a phone number is present. ACTION_CALL places the call
		// directly, which on Android needs the CALL_PHONE permission.
		if (position==0) {
			if (!TextUtils.isEmpty(mTeamBean.getTel())) {
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mTeamBean.getTel()));
				startActivity(intent);
			}
		}else if (position==1) {//跳入私信队长界面
			if (mTeamBean.getTeamManager() != null) {
				// Nothing happens without a RongIM instance and client. Otherwise the viewer (if
				// cached) and the manager are refreshed in the user cache so both sides show names
				// and avatars, and a private chat opens keyed by the manager's id as a string.
				if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
					return;
				}
				UserBean userBean=(UserBean) ACache.get(this).getAsObject("userBean");
				List<UserBean> mlist=new ArrayList<UserBean>();
				if (userBean != null) {
					mlist.add(userBean);
				}
				mlist.add(mTeamBean.getTeamManager());
				for (UserBean user : mlist) {
					RongIM.getInstance().refreshUserInfoCache(
							new UserInfo(user.getId()+"", user.getName(), Uri
									.parse(user.getHeadImg())));
				}
				RongIM.getInstance().startPrivateChat(this, mTeamBean.getTeamManager().getId()+"",
						mTeamBean.getTeamManager().getName());
			}
		}
	}
}

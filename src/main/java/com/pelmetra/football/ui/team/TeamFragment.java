/*
 * Drives the team tab: each resume resets paging and sends three requests (current user info,
 * nearby teams and the teams the user joined), and all their replies come back through onSuccess
 * or onFail, told apart by request code. The user-info reply picks between the "my team" card and
 * the add button, and is also cached. Nearby teams load page by page into mList, and pageNum
 * advances only after a page parses. Tapping a grid item or the my-team card opens
 * TeamDetailActivity with the chosen TeamBean under the key "TeamBean".
 */
package com.pelmetra.football.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.NeabyTeamAdapter;
import com.pelmetra.football.base.BaseFragment;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.LocationUtil;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.PromptManager;
import com.pelmetra.football.view.CircleImageView;
import com.pelmetra.football.view.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {
	private View rootView;
	private LinearLayout layout_myteam;
	private CircleImageView civ_photo;
	private TextView tv_name;
	private TextView tv_number;
	private TextView tv_address;
	private UserBean mUserBean;
	private Button btn_add;
	/**
	 * Next page of nearby teams to request. Resume and pull-down set it back to 1, and each page
	 * that parses moves it up by one.
	 */
	private int pageNum = 1;// 默认查询第一页
	private LinearLayout layout_right;
	private TextView tv_title;
	private PullToRefreshScrollView ptrsw_scroll;
	private MyGridView mgv_team;
	/**
	 * Both adapters hold these exact list instances, so the lists are only changed in place with
	 * clear and addAll, never replaced.
	 */
	private List<TeamBean> mList = new ArrayList<TeamBean>();
	private MyGridView mgv_my_jointeams;
	private List<TeamBean> mList_MyJoinTeams = new ArrayList<TeamBean>();
	/** request code */
	private static final int GET_USERINFO_REQUEST_CODE = 17;
	/**
	 * onSuccess uses these codes to tell replies apart; the nearby-team request is sent without
	 * one, so any reply matching neither code is handled as a nearby-team page.
	 */
	private static final int GET_MYJOINTEAMS_REQUEST_CODE = 18;
	private NeabyTeamAdapter mAdapter;
	private NeabyTeamAdapter myJoinTeamsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so initView, with its listeners and
		// adapters, runs only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_jointeam, null);
			initView(rootView);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView(View view) {
		layout_right = (LinearLayout) view.findViewById(R.id.layout_right);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		btn_add = (Button) view.findViewById(R.id.btn_add);
		ptrsw_scroll = (PullToRefreshScrollView) view.findViewById(R.id.ptrsw_scroll);
		mgv_team = (MyGridView) view.findViewById(R.id.mgv_team);
		mgv_my_jointeams = (MyGridView) view.findViewById(R.id.mgv_my_jointeams);
		view.findViewById(R.id.layout_back).setVisibility(View.GONE);
		view.findViewById(R.id.iv_favorite).setVisibility(View.GONE);
		layout_myteam = (LinearLayout) view.findViewById(R.id.layout_myteam);
		civ_photo = (CircleImageView) view.findViewById(R.id.civ_photo);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		btn_add.setOnClickListener(this);
		// Only the pull-up gesture is enabled, so the user can only load further pages; the list
		// goes back to page 1 through onResume.
		ptrsw_scroll.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mgv_team.setOnItemClickListener(this);
		ptrsw_scroll.setOnRefreshListener(this);
		mAdapter = new NeabyTeamAdapter(getActivity(), mList);
		mgv_team.setAdapter(mAdapter);
		layout_right.setOnClickListener(this);
		layout_myteam.setOnClickListener(this);
		tv_title.setText("球队");
		// 初始化我加入的球队的Adapter
		myJoinTeamsAdapter = new NeabyTeamAdapter(getActivity(), mList_MyJoinTeams);
		mgv_my_jointeams.setAdapter(myJoinTeamsAdapter);
		// 我加入的球队点击进入到球队详情
		mgv_my_jointeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The plain grid has no header row, so the position indexes the list directly.
				TeamBean mTeamBean = mList_MyJoinTeams.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("TeamBean", mTeamBean);
				changeView(TeamDetailActivity.class, bundle);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting before the request makes the first nearby-team reply clear the list instead of
		// appending a duplicate first page.
		pageNum = 1;
		getUserInfo();
		getNearbyTeam();
		getMyJoinTeams();
	}

	/**
	 * 获取当前用户信息
	 */
	private void getUserInfo() {
		HttpUtils mHttpUtils = HttpUtils.getInstance(getActivity());
		RequestParams params = new RequestParams();
		mHttpUtils.getUserInfo(params, new JSONHttpResponseHandler<UserBean>(this, UserBean.class, GET_USERINFO_REQUEST_CODE));
	}

	/**
	 * 获取我加入的球队
	 */
	private void getMyJoinTeams() {
		HttpUtils mHttpUtils = HttpUtils.getInstance(getActivity());
		RequestParams params = new RequestParams();
		mHttpUtils.myJoinTeams(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, GET_MYJOINTEAMS_REQUEST_CODE));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_right:// 搜索球队
				changeView(SearchTeamActivity.class, null);
				break;
			case R.id.btn_add:// 创建或加入球队

				// Users who are not logged in are sent to the login screen instead of team
				// creation.
				if (UserBean.islogin(getActivity())) {
					changeView(CreateTeamActivity.class, null);
				} else {
					changeView(LoginActivity.class, null);
				}
				break;
			case R.id.layout_myteam:// 我的球队，点击进入球队详情
				Bundle bundle = new Bundle();
				// showData shows this card only when mUserBean holds a team, so a click here reads
				// the team from the last user-info reply.
				bundle.putSerializable("TeamBean", mUserBean.getTeam());
				changeView(TeamDetailActivity.class, bundle);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TeamBean mTeamBean = mList.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("TeamBean", mTeamBean);
		changeView(TeamDetailActivity.class, bundle);
	}

	/**
	 * 获取球队
	 */
	private void getNearbyTeam() {
		RequestParams params = new RequestParams();
		params.add("city", LocationUtil.getCity(getActivity()));
		params.add("pageNum", pageNum + "");
		// Latitude and longitude each come from a separate getLatLng call.
		params.add("lat", LocationUtil.getLatLng(getActivity()).latitude + "");
		params.add("lng", LocationUtil.getLatLng(getActivity()).longitude + "");
		params.add("order", "distance");
		params.add("city", LocationUtil.getCity(getActivity()));
		HttpUtils.getInstance(getActivity()).getNearbyTeam(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		if (what == GET_USERINFO_REQUEST_CODE) {
			// The cached copy under "userBean" is the same object shown on screen.
			mUserBean = (UserBean) entity;
			showData(mUserBean);
			// 将数据写入到缓存中
			ACache mAcCache = ACache.get(getActivity());
			mAcCache.put("userBean", mUserBean);
		} else if (what == GET_MYJOINTEAMS_REQUEST_CODE) {
			LogUtils.i("football", "我加入的球队信息:" + entity.toString());
			if (!TextUtils.isEmpty(entity.getData())) {
				try {
					JSONObject object = new JSONObject(entity.getData());
					// The joined-teams list is replaced as a whole; an empty data field leaves the
					// previous entries shown.
					mList_MyJoinTeams.clear();
					mList_MyJoinTeams.addAll(JSON.parseArray(object.getString("datalist"), TeamBean.class));
					myJoinTeamsAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			LogUtils.i("football", "附近的球队信息:" + entity.toString());
			// The refresh indicator is stopped before parsing, so it also ends when the reply
			// carries no data or fails to parse.
			ptrsw_scroll.onRefreshComplete();
			if (!TextUtils.isEmpty(entity.getData())) {
				try {
					JSONObject object = new JSONObject(entity.getData());
					// 第一页时先清空旧数据，否则追加更多数据
					if (pageNum == 1) {
						mList.clear();
					}
					mList.addAll(JSON.parseArray(object.getString("datalist"), TeamBean.class));
					// Example: the page 1 reply clears the list, fills it and sets pageNum to 2,
					// so the next pull-up asks for page 2 and appends to it.
					pageNum++;
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// A JSONException, for example when "datalist" is absent, empties the grid
					// only on page 1. On later pages it keeps the loaded teams and leaves pageNum
					// unchanged, so the next pull-up asks for the same page again.
					if (pageNum == 1) {
						mList.clear();
						mAdapter.notifyDataSetChanged();
					}
					PromptManager.showToast(getActivity(), "没有更多数据!");
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示我所属的球队信息
	 * @param userBean
	 */
	private void showData(UserBean userBean) {
		// A user with a team gets the team card and loses the create/join button; a user without
		// one gets the reverse.
		if (userBean.getTeam() != null) {// 有队伍，其中有球队信息
			layout_myteam.setVisibility(View.VISIBLE);
			btn_add.setVisibility(View.GONE);
			// 显示队伍信息
			if (!TextUtils.isEmpty(userBean.getTeam().getHeadImg())) {
				// With an empty image URL the view keeps whatever image it already had.
				ImageLoader.getInstance().displayImage(userBean.getTeam().getHeadImg(), civ_photo, options);
			}
			tv_name.setText(userBean.getTeam().getName());
			// For example, a userTotal of 12 shows as "12人".
			tv_number.setText(userBean.getTeam().getUserTotal() + "人");
			tv_address.setText(userBean.getTeam().getDistrict());
		} else {
			layout_myteam.setVisibility(View.GONE);
			btn_add.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		// Failures of all three requests share this toast and stop the refresh indicator.
		ptrsw_scroll.onRefreshComplete();
		PromptManager.showToast(getActivity(), ex.getMessage());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Resetting to page 1 makes the reply replace the list instead of appending to it.
		pageNum = 1;
		getNearbyTeam();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Requests the page that onSuccess has already advanced to, which is the one after the
		// last page appended.
		getNearbyTeam();
	}

}

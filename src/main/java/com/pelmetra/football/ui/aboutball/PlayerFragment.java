/*
 * Player list fragment with two modes, chosen by the "type" argument. Type 1 loads nearby players
 * page by page from the server, by location: pull-down reloads from page 1 and pull-up fetches the
 * next page. Any other type shows the follows of the cached "userBean", with paging off. Tapping a
 * player sends an invite: to join the "TeamBean" team when that argument is present, otherwise to
 * the "campaignBean" campaign. Every reply comes back through onSuccess or onFail, keyed by the
 * request code given to its handler.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.SearchPlayersAdapter;
import com.pelmetra.football.base.BaseFragment;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.ListViewUtils;
import com.pelmetra.football.utils.LocationUtil;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView ptr_listview;
	private SearchPlayersAdapter mAdapter;
	/**
	 * This is the next page to request. Pull-down resets it to 1, and it advances only after a
	 * SEARCH_PLAYERS reply whose "datalist" is read.
	 */
	private int pageNum = 1;
	private List<UserBean> players = new ArrayList<UserBean>();
	/**
	 * These are request codes handed to JSONHttpResponseHandler and returned as what; the values
	 * 1, 2 and 3 are distinct, so the switch in onSuccess can tell the replies apart.
	 */
	public static final int SEARCH_PLAYERS = 1;
	public static final int INVITE_CAMPAIGN = 2;
	private TeamBean mTeamBean;
	private CampaignBean bean;
	private int type;
	private static final int INVITE_USER_JOIN_TEAM_REQUESTCODE = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_ptrlistview, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Either bean may be absent. onItemClick checks only mTeamBean, so the campaign invite
		// path needs "campaignBean" to be set.
		bean = (CampaignBean) getArguments().getSerializable("campaignBean");
		mTeamBean = (TeamBean) getArguments().getSerializable("TeamBean");
		type = getArguments().getInt("type", 0);
		ptr_listview = (PullToRefreshListView) view.findViewById(R.id.ptr_listview);
		// Only type 1 turns on paging and the network search; a missing "type" defaults to 0 and
		// takes the follows branch.
		if (type==1) {
			mAdapter = new SearchPlayersAdapter(getActivity(), players);
			ptr_listview.setAdapter(mAdapter);
			ptr_listview.setMode(PullToRefreshBase.Mode.BOTH);
			ptr_listview.setOnRefreshListener(this);
			ptr_listview.setOnItemClickListener(this);
			pageNum = 1;
			searchPlayers();
		} else {
			ptr_listview.setMode(PullToRefreshBase.Mode.DISABLED);
			ptr_listview.setOnItemClickListener(this);
			// This branch requires "userBean" in ACache. Its follows list goes straight to the
			// adapter, leaving players empty.
			UserBean userBean = (UserBean) ACache.get(getActivity()).getAsObject("userBean");
			mAdapter = new SearchPlayersAdapter(getActivity(), userBean.getFollows());
			ptr_listview.setAdapter(mAdapter);
		}

		ListViewUtils.setEmpView(getActivity(), ptr_listview.getRefreshableView());
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		String date = entity.getData();
		// The refresh indicator and the dialog are cleared for every request code before the
		// switch.
		ptr_listview.onRefreshComplete();
		PromptManager.closeProgressDialog();
		switch (what) {
		case SEARCH_PLAYERS:
			if (!TextUtils.isEmpty(date)) {
				try {
					JSONObject jsonObject = new JSONObject(date);
					String jsonDate = jsonObject.getString("datalist");
					// The first page replaces the list. Trace: pull-down sets pageNum to 1, the
					// reply clears players and adds page 1, and pageNum becomes 2. A pull-up then
					// requests page 2 and appends it, and pageNum becomes 3.
					if (pageNum == 1) {
						players.clear();
					}
					pageNum++;
					List<UserBean> mListUser = JSON.parseArray(jsonDate, UserBean.class);
					players.addAll(mListUser);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					PromptManager.showToast(getActivity(), "没有更多数据");
					e.printStackTrace();
				}
			}
			break;
		case INVITE_CAMPAIGN:
		// Both invite codes share the same success toast.
		case INVITE_USER_JOIN_TEAM_REQUESTCODE:
			PromptManager.showToast(getActivity(), "邀请成功");
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		// Clearing the refresh state on failure lets the user pull again.
		ptr_listview.onRefreshComplete();
		PromptManager.closeProgressDialog();
	}

	private void searchPlayers() {
		RequestParams params = new RequestParams();
		params.add("lat", LocationUtil.getLatLng(getActivity()).latitude + "");
		params.add("lng", LocationUtil.getLatLng(getActivity()).longitude + "");
		params.add("pageNum", String.valueOf(pageNum));
		HttpUtils.getInstance(getActivity()).searchPlayers(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, SEARCH_PLAYERS));
	}

	private void inviteCampaign(String userid) {
		PromptManager.showProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		params.add("campaignId", String.valueOf(bean.getId()));
		params.add("userId", userid);
		// Campaign invites always send teamId "0".
		params.add("teamId", "0");
		HttpUtils.getInstance(getActivity()).inviteCampaign(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, INVITE_CAMPAIGN));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes onSuccess clear players before it adds the first page.
		pageNum = 1;
		searchPlayers();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// This requests the current pageNum, which is n+1 after n successful loads since the last
		// reset.
		searchPlayers();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserBean userBean = (UserBean) ptr_listview.getRefreshableView().getItemAtPosition(position);
		if (mTeamBean != null) {
			// The team invite takes the int id, and the campaign invite takes it as a string.
			inviteUserJoinTeam(userBean.getId());
		} else {
			inviteCampaign(userBean.getId() + "");
		}
	}

	private void inviteUserJoinTeam(int userId) {
		PromptManager.showProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		params.add("userId", userId + "");
		params.add("teamId", mTeamBean.getId() + "");
		HttpUtils.getInstance(getActivity()).inviteUserJoinTeam(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, INVITE_USER_JOIN_TEAM_REQUESTCODE));
	}
}

/*
 * Shows a pull-to-refresh list of teams whose source depends on the "type" argument: type 0 copies
 * the cached user's favourite teams once, and type 1 pages nearby teams from the server by city
 * and coordinates. Both requests report back through onSuccess and onFail with the request codes
 * below. The players list is shared with the adapter, and pageNum tracks the next page to fetch.
 * Tapping any row, in either mode, sends an invite for the tapped team to the campaign passed in
 * the arguments.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.CollectionTeamAdapter;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamFragment extends BaseFragment implements OnRefreshListener2<ListView>,OnItemClickListener{
	//type 0我喜欢的球队 1周边球队
	private int type;
	private PullToRefreshListView ptr_listview;
	private CollectionTeamAdapter mAdapter;
	/**
	 * Request codes handed to JSONHttpResponseHandler and returned as "what" in onSuccess and
	 * onFail, which tell the two responses apart.
	 */
	public static final int SEARCH_TEAM = 1;
	public static final int INVITE_CAMPAIGN = 2 ;
	/**
	 * Campaign from the "campaignBean" argument; only its id is used, and only when an invite is
	 * sent.
	 */
	private CampaignBean  bean;
	/**
	 * Next page to request: reset to 1 by pull-down and incremented after each parsed page.
	 */
	private int pageNum = 1;
	/**
	 * Backing list owned by mAdapter; it is changed in place and followed by notifyDataSetChanged,
	 * so the instance must not be replaced.
	 */
	private List<TeamBean> players = new ArrayList<TeamBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_ptrlistview, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Needs arguments set on the fragment; a missing "type" reads as 0 through getInt's
		// default.
		type = getArguments().getInt("type");
		bean = (CampaignBean) getArguments().getSerializable("campaignBean");
		ptr_listview = (PullToRefreshListView) view.findViewById(R.id.ptr_listview);
		mAdapter = new CollectionTeamAdapter(getActivity(), players);
		ptr_listview.setAdapter(mAdapter);
		ptr_listview.setOnRefreshListener(this);
		ptr_listview.setOnItemClickListener(this);
		switch (type) {
		case 0:
			// Type 0 lists the cached favourite teams only, so paging is turned off; if there is no
			// cached user or it has no favourites, the empty view is shown.
			ptr_listview.setMode(Mode.DISABLED);
			UserBean userBean = (UserBean) ACache.get(getActivity()).getAsObject("userBean");
			if(userBean!=null && userBean.getLoveTeams()!=null){
				players.clear();
				players.addAll(userBean.getLoveTeams());
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			ptr_listview.setMode(Mode.BOTH);
			// Shows the refresh animation and loads the first page of nearby teams.
			ptr_listview.setRefreshing();
			onPullDownToRefresh(ptr_listview);
			break;	
		default:
			break;
		}
		ListViewUtils.setEmpView(getActivity(), ptr_listview.getRefreshableView());
	}
	
	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		String date = entity.getData();
		// Both request types share this callback, so the refresh spinner and the progress dialog
		// are closed whichever one finished.
		ptr_listview.onRefreshComplete();
		PromptManager.closeProgressDialog();
		switch (what) {
		case SEARCH_TEAM:
			// An empty payload leaves both the list and pageNum unchanged.
			if(!TextUtils.isEmpty(date)){
				try {
					String jsonDate = new JSONObject(date).getString("datalist");
					// Example: pull-down sets pageNum to 1, so this response clears the list and
					// pageNum becomes 2; a pull-up then fetches page 2, appends it, and leaves
					// pageNum at 3.
					if(pageNum==1){
						players.clear();
					}
					pageNum ++;
					List<TeamBean> mListUser = JSON.parseArray(jsonDate,TeamBean.class);
					players.addAll(mListUser);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					PromptManager.showToast(getActivity(), "没有更多数据");
					e.printStackTrace();
				}
			}
			break;
		case INVITE_CAMPAIGN:
			PromptManager.showToast(getActivity(), "邀请成功");
			break;	
		}
	
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		// pageNum is not advanced on failure, so the next pull-up asks for the same page again.
		ptr_listview.onRefreshComplete();
		PromptManager.closeProgressDialog();
	}
	
	private void getNearbyTeam() {
		RequestParams  params = new RequestParams();
		params.add("city", LocationUtil.getCity(getActivity()));
		params.add("lat",  String.valueOf(LocationUtil.getLatLng(getActivity()).latitude));
		params.add("lng",  String.valueOf(LocationUtil.getLatLng(getActivity()).longitude));
		// Sends the field's current value, which pull-down resets to 1 beforehand and pull-up
		// leaves as already advanced.
		params.add("pageNum", String.valueOf(pageNum));
		HttpUtils.getInstance(getActivity()).getNearbyTeam(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, SEARCH_TEAM));
	}
	
	private void inviteCampaign(String teamid) {
		// This dialog is closed in onSuccess or onFail once the invite request returns.
		PromptManager.showProgressDialog(getActivity());
		RequestParams  params = new RequestParams();
		params.add("campaignId",  String.valueOf(bean.getId()));
		params.add("userId",  "0");
		params.add("teamId",  String.valueOf(teamid));
		HttpUtils.getInstance(getActivity()).inviteCampaign(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, INVITE_CAMPAIGN));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before the request so that the response replaces the list instead of appending to
		// it.
		pageNum = 1;
		getNearbyTeam();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNearbyTeam();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the inner ListView, which resolves the position against its own
		// adapter instead of indexing players directly.
		TeamBean team = (TeamBean) ptr_listview.getRefreshableView().getItemAtPosition(position);
		inviteCampaign(team.getId()+"");
		
	}
	
}

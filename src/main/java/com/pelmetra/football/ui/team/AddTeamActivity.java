/*
 * Loads teams near the user into a grid as soon as the screen is created, and lets the title-bar
 * right area send a join request. Both requests report back through the shared onSuccess and
 * onFail callbacks. The join request carries JOINTEAM_REQUESTCODE, and any response with another
 * code is treated as the team list. For that list, the "datalist" field inside the response data
 * is parsed into TeamBean objects and bound to the grid. The progress dialog is opened only for
 * joining, but it is closed on every response.
 */
package com.pelmetra.football.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.AddTeamAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTeamActivity extends BaseActivity {
	private GridView gv_team;
	private List<TeamBean> list_data;
	private AddTeamAdapter mAdapter;
	/**
	 * Tags join responses so that onSuccess can tell them apart from the team-list response.
	 */
	private final static int JOINTEAM_REQUESTCODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addteam);
		setTitle("加入/创建球队");
		gv_team = (GridView)findViewById(R.id.gv_team);
		layout_right.setOnClickListener(this);
		// Runs once at creation and opens no progress dialog.
		getNearbyTeam();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_right:
			joinTeam("1");
			break;

		default:
			break;
		}
	}
	private void joinTeam(String id){
		RequestParams params = new RequestParams();
		params.add("teamId", id);
		HttpUtils mHttpUtils = HttpUtils.getInstance(this);
		// Opened before the request is sent, and closed again in onSuccess or onFail.
		PromptManager.showProgressDialog(AddTeamActivity.this);
		mHttpUtils.joinTeam(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, JOINTEAM_REQUESTCODE));
	}
	
	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
		switch (what) {
		case JOINTEAM_REQUESTCODE:
			PromptManager.showToast(getApplicationContext(), entity.getMessage());
			break;

		default:
			LogUtils.i("teamapp", "球队信息:" + entity.toString());
			// Empty data skips parsing, so the grid keeps whatever adapter it already had, or
			// none.
			if(!TextUtils.isEmpty(entity.getData())){
			       try {
					JSONObject jObj=new JSONObject(entity.getData());
					String result = jObj.getString("datalist");
					list_data = JSON.parseArray(result,TeamBean.class);
					// A new adapter is built on every list response rather than updating the old
					// one.
					mAdapter = new AddTeamAdapter(this, list_data);
					gv_team.setAdapter(mAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			break;
		}
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		// Closes the dialog whichever request failed.
		PromptManager.closeProgressDialog();
		PromptManager.showToast(getApplicationContext(), ex.getMessage());
	}
	private void getNearbyTeam(){
		HttpUtils.getInstance(this).getNearbyTeam(new RequestParams(), new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));
	}
}

/*
 * Lists the user's favourite pitches and passes the chosen one on. onCreate requests the user
 * profile. onSuccess stores the returned UserBean in ACache under "userBean" and appends its
 * favourite fields to the adapter's list. Tapping a pitch opens SelectBallSiteActivity with that
 * pitch added to the bundle that started this screen.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmetra.football.R;
import com.pelmetra.football.adapter.CollectionAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.ListViewUtils;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏界面
 *
 */
public class ArenaActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView ptl_listview;
	private List<BallManageBean> list_ballParks = new ArrayList<BallManageBean>();
	private CollectionAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		setTitle("收藏");
		findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
		layout_right.setVisibility(View.GONE);
		ptl_listview = (ListView) findViewById(R.id.ptr_listview);
		mAdapter = new CollectionAdapter(ArenaActivity.this, list_ballParks, true);
		ptl_listview.setAdapter(mAdapter);
		ptl_listview.setOnItemClickListener(this);
		getUserInfo();
		ListViewUtils.setEmpView(this, ptl_listview);
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
		// Every response is cast to UserBean, matching the handler built in getUserInfo, which is
		// the only request this activity sends.
		UserBean mUserBean = (UserBean) entity;
		ACache.get(this).put("userBean", mUserBean);
		// Rows are appended without clearing first; getUserInfo runs once per onCreate.
		list_ballParks.addAll(mUserBean.getLoveFields());
		mAdapter.notifyDataSetChanged();
	}

	private void getUserInfo() {
		HttpUtils mHttpUtils = HttpUtils.getInstance(ArenaActivity.this);
		// The progress dialog opened here is closed in onSuccess.
		PromptManager.showProgressDialog(this);
		mHttpUtils.getUserInfo(new RequestParams(), new JSONHttpResponseHandler<>(this, UserBean.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		BallManageBean mBallManageBean = (BallManageBean) ptl_listview.getItemAtPosition(position);
		// The caller's bundle is reused, so any keys it carried reach SelectBallSiteActivity along
		// with the picked pitch. A new bundle is used when none was given.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putSerializable("BallManageBean", mBallManageBean);
		changeView(SelectBallSiteActivity.class, bundle);
	}
}

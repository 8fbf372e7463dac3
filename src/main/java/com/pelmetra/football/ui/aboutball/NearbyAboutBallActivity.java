/*
 * Shows a nearby-players list through AboutBallAdapter, filled by getData with five fixed UserBean
 * entries before the adapter is created. When the adapter reports an invite on a row, that player
 * opens in PlayersDetailActivity. The four filter bars only show toasts, and the title bar's right
 * area opens SearchPlayersActivity.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmetra.football.R;
import com.pelmetra.football.adapter.AboutBallAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.utils.ListViewUtils;
import com.pelmetra.football.utils.LocationUtil;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NearbyAboutBallActivity extends BaseActivity implements AboutBallAdapter.InviteListener {
	private AboutBallAdapter mAdapter;
	private List<UserBean> list_data = new ArrayList<UserBean>();
	private PullToRefreshListView ptrlv_data;
	private LinearLayout layout_nearby;
	private LinearLayout layout_time;
	private LinearLayout layout_balltype;
	private LinearLayout layout_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutball);
		initView();
	}

	private void initView() {
		setTitle("附近约球");
		layout_nearby = (LinearLayout) findViewById(R.id.layout_nearby);
		layout_time = (LinearLayout) findViewById(R.id.layout_time);
		layout_balltype = (LinearLayout) findViewById(R.id.layout_balltype);
		layout_all = (LinearLayout) findViewById(R.id.layout_all);
		ptrlv_data = (PullToRefreshListView) findViewById(R.id.ptrlv_data);
		// getData must run before the adapter is built, so the adapter receives the filled list;
		// it holds the same list reference, not a copy.
		getData();
		mAdapter = new AboutBallAdapter(this, list_data);
		mAdapter.setmInviteListener(this);
		ptrlv_data.setAdapter(mAdapter);
		
		layout_right.setOnClickListener(this);
		layout_nearby.setOnClickListener(this);
		layout_time.setOnClickListener(this);
		layout_balltype.setOnClickListener(this);
		layout_all.setOnClickListener(this);
		
		ListViewUtils.setEmpView(this, ptrlv_data.getRefreshableView());
	}

	private void getData() {
		// These five entries are the whole content the list shows.
		list_data.add(new UserBean("内马尔", 7, "福田区", "500"));
		list_data.add(new UserBean("贝克汉姆", 14, "福田区", "500"));
		list_data.add(new UserBean("梅西", 14, "福田区", "500"));
		list_data.add(new UserBean("大卫路易斯", 7, "福田区", "500"));
		list_data.add(new UserBean("卡卡", 7, "福田区", "500"));
		
	    RequestParams params = new RequestParams();
        // LocationUtil.getLatLng is called once for latitude and again for longitude, so the two
        // values come from separate lookups.
        params.add("lat", LocationUtil.getLatLng(this).latitude + "");
        params.add("lng", LocationUtil.getLatLng(this).longitude + "");
        params.add("gameType", "0");
        params.add("pageNum", "1");
        params.add("order", "time");

	}


	@Override
	public void invite(int position, UserBean bean) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("userBean", bean);
		changeView(PlayersDetailActivity.class, bundle);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The filter cases only show a toast through the application context; they change neither
		// the list nor any request.
		switch (v.getId()) {
		case R.id.layout_balltype:
			PromptManager.showToast(this.getApplicationContext(), "你选择了球赛类型");
			break;
		case R.id.layout_right://搜索球员
			changeView(SearchPlayersActivity.class, null);
			break;
		case R.id.layout_nearby:
			PromptManager.showToast(this.getApplicationContext(), "你选择了附近");
			break;
		case R.id.layout_time:
			PromptManager.showToast(this.getApplicationContext(), "你选择了时间");
			break;
		case R.id.layout_all:
			PromptManager.showToast(this.getApplicationContext(), "你选择了全部");
			break;
		default:
			break;
		}
	}
}

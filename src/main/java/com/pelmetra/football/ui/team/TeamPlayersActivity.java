/*
 * Lists the members of the team passed in the launching intent's bundle under "TeamBean", with no
 * network request, and opens PlayersDetailActivity with the tapped member's UserBean under
 * "userBean".
 */
package com.pelmetra.football.ui.team;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelmetra.football.R;
import com.pelmetra.football.adapter.TeamPlayersAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.ui.aboutball.PlayersDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TeamPlayersActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView ptlListview;
	private TeamPlayersAdapter mAdapter;
	private TeamBean mTeamBean;
	private List<UserBean> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptrlistview);
		setTitle("球队成员");
		Bundle bundle = getIntent().getBundleExtra(BUNDLE);
		if (bundle != null) {
			mTeamBean = (TeamBean) bundle.getSerializable("TeamBean");
		}
		findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
		layout_right.setVisibility(View.GONE);
		ptlListview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		ptlListview.setOnItemClickListener(this);
		// The adapter is attached only when the team has at least one member; otherwise the list
		// stays empty and mList stays null.
		if (mTeamBean.getUsers() != null && mTeamBean.getUsers().size() > 0) {
			mList = mTeamBean.getUsers();
			mAdapter = new TeamPlayersAdapter(this, mList);
			mAdapter.setTeamBean(mTeamBean);
			ptlListview.setAdapter(mAdapter);
		}

	}

	// 列表带下拉头，position需减1
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Example: tapping the first member row gives position 1, which reads mList.get(0).
		bundle.putSerializable("userBean", mList.get(position - 1));
		changeView(PlayersDetailActivity.class, bundle);
	}

}

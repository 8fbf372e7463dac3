/*
 * Shows a pull-to-refresh list backed by FansAdapter. The adapter starts with an empty list, and
 * both refresh callbacks are empty, so pulling loads nothing.
 */
package com.pelmetra.football.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.pelmetra.football.R;
import com.pelmetra.football.adapter.FansAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class FansActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private FansAdapter mAdapter;

	private PullToRefreshListView ptllisview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ptrlistview);
		ptllisview = (PullToRefreshListView) this.findViewById(R.id.ptr_listview);
		ptllisview.setOnRefreshListener(this);
		// Nothing else in this class keeps a reference to this list, so rows can only arrive
		// through the adapter itself.
		mAdapter = new FansAdapter(this, new ArrayList<>());
		ptllisview.setAdapter(mAdapter);

	}

	/**
	 * Pull-down does nothing here, and onRefreshComplete is never called.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}

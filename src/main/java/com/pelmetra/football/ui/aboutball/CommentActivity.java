/*
 * Builds the comment screen: a pull-to-refresh list backed by a CommentAdapter over an empty list,
 * with an empty-state view attached to its inner ListView.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;

import com.pelmetra.football.R;
import com.pelmetra.football.adapter.CommentAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.utils.ListViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 留言
 * 
 */
public class CommentActivity extends BaseActivity {

	private CommentAdapter mAdapter;
	private PullToRefreshListView ptr_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setTitle("留言");
		ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		// Nothing in this class adds items or sets a refresh listener, so the list shows its empty
		// view.
		mAdapter = new CommentAdapter(this, new ArrayList<>());
		ptr_listview.setAdapter(mAdapter);
		ListViewUtils.setEmpView(this, ptr_listview.getRefreshableView());
	}
}

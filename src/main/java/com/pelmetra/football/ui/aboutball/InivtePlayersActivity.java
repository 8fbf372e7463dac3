/*
 * Hosts two PlayerFragment tabs in a FragmentTabHost, both built from the caller's "bundle" extra.
 * Tab "0" gets the original bundle with type 0, and tab "1" gets a copy with type 1. The
 * RadioGroup switches tabs, rb_friend to 0 and rb_players to 1, and tab 0 is shown first.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;

/**
 * 邀请球员
 * 
 */
public class InivtePlayersActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg_group;

	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_players);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// The copy is made before either type is set, so both tabs share the caller's other keys
		// while each bundle holds its own type value.
		Bundle bundle1 = new Bundle(bundle);
		bundle.putInt("type", 0);
		bundle1.putInt("type", 1);
		setTitle("邀请球员");
		layout_right.setVisibility(View.GONE);
		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		// 获取FragmentTabHost
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// 将tabcontent指定为fragment的容器
		mTabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);
		// 添加fragment
		mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator("0"),
				PlayerFragment.class, bundle);
		mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator("1"),
				PlayerFragment.class, bundle1);

		mTabHost.setCurrentTab(0);

		rg_group.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Check ids other than rb_friend and rb_players leave the current tab unchanged.
		switch (checkedId) {
		case R.id.rb_friend:
			mTabHost.setCurrentTab(0);
			break;
		case R.id.rb_players:
			mTabHost.setCurrentTab(1);
			break;
		default:
			break;
		}
	}

}

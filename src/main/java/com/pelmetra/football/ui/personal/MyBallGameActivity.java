/*
 * Hosts two tabs of the same list fragment, one with argument "user" and one with "team", and
 * switches between them from a radio group. The fragment sends that argument as the request type,
 * so each tab loads its own list.
 */
package com.pelmetra.football.ui.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;

/**
 * 我的球赛
 */
public class MyBallGameActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg_group;
    private FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myballgame);
        setTitle("我的球赛");
        layout_right.setVisibility(View.GONE);
        rg_group = (RadioGroup) findViewById(R.id.rg_group);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab. It places the tab fragments in the
        // android.R.id.tabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);//添加fragment
        Bundle userBundle = new Bundle();
        userBundle.putString("str", "user");
        Bundle teamBundle = new Bundle();
        teamBundle.putString("str", "team");
        mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator("0"), MyBallGameFragment.class, userBundle);
        mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator("1"), MyBallGameFragment.class, teamBundle);
        mTabHost.setCurrentTab(0);
        rg_group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // rb_friend selects tab 0 (the "user" list) and rb_players selects tab 1 (the "team"
            // list).
            case R.id.rb_friend:
                mTabHost.setCurrentTab(0);
                break;
            case R.id.rb_players:
                mTabHost.setCurrentTab(1);
                break;
        }
    }
}

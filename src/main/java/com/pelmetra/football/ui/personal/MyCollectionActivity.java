/*
 * Fetches the current user's profile and shows its favourite pitches or favourite teams in one
 * list, switched by a radio group. The profile reply fills both lists and caches the user under
 * "userBean". Only after that are the adapter and the radio listener installed. selectType records
 * which list is on screen, so item clicks index the right list and open the pitch or team detail.
 */
package com.pelmetra.football.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.pelmetra.football.R;
import com.pelmetra.football.adapter.CollectionAdapter;
import com.pelmetra.football.adapter.CollectionTeamAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.aboutball.SelectBallSiteActivity;
import com.pelmetra.football.ui.team.TeamDetailActivity;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private RadioGroup rg_group;
    private PullToRefreshListView ptrlv_collection;
    private CollectionAdapter mAdapter;
    private CollectionTeamAdapter mTeamAdapter;
    private List<BallManageBean> list_ballParks;
    private List<TeamBean> list_teams;
    /**
     * 0 while pitches are shown and 1 while teams are. It starts at 0 to match the pitch adapter
     * that is set first.
     */
    private int selectType = 0;
    private UserBean mUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        setTitle("我的收藏");
        layout_right.setVisibility(View.GONE);
        rg_group = (RadioGroup) findViewById(R.id.rg_group);
        ptrlv_collection = (PullToRefreshListView) findViewById(R.id.ptrlv_collection);
        ptrlv_collection.setOnItemClickListener(this);
        getUserInfo();
    }

    private void getUserInfo() {
        HttpUtils mHttpUtils = HttpUtils.getInstance(this);
        PromptManager.showProgressDialog(this);
        mHttpUtils.getUserInfo(new RequestParams(), new JSONHttpResponseHandler<UserBean>(this, UserBean.class)); // 获取用户信息的请求
    }

    @Override
    public void onSuccess(int what, int status, BaseBean entity) {
        super.onSuccess(what, status, entity);
        PromptManager.closeProgressDialog();
        // The cast holds because the only request made here uses a UserBean handler.
        mUserBean = (UserBean) entity;
        list_ballParks = mUserBean.getLoveFields();
        list_teams = mUserBean.getLoveTeams();
        ACache.get(this).put("userBean", mUserBean);
        showData();

    }

    private void showData() {
        mAdapter = new CollectionAdapter(this, list_ballParks, true);
        ptrlv_collection.setAdapter(mAdapter);
        // The listener is installed only after the profile arrives. Before that, or after a
        // failure, the radio buttons change nothing.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_ballstite) {
                    selectType = 0;
                    // Each switch builds a new adapter over the same stored lists.
                    mAdapter = new CollectionAdapter(MyCollectionActivity.this, list_ballParks, true);
                    ptrlv_collection.setAdapter(mAdapter);
                } else if (checkedId == R.id.rb_team) {
                    selectType = 1;
                    mTeamAdapter = new CollectionTeamAdapter(MyCollectionActivity.this, list_teams);
                    ptrlv_collection.setAdapter(mTeamAdapter);
                }
            }
        });
    }


    @Override
    public void onFail(int what, int status, AppException ex) {
        super.onFail(what, status, ex);
        // On failure the list never gets an adapter, and only the error message is shown.
        PromptManager.closeProgressDialog();
        PromptManager.showToast(getApplicationContext(), ex.getMessage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (selectType == 0) {// 球场详情
            Bundle bundle = new Bundle();
            // type 1 is passed to the pitch screen along with the chosen pitch.
            bundle.putInt("type", 1);
            // position - 1 skips the header row that the pull-to-refresh list counts as position
            // 0. The team branch below does the same.
            bundle.putSerializable("BallManageBean", list_ballParks.get(position - 1));
            changeView(SelectBallSiteActivity.class, bundle);
        } else {// 球队详情
            Bundle bundle = new Bundle();
            bundle.putSerializable("TeamBean", list_teams.get(position - 1));
            changeView(TeamDetailActivity.class, bundle);
        }

    }

}

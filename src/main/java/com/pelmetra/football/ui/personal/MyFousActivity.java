/*
 * Shows a paged list of a user's fans, and lets each row be followed or unfollowed. getFans
 * requests the page held in pageNum. onSuccess tells replies apart by their request code: the
 * follow and unfollow codes flip isFavorite on the row saved in currentPosition, and any other
 * code is read as a page of fans. Page 1 replaces mList and later pages append to it, so onResume
 * and pull-down reset pageNum to 1 while pull-up keeps it. mList is shared with FousAdapter, so
 * each change to it is followed by notifyDataSetChanged.
 */
package com.pelmetra.football.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.FousAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.aboutball.PlayersDetailActivity;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的粉丝
 */

public class MyFousActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, FousAdapter.AttentionListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView ptrlv_data;
    /**
     * This is the same list instance the adapter was built with. It is only cleared and filled in
     * place, never reassigned, so the adapter always sees the current rows.
     */
    private List<UserBean> mList = new ArrayList<UserBean>();
    /**
     * Holds the next page to request, so after a page loads it already points one ahead. For
     * example, it is 3 once pages 1 and 2 are shown.
     */
    private int pageNum = 1;
    private FousAdapter mAdapter;
    private static final int ATTENTION_REQUESTCODE = 17;//关注请求码
    private static final int UNATTENTION_REQUESTCODE = 18;//取消关注
    /**
     * attention and unAttention write this just before their request, and onSuccess reads it, so a
     * reply updates the row tapped last.
     */
    private int currentPosition = 0;//列表中当前项position，关注或者取消关注

    private UserBean mCurrUserBean;//当前查看的用户信息，即主页的用户

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_fous);
        setTitle("我的粉丝");
        // The caller puts the user whose fans are listed under "userBean". If the bundle or that
        // entry is absent, mCurrUserBean stays null and getFans sends no id.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE);
        if (bundle != null) {
            mCurrUserBean = (UserBean) bundle.getSerializable("userBean");
        }
        layout_right.setVisibility(View.GONE);
        ptrlv_data = (PullToRefreshListView) findViewById(R.id.ptrlv_data);
        mAdapter = new FousAdapter(this, mList);
        mAdapter.setAttentionListener(this);
        ptrlv_data.setAdapter(mAdapter);
        ptrlv_data.setOnRefreshListener(this);
        ptrlv_data.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the first show and on every return to this screen, so the list restarts
        // from page 1, including after viewing a player's detail.
        pageNum = 1;
        getFans();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        getFans();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // There is no reset here, because pageNum already names the page after the last one
        // loaded.
        getFans();
    }

    /**
     * 获取粉丝
     */
    private void getFans() {
        PromptManager.showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.add("pageNum", pageNum + "");
        if (mCurrUserBean != null) {
            params.add("id", mCurrUserBean.getId() + "");
        }
        HttpUtils.getInstance(this).getFans(params, new JSONHttpResponseHandler<>(this, BaseBean.class));
    }

    @Override
    public void onSuccess(int what, int status, BaseBean entity) {
        super.onSuccess(what, status, entity);
        PromptManager.closeProgressDialog();
        if (what == ATTENTION_REQUESTCODE) {//关注成功
            mList.get(currentPosition).setIsFavorite(1);
            mAdapter.notifyDataSetChanged();
            PromptManager.showToast(getApplicationContext(), "关注成功");
        } else if (what == UNATTENTION_REQUESTCODE) {//取消关注成功
            mList.get(currentPosition).setIsFavorite(0);
            mAdapter.notifyDataSetChanged();
            PromptManager.showToast(getApplicationContext(), "取消关注成功");
        } else {//刷新列表
            // Only page replies end the pull animation; follow and unfollow replies take the
            // branches above.
            ptrlv_data.onRefreshComplete();
            try {
                JSONObject obj = new JSONObject(entity.getData());
                if (pageNum == 1) {
                    mList.clear();
                }
                mList.addAll(JSON.parseArray(obj.getString("datalist"), UserBean.class));
                // pageNum moves forward only after "datalist" is parsed, so a page whose parse
                // throws is asked for again.
                pageNum++;
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                mAdapter.notifyDataSetChanged();
                PromptManager.showToast(this, "没有更多数据!");
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onFail(int what, int status, AppException ex) {
        super.onFail(what, status, ex);
        PromptManager.closeProgressDialog();
        // Ends the pull animation for every failed request, follow and unfollow included, and
        // leaves mList unchanged.
        ptrlv_data.onRefreshComplete();
        PromptManager.showToast(getApplicationContext(), ex.getMessage());
    }

    @Override
    public void attention(int position, UserBean bean) {
        PromptManager.showProgressDialog(this);//关注
        RequestParams params = new RequestParams();
        params.add("userId", bean.getId() + "");
        currentPosition = position;
        HttpUtils.getInstance(this).followInfo(params, new JSONHttpResponseHandler<>(this, BaseBean.class, ATTENTION_REQUESTCODE));
    }

    @Override
    public void unAttention(int position, UserBean bean) {//取消关注
        PromptManager.showProgressDialog(this);//取消关注
        RequestParams params = new RequestParams();
        params.add("userId", bean.getId() + "");
        currentPosition = position;
        HttpUtils.getInstance(this).unFollowInfo(params, new JSONHttpResponseHandler<>(this, BaseBean.class, UNATTENTION_REQUESTCODE));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Click positions are read one ahead of mList indices: a tap at position 1 opens the user
        // at index 0.
        bundle.putSerializable("userBean", mList.get(position - 1));
        changeView(PlayersDetailActivity.class, bundle);
    }


}

/*
 * Shows a paged list of followed users and lets each row be followed or unfollowed in place.
 * Loading runs through getFavs. Its reply lands in onSuccess along with the follow and unfollow
 * replies, and the request code tells them apart. pageNum is shared between the refresh callbacks
 * and the reply handler. currentPosition links a follow request to the row it updates when the
 * reply arrives.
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
import com.pelmetra.football.utils.ListViewUtils;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我关注的人
 */
public class MyAttentionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, FousAdapter.AttentionListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView ptrlv_data;
    private FousAdapter mAdapter;
    private List<UserBean> mList = new ArrayList<UserBean>();
    /**
     * The user whose follows are listed, read from the bundle and sent as "id" when present.
     */
    private UserBean mCurrUserBean;
    /**
     * The next page to request. It is reset to 1 before a full reload and advanced only after a
     * page parses.
     */
    private int pageNum = 1;
    private static final int ATTENTION_REQUESTCODE = 1;
    private static final int UNATTENTION_REQUESTCODE = 2;
    /**
     * The row index of the latest follow or unfollow request, read back when its reply arrives.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fous);
        setTitle("我关注的人");
        Bundle bundle = this.getIntent().getBundleExtra(BUNDLE);
        if (bundle != null) {
            mCurrUserBean = (UserBean) bundle.getSerializable("userBean");
        }
        layout_right.setVisibility(View.GONE);
        ptrlv_data = (PullToRefreshListView) findViewById(R.id.ptrlv_data);
        mAdapter = new FousAdapter(this, mList);
        ptrlv_data.setAdapter(mAdapter);
        mAdapter.setAttentionListener(this);
        ptrlv_data.setOnRefreshListener(this);
        ptrlv_data.setOnItemClickListener(this);
        ListViewUtils.setEmpView(this, ptrlv_data.getRefreshableView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume refreshes the follow flags after coming back from
        // a detail screen.
        pageNum = 1;
        getFavs();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        getFavs();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps pageNum, so it asks for the page after the last one loaded. For example, it
        // requests page 3 after pages 1 and 2.
        getFavs();
    }

    private void getFavs() {
        PromptManager.showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.add("pageNum", pageNum + "");
        // Without a user bean, no id parameter is sent.
        if (mCurrUserBean != null) {
            params.add("id", mCurrUserBean.getId() + "");
        }
        HttpUtils.getInstance(this).getFavs(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));
    }

    @Override
    public void onSuccess(int what, int status, BaseBean entity) {
        super.onSuccess(what, status, entity);
        PromptManager.closeProgressDialog();
        // A follow or unfollow reply only flips the flag on the stored row and redraws; the list
        // is not reloaded.
        if (what == ATTENTION_REQUESTCODE) {// 关注
            mList.get(currentPosition).setIsFavorite(1);
            mAdapter.notifyDataSetChanged();
            PromptManager.showToast(getApplicationContext(), "关注成功");
        } else if (what == UNATTENTION_REQUESTCODE) {// 取消关注
            mList.get(currentPosition).setIsFavorite(0);
            mAdapter.notifyDataSetChanged();
            PromptManager.showToast(getApplicationContext(), "取消关注成功");
        } else {
            // Any other request code is treated as a list page, so the pull animation is stopped
            // only in this branch.
            ptrlv_data.onRefreshComplete();
            try {
                JSONObject object = new JSONObject(entity.getData());
                // Page 1 replaces the list and later pages append, so the counter must be read
                // before it is incremented, which happens only once the page has parsed.
                if (pageNum == 1) {
                    mList.clear();
                }
                mList.addAll(JSON.parseArray(object.getString("datalist"), UserBean.class));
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
        // Both the dialog and the pull animation are closed, since either kind of request may have
        // failed.
        ptrlv_data.onRefreshComplete();
        PromptManager.showToast(getApplicationContext(), ex.getMessage());
    }

    @Override
    public void attention(int position, UserBean bean) {// 关注
        PromptManager.showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.add("userId", bean.getId() + "");
        // Stored before the request is sent, so onSuccess knows which row to update.
        currentPosition = position;
        HttpUtils.getInstance(this).followInfo(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, ATTENTION_REQUESTCODE));
    }

    @Override
    public void unAttention(int position, UserBean bean) {// 取消关注
        PromptManager.showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.add("userId", bean.getId() + "");
        currentPosition = position;
        HttpUtils.getInstance(this).unFollowInfo(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, UNATTENTION_REQUESTCODE));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Subtracts one because the pull-to-refresh list counts its header row as position 0.
        bundle.putSerializable("userBean", mList.get(position - 1));
        changeView(PlayersDetailActivity.class, bundle);
    }

}

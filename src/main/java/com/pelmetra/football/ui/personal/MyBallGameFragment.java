/*
 * Shows one paged list of matches for the type given in its "str" argument, and opens a match's
 * detail on tap. Pull-down reloads from page 1 and pull-up asks for the next page, both through
 * getMyBallGame. onSuccess clears or appends by reading pageNum before advancing it. Replies are
 * routed by request code: GET_MY_BALL_GAME for list pages and INVITE_CAMPAIGN for invites.
 */
package com.pelmetra.football.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.YueBallAdapter;
import com.pelmetra.football.base.BaseFragment;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.aboutball.YueBallBallGameDetailActivity;
import com.pelmetra.football.utils.ListViewUtils;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的球赛
 */
public class MyBallGameFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    public static final int GET_MY_BALL_GAME = 1;
    public static final int INVITE_CAMPAIGN = 2;
    private PullToRefreshListView ptr_listview;
    private YueBallAdapter mAdapter;
    /**
     * The next page to request. For example, opening loads page 1 and sets it to 2; a pull-up then
     * requests page 2 and sets it to 3.
     */
    private int pageNum = 1;
    private List<CampaignBean> campaignBeans = new ArrayList<CampaignBean>();
    /**
     * Either "user" or "team" from the tab arguments, sent as the request's "type" parameter.
     */
    private String strType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_ptrlistview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hosting tab must supply arguments containing "str".
        strType = getArguments().getString("str");
        ptr_listview = (PullToRefreshListView) view.findViewById(R.id.ptr_listview);
        mAdapter = new YueBallAdapter(getActivity(), campaignBeans);
        mAdapter.setIsCollection(true);
        ptr_listview.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up, so both refresh callbacks below can fire.
        ptr_listview.setMode(PullToRefreshBase.Mode.BOTH);
        ptr_listview.setOnRefreshListener(this);
        ptr_listview.setOnItemClickListener(this);
        // Shows the refresh animation and loads the list on open.
        ptr_listview.setRefreshing();
        onPullDownToRefresh(ptr_listview);
        ListViewUtils.setEmpView(getActivity(), ptr_listview.getRefreshableView());
    }

    @Override
    public void onSuccess(int what, int status, BaseBean entity) {
        super.onSuccess(what, status, entity);
        // Stopped before the switch so the pull animation ends whichever reply arrived.
        ptr_listview.onRefreshComplete();
        PromptManager.closeProgressDialog();
        switch (what) {
            case GET_MY_BALL_GAME:
                // An empty data string skips all of this, leaving the list and pageNum unchanged.
                if (!TextUtils.isEmpty(entity.getData())) {
                    try {
                        // Page 1 replaces the rows, while later pages are appended to them.
                        if (pageNum == 1) {
                            campaignBeans.clear();
                        }
                        List<CampaignBean> mListUser = JSON.parseArray(entity.getData(), CampaignBean.class);
                        // The counter advances once the page parses, even when it comes back empty,
                        // so every later pull-up asks for a page past the end.
                        pageNum++;
                        campaignBeans.addAll(mListUser);
                        mAdapter.notifyDataSetChanged();
                        if (mListUser.size() == 0) {
                            PromptManager.showToast(getActivity().getApplicationContext(), "没有更多数据");
                        }
                    } catch (Exception e) {
                        mAdapter.notifyDataSetChanged();
                        PromptManager.showToast(getActivity().getApplicationContext(), "没有更多数据");
                        e.printStackTrace();
                    }
                }
                break;
            case INVITE_CAMPAIGN:
                // An invite reply shows a toast and then closes the hosting activity.
                PromptManager.showToast(getActivity(), "邀请成功");
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(int what, int status, AppException ex) {
        super.onFail(what, status, ex);
        // A failure only ends the animation and the dialog. No message is shown and pageNum is
        // kept, so the next pull-up asks for the same page again.
        ptr_listview.onRefreshComplete();
        PromptManager.closeProgressDialog();
    }

    // 获取球赛列表
    private void getMyBallGame() {
        RequestParams params = new RequestParams();
        params.add("type", strType);
        params.add("pageNum", String.valueOf(pageNum));
        HttpUtils.getInstance(getActivity()).getMyBallGame(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, GET_MY_BALL_GAME));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        getMyBallGame();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getMyBallGame();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Subtracts one for the header row that the pull-to-refresh list puts at position 0.
        bundle.putSerializable("campaignBean", campaignBeans.get(position - 1));
        changeView(YueBallBallGameDetailActivity.class, bundle);
    }

}

/*
 * Lists league campaigns in a pull-to-refresh list with pulling turned off, and opens
 * CampaginNewActivity with an item's URL when that item is tapped. The campaigns come from a
 * "matches" serializable inside the intent's "bundle" extra. Only when that value is null does the
 * screen show a progress dialog and fetch campaigns over HTTP. onSuccess then parses the reply
 * into the same mList and installs a fresh adapter.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.MatchesAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CampaignNewBean;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.ListViewUtils;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MatchesActivityActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	/**
	 * Both data paths feed this one list, and items are only ever appended, never cleared.
	 */
	private List<CampaignNewBean> mList = new ArrayList<CampaignNewBean>();
	private PullToRefreshListView ptrlv_data;
	private MatchesAdapter mAdapter;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matches);
		// The "bundle" extra must exist, because getSerializable is called on it without a null
		// check.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		List<CampaignNewBean> mListTemp = (List<CampaignNewBean>) bundle.getSerializable("matches");
		setTitle("联赛活动");
		layout_right.setVisibility(View.GONE);
		ptrlv_data = (PullToRefreshListView) findViewById(R.id.ptrlv_data);
		// DISABLED mode means no user gesture triggers onPullDownToRefresh or onPullUpToRefresh,
		// so their empty bodies never matter.
		ptrlv_data.setMode(PullToRefreshBase.Mode.DISABLED);
		if(mListTemp!=null){
			mList.addAll(mListTemp);
			mAdapter = new MatchesAdapter(this, mList);
			ptrlv_data.setAdapter(mAdapter);
		}else{
			// The dialog is closed in onSuccess; this class has no onFail override.
			PromptManager.showProgressDialog(this, "正在获取数据，请稍等...");
			getCampaign();
		}
		
		ptrlv_data.setOnItemClickListener(this);
		ListViewUtils.setEmpView(this, ptrlv_data.getRefreshableView());
	}
    private void getCampaign() {
    	// The handler is built without a request code, so onSuccess does not branch on what.
    	HttpUtils.getInstance(this).getCampaign(new RequestParams(), new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));
	}

    @Override
    public void onSuccess(int what, int status, BaseBean entity) {
    	super.onSuccess(what, status, entity);
        PromptManager.closeProgressDialog();
        ptrlv_data.onRefreshComplete();
        // entity.getData() is parsed as a JSON array of CampaignNewBean and appended after
        // whatever mList already holds.
        mList.addAll(JSON.parseArray(entity.getData(), CampaignNewBean.class));
        // A new adapter is created on every success instead of notifying the old one.
        mAdapter = new MatchesAdapter(this, mList);
        ptrlv_data.setAdapter(mAdapter);
    }

	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the inner ListView using the clicked position, so the position
		// matches that view's indexing, header rows included.
		CampaignNewBean campaignNewBean = (CampaignNewBean) ptrlv_data.getRefreshableView().getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("url", campaignNewBean.getUrl());
		changeView(CampaginNewActivity.class, bundle);		
	}

}

/*
 * Searches sites by the typed keyword and the device's last known position, and pages the results
 * into a pull-to-refresh list. Opening the screen, Enter, the search buttons and a pull down all
 * reset pageNum to 1 and call searchSite, while a pull up requests the page pageNum points at. The
 * reply lands in onSuccess, which replaces or extends mList and advances pageNum. Tapping a row
 * passes its BallManageBean on to SelectBallSiteActivity.
 */
package com.pelmetra.football.ui.destinefield;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.CourtHomeAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.aboutball.SelectBallSiteActivity;
import com.pelmetra.football.utils.ListViewUtils;
import com.pelmetra.football.utils.LocationUtil;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索球场
 */
public class SearchSiteActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private EditText et_keywords;
	private PullToRefreshListView lv_data;
	private CourtHomeAdapter mAdapter;
	/**
	 * The adapter was built on this very list, so it is cleared and extended in place and then
	 * notified; a new list would not reach the adapter.
	 */
	private List<BallManageBean> mList = new ArrayList<BallManageBean>();
	/** The next page to request. */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchplayers);
		et_keywords = (EditText) findViewById(R.id.et_keyworks);
		et_keywords.setHint("请输入球场名称");
		lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
		mAdapter = new CourtHomeAdapter(this, mList);
		lv_data.setAdapter(mAdapter);
		// BOTH lets a pull down reload from page 1 and a pull up fetch the next page.
		lv_data.setMode(PullToRefreshBase.Mode.BOTH);
		lv_data.setOnRefreshListener(this);
		lv_data.setOnItemClickListener(this);
		ListViewUtils.setEmpView(this, lv_data.getRefreshableView());
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.layout_clear).setOnClickListener(this);
		findViewById(R.id.ib_search).setOnClickListener(this);
		findViewById(R.id.ib_clear).setOnClickListener(this);
		// 回车键触发搜索
		et_keywords.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP runs one search per Enter press, not one for each of
				// the down and up events; returning false still lets the field handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					lv_data.setRefreshing();
					onPullDownToRefresh(lv_data);
				}
				return false;
			}
		});
		lv_data.setRefreshing();
		onPullDownToRefresh(lv_data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_clear:
			et_keywords.setText("");
			break;
		case R.id.ib_search:
		case R.id.ib_clear:
			lv_data.setRefreshing();
			onPullDownToRefresh(lv_data);
			break;
		}
	}

	private void searchSite() {
		RequestParams params = new RequestParams();
		// The keyword is trimmed, and LocationUtil sends 0 and 0 when the device knows no
		// position.
		params.add("keyword", et_keywords.getText().toString().trim());
		params.add("pageNum", String.valueOf(pageNum));
		params.add("lat", String.valueOf(LocationUtil.getLatLng(this).latitude));
		params.add("lng", String.valueOf(LocationUtil.getLatLng(this).longitude));
		HttpUtils.getInstance(this).searchSite(params, new JSONHttpResponseHandler<>(this, BaseBean.class));
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		// The indicator is stopped before the early return, so it stops even when the reply
		// carries no data.
		lv_data.onRefreshComplete();
		if (TextUtils.isEmpty(entity.getData())) {
			return;
		}
		try {
			List<BallManageBean> page = JSON.parseArray(new JSONObject(entity.getData()).getString("datalist"), BallManageBean.class);
			// Page 1 replaces the rows and later pages append, and pageNum advances even for an
			// empty page. After the first load pageNum is 2, so a pull up asks for page 2 and its
			// reply moves pageNum to 3.
			if (pageNum == 1) {
				mList.clear();
			} else if (page.isEmpty()) {
				PromptManager.showToast(this, "没有更多数据");
			}
			pageNum++;
			mList.addAll(page);
			mAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			PromptManager.showToast(this, "没有更多数据");
		}
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		lv_data.onRefreshComplete();
		PromptManager.showToast(this, ex.getMessage());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		searchSite();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No reset here: the request uses the pageNum left by the last successful reply.
		searchSite();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		// The row is read from the inner list view and goes on under "BallManageBean", with type
		// 1.
		bundle.putSerializable("BallManageBean", (BallManageBean) lv_data.getRefreshableView().getItemAtPosition(position));
		changeView(SelectBallSiteActivity.class, bundle);
	}
}

/*
 * Searches teams by keyword and shows the results page by page in a pull-to-refresh list.
 * Pull-down, the search button, the Enter key and ib_clear all request page 1 with the current
 * trimmed text, and pull-up requests the next page. onSuccess reads the "datalist" array and
 * either replaces the list (page 1) or appends to it, then advances pageNum. Tapping a row opens
 * TeamDetailActivity with that team.
 */
package com.pelmetra.football.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.CollectionTeamAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索球队
 */
public class SearchTeamActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	// 搜索球队
	public static final int SEARCH_TEAM = 1;

	private LinearLayout layout_back, layout_clear;
	private EditText et_keywords;
	private TextView ib_clear;
	private ImageButton ib_search;

	private PullToRefreshListView lv_data;
	private CollectionTeamAdapter mAdapter;
	/**
	 * Next page to request. It starts at 1 and is reset by pull-down; it rises only after a page
	 * parses. Example: once page 1 succeeds, it is 2, and a pull-up asks for page 2.
	 */
	private int pageNum = 1;

	/**
	 * The adapter is given this same list instance, so clear/addAll followed by
	 * notifyDataSetChanged updates the view without a new adapter.
	 */
	private List<TeamBean> mList = new ArrayList<TeamBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchplayers);
		initView();
	}

	private void initView() {
		ib_clear = (TextView) findViewById(R.id.ib_clear);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		et_keywords = (EditText) findViewById(R.id.et_keyworks);
		layout_clear = (LinearLayout) findViewById(R.id.layout_clear);
		lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
		et_keywords.setHint("请输入球队名称");

		// 点击事件
		lv_data.setOnItemClickListener(this);
		mAdapter = new CollectionTeamAdapter(this, mList);
		lv_data.setOnRefreshListener(this);
		// BOTH enables both pull directions, which map to onPullDownToRefresh and
		// onPullUpToRefresh.
		lv_data.setMode(PullToRefreshBase.Mode.BOTH);
		lv_data.setAdapter(mAdapter);
		layout_back.setOnClickListener(this);
		layout_clear.setOnClickListener(this);
		ib_search.setOnClickListener(this);
		ib_clear.setOnClickListener(this);
		// The first query runs with an empty keyword through onPullDownToRefresh.
		lv_data.setRefreshing();
		onPullDownToRefresh(lv_data);
		// 回车键触发搜索
		et_keywords.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// The reset must come before the refresh, because the refresh callback reads
					// pageNum when it builds the request.
					pageNum = 1;
					lv_data.setRefreshing();
					onPullDownToRefresh(lv_data);
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning false lets the EditText still receive the key; only key down searches.
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.ib_search:
			// The toast shows while the search runs from page 1 through the refresh callback.
			PromptManager.showToast(getApplicationContext(), "搜索中。。。");
			lv_data.setRefreshing();
			onPullDownToRefresh(lv_data);
			break;
		// This only empties the field and starts no query; ib_clear below reruns the search with
		// whatever text is present.
		case R.id.layout_clear:
			et_keywords.setText("");
			break;
		case R.id.ib_clear:
			lv_data.setRefreshing();
			onPullDownToRefresh(lv_data);
			break;
		}
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		// onRefreshComplete runs for every success, so the indicator stops even when the data is
		// empty and the list and pageNum are left alone.
		String date = entity.getData();
		lv_data.onRefreshComplete();
		PromptManager.closeProgressDialog();
		switch (what) {
		case SEARCH_TEAM:
			if (!TextUtils.isEmpty(date)) {
				String jsonDate;
				try {
					jsonDate = new JSONObject(date).getString("datalist");
					// Clearing only on page 1 makes a new search replace the list while pull-ups
					// append. Example: pageNum 1 clears the list, becomes 2, and then adds the new
					// rows.
					if (pageNum == 1)
						mList.clear();
					pageNum++;
					List<TeamBean> mListUser = JSON.parseArray(jsonDate,
							TeamBean.class);
					mList.addAll(mListUser);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// A response with no "datalist" key is treated as the end of the results, and
					// pageNum is not advanced; a new search's first page then shows no old results.
					if (pageNum == 1) {
						mList.clear();
						mAdapter.notifyDataSetChanged();
					}
					PromptManager.showToast(this, "没有更多数据");
					e.printStackTrace();
				}

			}
			break;
		}

	}

	/**
	 * 按关键字搜索球队
	 * 
	 * @param keyWord 搜索关键字
	 */
	private void getNearbyTeam(String keyWord) {
		RequestParams params = new RequestParams();
		params.add("keyword", keyWord);
		params.add("pageNum", String.valueOf(pageNum));
		HttpUtils.getInstance(this).getNearbyTeam(params,
				new JSONHttpResponseHandler<>(this, BaseBean.class,
						SEARCH_TEAM));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		getNearbyTeam(et_keywords.getText().toString().trim());

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNum is not changed here; the value already advanced by the last successful onSuccess
		// is used.
		getNearbyTeam(et_keywords.getText().toString().trim());

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is looked up through the inner ListView's getItemAtPosition rather than by
		// indexing mList.
		TeamBean mTeamBean = (TeamBean) lv_data.getRefreshableView()
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("TeamBean", mTeamBean);
		changeView(TeamDetailActivity.class, bundle);
	}
}

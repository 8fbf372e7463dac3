/*
 * Searches players by keyword and shows paged results in a pull-to-refresh list; tapping a result
 * opens PlayersDetailActivity. Pull-down, the search button, Enter and the ib_clear view all reset
 * pageNum to 1 and search with the trimmed keyword, while pull-up asks for the page held in
 * pageNum. onSuccess clears the list only for page 1, then advances pageNum and appends the parsed
 * users, so after a response pageNum names the next page to fetch.
 */
package com.pelmetra.football.ui.aboutball;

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
import com.pelmetra.football.adapter.SearchPlayersAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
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
 * 查询球员
 *
 */


public class SearchPlayersActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

	/**请求码*/
	public static final int SEARCH_PLAYERS = 1;
	/**返回*/
	private LinearLayout layout_back;
	/**搜索*/
	private ImageButton ib_search;
	/**输入框*/
	private EditText et_keywords;
	/**刷新搜索结果*/
	private TextView ib_clear;
	/**清空*/
	private LinearLayout layout_clear;
	/**搜索列表*/
	private PullToRefreshListView lv_data;
	private SearchPlayersAdapter mAdapter;
	/**
	 * Next page to request: 1 after a reset, 2 after the first page arrives, and so on.
	 */
	private int pageNum = 1;
	private List<UserBean> mList = new ArrayList<>();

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
		mAdapter = new SearchPlayersAdapter(this, mList);
		lv_data.setOnRefreshListener(this);
		lv_data.setOnItemClickListener(this);
		// BOTH enables pull-down for a fresh search and pull-up for the next page.
		lv_data.setMode(PullToRefreshBase.Mode.BOTH);
		lv_data.setAdapter(mAdapter);
		ib_clear.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		layout_clear.setOnClickListener(this);
		ib_search.setOnClickListener(this);
		// The initial search runs with the current (empty) keyword through onPullDownToRefresh.
		lv_data.setRefreshing();
		onPullDownToRefresh(lv_data);
		et_keywords.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the key event to the EditText. Only key down searches.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					pageNum = 1;
					lv_data.setRefreshing();
					onPullDownToRefresh(lv_data);
					//关闭键盘
					InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		
		ListViewUtils.setEmpView(this, lv_data.getRefreshableView());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.ib_search:
			PromptManager.showToast(getApplicationContext(), "搜索中。。。");
			lv_data.setRefreshing();
			onPullDownToRefresh(lv_data);
			break;
		case R.id.layout_clear:
			// Only empties the box; the current results stay until the next search.
			et_keywords.setText("");
			break;
		// Reruns the search from page 1 with the current keyword, like a pull-down.
		case R.id.ib_clear:
			lv_data.setRefreshing();
			onPullDownToRefresh(lv_data);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		String date = entity.getData();
		// Ends the spinner for either pull direction before the result is parsed.
		lv_data.onRefreshComplete();
		PromptManager.closeProgressDialog();
		switch (what) {
		case SEARCH_PLAYERS: 
			// An empty data string leaves the list and pageNum as they are.
			if(!TextUtils.isEmpty(date)){
				try {
					// The data must be an object whose "datalist" holds the array of users;
					// without that key getString throws and the toast below appears.
					String jsonDate = new JSONObject(date).getString("datalist");
					// Page 1 replaces the list; later pages append, e.g. a pull-up after page 1
					// asks for page 2 and adds its users below.
					if(pageNum == 1){
						mList.clear();
					}
					pageNum ++;
					List<UserBean> mListUser= JSON.parseArray(jsonDate, UserBean.class);
					mList.addAll(mListUser);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					PromptManager.showToast(this, "没有更多数据");
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		// pageNum is untouched on failure, so the next pull-up retries the same page.
		lv_data.onRefreshComplete();
	}

	private void searchPlayers(String keyWord){
		RequestParams params = new RequestParams();
		// Every search sends the keyword, the page in pageNum and the current coordinates from
		// LocationUtil; gameType is fixed at 0.
		params.add("keyword", keyWord);
		params.add("gameType", String.valueOf(0));
		params.add("pageNum", String.valueOf(pageNum));
		params.add("lat", LocationUtil.getLatLng(this).latitude+"");
		params.add("lng", LocationUtil.getLatLng(this).longitude+"");
		HttpUtils.getInstance(this).searchPlayers(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class, SEARCH_PLAYERS));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		searchPlayers(et_keywords.getText().toString().trim());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No reset here, so this fetches the page left in pageNum by the last successful search.
		searchPlayers(et_keywords.getText().toString().trim());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken from the inner ListView rather than by index into mList, so any header
		// rows that ListView adds do not shift the position.
		UserBean ballParkBean = (UserBean) lv_data.getRefreshableView().getItemAtPosition(position);
		Bundle bundle = new Bundle();
		// PlayersDetailActivity reads this bean as "userBean" and then fetches the full profile by
		// its id.
		bundle.putSerializable("userBean", ballParkBean);
		//启动用户详情
		changeView(PlayersDetailActivity.class, bundle);
	}
}

/*
 * Lets the user pick a home venue from a paged server search and hands the chosen BallManageBean
 * back to the caller through setResult. The price, nearby and match-type controls change orderStr
 * or persons and restart from page 1 through onPullDownToRefresh, which calls searchFieldManager.
 * Pull-up fetches the next page. onSuccess replaces the list on page 1 and appends on later pages,
 * advancing pageNum only when rows arrive. onFail stops the refresh indicator.
 */
package com.pelmetra.football.ui.aboutball;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.TipPopWindow;
import com.pelmetra.football.adapter.CourtHomeAdapter;
import com.pelmetra.football.adapter.TipAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.DensityUtil;
import com.pelmetra.football.utils.ListViewUtils;
import com.pelmetra.football.utils.LocationUtil;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择主场
 */
public class SelectHomeCourtActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	private LinearLayout layout_price, layout_nearby,layout_balltype;
	private TextView tv_balltype ;
	private PullToRefreshListView ptrlv_data;
	private CourtHomeAdapter homeAdapter;
	private ImageView  iv_search;
	/**
	 * Next page to request: set to 1 by a pull-down and raised after each response that brings
	 * rows.
	 */
	private int pageNum = 1;
	/**
	 * The order starts as "price". The two sort buttons set fixed values rather than toggling.
	 * persons is empty for any match size, or "5", "8" or "11".
	 */
	private String orderStr = "price" , persons = "" ;
	private List<BallManageBean> mlist_data = new ArrayList<BallManageBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_destinefield);
		initView();
	}

	/** 初始化数据 */
	private void initView() {
		tv_balltype = (TextView) findViewById(R.id.tv_balltype);
		ptrlv_data = (PullToRefreshListView) findViewById(R.id.ptrlv_data);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		layout_price = (LinearLayout) findViewById(R.id.layout_price);
		layout_nearby = (LinearLayout) findViewById(R.id.layout_nearby);
		layout_balltype = (LinearLayout) findViewById(R.id.layout_balltype);

		layout_balltype.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		ptrlv_data.setOnItemClickListener(this);
		ptrlv_data.setOnRefreshListener(this);
		layout_nearby.setOnClickListener(this);
		layout_price.setOnClickListener(this);

		// The first search is sent before homeAdapter exists. The adapter is created and attached
		// straight after in this method, and onSuccess relies on it being there when the response
		// is handled.
		ptrlv_data.setRefreshing();
		onPullDownToRefresh(ptrlv_data);
		homeAdapter = new CourtHomeAdapter(this, mlist_data);
		// BOTH allows pull-down to reload page 1 and pull-up to load the next page.
		ptrlv_data.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv_data.setAdapter(homeAdapter);
		ListViewUtils.setEmpView(this, ptrlv_data.getRefreshableView());
	}

	/** 搜索列表数据 */
	private void searchFieldManager() {
		HttpUtils mHttpUtils = HttpUtils.getInstance(this);
		RequestParams params = new RequestParams();
		params.add("lat", LocationUtil.getLatLng(this).latitude + "");
		params.add("lng", LocationUtil.getLatLng(this).longitude + "");
		params.add("persons", persons);
		params.add("city", LocationUtil.getCity(this));
		// The district is always empty here, so results cover the whole city.
		params.add("district", "");// district 区
		params.add("pageNum", String.valueOf(pageNum));
		params.add("order", orderStr); // price 按价格排序 distance
		// This screen sends "0" for showAll, while SelectArenaActivity sends "1".
		params.add("showAll", "0"); // 0:不显示 1：显示
		mHttpUtils.searchFieldManager(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_price:
			// Selecting either sort reloads from page 1, so results sorted two ways never share
			// the list.
			orderStr = "price";
			ptrlv_data.setRefreshing();
			onPullDownToRefresh(ptrlv_data);
			break;

		case R.id.layout_balltype:
			createPopWindow();
			break;

		case R.id.iv_search:
			// The search icon closes the screen without setting a result.
			finish();
			break;
			
		case R.id.layout_nearby:
			orderStr = "distance";
			ptrlv_data.setRefreshing();
			onPullDownToRefresh(ptrlv_data);
			break;
		default:
			break;
		}
	}

	/**
	 * 球赛类型
	 */
	private void createPopWindow() {
		final TipPopWindow tipPopWindow = new TipPopWindow(this);
		final List<String> mTipList = Arrays.asList(getResources().getStringArray(R.array.ballgame_type));
		TipAdapter tipPopAdapter = new TipAdapter(this, mTipList);
		tipPopAdapter.setSelectStr(tv_balltype.getText().toString());
		tipPopWindow.setWidth(DensityUtil.getWidth(this));
		tipPopWindow.setAdapter(tipPopAdapter);
		tipPopWindow.showPopupWindow(layout_balltype);
		tipPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 clears the filter, and 1 to 3 give "5", "8" and "11". Other positions
				// keep persons but still relabel and reload.
				switch (position) {
				case 0:
					persons = "";
					break;
				case 1:
					persons = "5";
					break;

				case 2:
					persons = "8";
					break;

				case 3:
					persons = "11";
					break;
				default:
					break;
				}
				tv_balltype.setText(mTipList.get(position));
				tipPopWindow.dismiss();
				ptrlv_data.setRefreshing();
				onPullDownToRefresh(ptrlv_data);
			}
		});
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		// Stops the indicator before parsing, so it stops even when parsing throws.
		ptrlv_data.onRefreshComplete();
		try {
			JSONObject jsonObject = new JSONObject(entity.getData());
			String jsonList = jsonObject.getString("datalist");
			// An empty datalist leaves the rows and pageNum unchanged, so the next pull-up repeats
			// the same page.
			if (!TextUtils.isEmpty(jsonList)) {
				if (pageNum == 1) {
					mlist_data.clear();
				}
				mlist_data.addAll(JSON.parseArray(jsonList, BallManageBean.class));
				pageNum ++ ;
			}
			homeAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			// Unlike SelectArenaActivity, a parse failure keeps the current rows even on page 1.
			PromptManager.showToast(SelectHomeCourtActivity.this, "没有更多数据!");
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		ptrlv_data.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the ListView, which resolves the position against its own
		// adapter, including any header rows.
		BallManageBean bean = (BallManageBean) ptrlv_data.getRefreshableView().getItemAtPosition(position);
		Intent mIntent = new Intent();
		mIntent.putExtra("BallManageBean", bean);
		// Returns the venue under the key "BallManageBean" with RESULT_OK, then closes this
		// screen.
		setResult(RESULT_OK, mIntent);
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before searching, so a pull-down or filter change always begins at page 1.
		pageNum = 1;
		searchFieldManager();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No reset: it requests the pageNum left by the last response that brought rows.
		searchFieldManager();
	}
}

/*
 * Lists venues from a paged server search, filtered by players per side, district and an optional
 * price order, and passes the tapped venue on to SelectBallSiteActivity. Each filter change stores
 * its value in a shared field (orderStr, district, persons), then calls onPullDownToRefresh, which
 * resets pageNum to 1 and runs searchSite. Pull-up runs searchSite without a reset, so it asks for
 * the page after the last one loaded. Responses come back through onSuccess, which replaces the
 * list on page 1 and appends on later pages. onFail only stops the refresh indicator.
 */
package com.pelmetra.football.ui.aboutball;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelmetra.football.ui.CityActivity;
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
 * @Description 约球_选球场
 */
public class SelectArenaActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView tv_prices ,tv_neaby ,tv_balltype;
	private LinearLayout  layout_balltype , layout_price , layout_distance , layout_collect ;
	private PullToRefreshListView ptr_listview ;
	private CourtHomeAdapter mAdapter ;
	/**
	 * Next page to request: set to 1 by a pull-down and raised by one after each response whose
	 * datalist is not empty.
	 */
	private int pageNum = 1 ;
	/**
	 * The same list object backs mAdapter, so rows change only when onSuccess edits this list and
	 * calls notifyDataSetChanged.
	 */
	private List<BallManageBean> mList = new ArrayList<BallManageBean>() ;
	/**
	 * Starts empty, which sends no order value. The price button switches it between empty and
	 * "price".
	 */
	private String orderStr = "" ; //排序类型
	/**
	 * Drives only the selected look of tv_prices. It starts false while orderStr starts empty, and
	 * both flip on every price tap, so they stay in step.
	 */
	private boolean isPrices ;
	/**
	 * Empty means any match size. Otherwise it is "5", "8" or "11", set from the match-type popup.
	 */
	private String persons = "" ; // 球赛类型
	/**
	 * Empty means no district filter. It is set from the city picker's result.
	 */
	private String district = "" ; //城市或区域
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectarena);
		setTitle("选择球馆");
		tv_prices = (TextView) findViewById(R.id.tv_prices);
		tv_neaby = (TextView) findViewById(R.id.tv_neaby);
		layout_balltype = (LinearLayout) findViewById(R.id.layout_balltype);
		tv_balltype = (TextView) findViewById(R.id.tv_balltype);
		layout_price = (LinearLayout) findViewById(R.id.layout_price);
		layout_distance = (LinearLayout) findViewById(R.id.layout_distance);
		// layout_right is inherited from BaseActivity and is hidden on this screen.
		layout_right.setVisibility(View.GONE);
		
		layout_collect = (LinearLayout) findViewById(R.id.layout_collect);
		ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		mAdapter = new CourtHomeAdapter(this,mList);
		mAdapter.setType(1);
		ptr_listview.setAdapter(mAdapter);
		ptr_listview.setOnRefreshListener(this);
		
		layout_collect.setOnClickListener(this);
		ptr_listview.setOnItemClickListener(this);
		layout_price.setOnClickListener(this);
		layout_distance.setOnClickListener(this);
		layout_balltype.setOnClickListener(this);
		
		
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		ptr_listview.setMode(PullToRefreshBase.Mode.BOTH);
		// onPullDownToRefresh resets pageNum and issues the first search; no other initial load
		// exists.
		ptr_listview.setRefreshing();//刷新球馆列表
		onPullDownToRefresh(ptr_listview);
		ListViewUtils.setEmpView(this, ptr_listview.getRefreshableView());
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The item is read through the ListView's own getItemAtPosition rather than
		// mList.get(position), so the position is resolved by the list's adapter, including any
		// header rows the list carries.
		BallManageBean ballParkBean = (BallManageBean) ptr_listview.getRefreshableView().getItemAtPosition(position);
		// Reuses the bundle this screen was started with, such as the gameType set by
		// SendBallGameActivity, so it travels on together with the chosen venue. A new bundle is
		// used if the screen was started without one.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			bundle = new Bundle() ;
		}
		bundle.putSerializable("BallManageBean", ballParkBean);
		changeView(SelectBallSiteActivity.class, bundle);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_collect:
			//收藏的球馆
			changeView(ArenaActivity.class,getIntent().getBundleExtra("bundle"));
			break;
		case R.id.layout_price:
			//按价格排序
			isPrices = !isPrices ;
			tv_prices.setSelected(isPrices);
			if (TextUtils.isEmpty(orderStr)) {
				orderStr = "price" ;
			}else {
				orderStr = "" ;
			}
			// Any change to the order starts again from page 1, so pages sorted two ways are never
			// mixed.
			ptr_listview.setRefreshing();
			onPullDownToRefresh(ptr_listview);
			break;
		case R.id.layout_distance:
			//选择地区
			Bundle bundle = new Bundle() ;
			// Gives the picker the current located city. Request code 6 is the one
			// onActivityResult checks.
			bundle.putString("cityname", LocationUtil.getCity(this));
			changeViewForResult(CityActivity.class, bundle, 6);
			break;
		case R.id.layout_balltype:
			//球赛类型
			createPopWindow() ;
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick with request code 6 changes the district. A cancelled picker
		// leaves the filter and list as they were.
		if (requestCode == 6 && resultCode == RESULT_OK) {
			 district = data.getStringExtra("cityname");
			 // The "所有" (all) choice clears the district filter and restores the "附近" label.
			 if (district.equals("所有")) {
				tv_neaby.setText("附近");
				district = "" ;
			}else {
				tv_neaby.setText(district);
			}
			ptr_listview.setRefreshing();
			onPullDownToRefresh(ptr_listview);
		}	
	}
	/**
	 * 球赛类型
	 */
	private void createPopWindow() {
		final TipPopWindow tipPopWindow = new TipPopWindow(this);
		// Popup rows come from R.array.ballgame_type. Positions 0 to 3 map to persons below.
		final List<String> mTipList = Arrays.asList(getResources().getStringArray(R.array.ballgame_type));
		TipAdapter tipPopAdapter = new TipAdapter(this, mTipList);
		// Marks the row that matches the current label as selected.
		tipPopAdapter.setSelectStr(tv_balltype.getText().toString());
		tipPopWindow.setWidth(DensityUtil.getWidth(this));
		tipPopWindow.setAdapter(tipPopAdapter);
		tipPopWindow.showPopupWindow(layout_balltype);
		tipPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 clears the filter, and positions 1, 2 and 3 give "5", "8" and "11".
				// Any other position leaves persons unchanged but still updates the label and
				// reloads.
				switch (position) {
				case 0:
					persons = "" ;
					break;
				case 1:
					persons = "5" ;
					break;
					
				case 2:
					persons = "8" ;
					break;
					
				case 3:
					persons = "11" ;
					break;
				default:
					break;
				}
				tv_balltype.setText(mTipList.get(position));
				tipPopWindow.dismiss();
				ptr_listview.setRefreshing();
				onPullDownToRefresh(ptr_listview);
			}
		});
	}
	
	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		// Stops the indicator before parsing, so it also stops when parsing throws.
		ptr_listview.onRefreshComplete();
		try {
			JSONObject jsonObject = new JSONObject(entity.getData());
			// getString throws JSONException if datalist is missing, which sends control to the
			// catch block below.
			String jsonList = jsonObject.getString("datalist");
			// An empty datalist keeps the rows and does not raise pageNum, so the next pull-up
			// asks for the same page again.
			if (!TextUtils.isEmpty(jsonList)) {
				// Example: page 1 replaces the rows and pageNum becomes 2. A pull-up then appends
				// page 2 and pageNum becomes 3.
				if (pageNum == 1) {
					mList.clear();
				}
				List<BallManageBean> mTempLlist = JSON.parseArray(jsonList,BallManageBean.class);
				mList.addAll(mTempLlist);
				pageNum ++ ;
			}
			mAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			// On page 1 a failed parse empties the list, so no results from an earlier filter stay
			// on screen. On later pages the rows already loaded stay.
			if (pageNum == 1) {
				mList.clear();
				mAdapter.notifyDataSetChanged();
			}
			PromptManager.showToast(this, "没有更多数据!");
			e.printStackTrace();
		}
	}	

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		ptr_listview.onRefreshComplete();
	}
	/**
	 * 条件搜索球场
	 */
	private void searchSite() {
		HttpUtils mHttpUtils = HttpUtils.getInstance(this);
		RequestParams params = new RequestParams();
		// Location and city are read again on every request, so each page uses the current
		// position.
		params.add("city", LocationUtil.getCity(this));
		params.add("lat",LocationUtil.getLatLng(this).latitude + "");
		params.add("lng",LocationUtil.getLatLng(this).longitude + "");
		params.add("district", district);
		params.add("persons", persons);
		params.add("keyword", "");//keyword 是场地名称，是球馆或球会名称
		// Sends the value before onSuccess raises it.
		params.add("pageNum", String.valueOf(pageNum));
		params.add("order", orderStr); //price 按价格排序  distance 按距离排序
		// This screen sends "1" for showAll, while SelectHomeCourtActivity sends "0".
		params.add("showAll", "1"); // 0:不显示 1：显示
		mHttpUtils.searchFieldManager(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Must be reset before searchSite reads it, or a reload would start on a later page.
		pageNum = 1 ;
		searchSite() ;
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No reset here: it requests whatever pageNum the last successful response left.
		searchSite();
	}
}

/*
 * Lists bookable venues in a pull-to-refresh list and pages through the server's results. The
 * current filters live in fields and views: the city label, district, persons, orderStr and
 * pageNum. searchSite reads all of them on each request. Any filter change or pull-down calls
 * onPullDownToRefresh, which resets pageNum to 1. A pull-up keeps the current page. onSuccess
 * replaces the list for page 1 and appends for later pages, then advances pageNum. The city and
 * district pickers report back through onActivityResult with request codes 7 and 6, and the
 * ball-type popup sets persons.
 */
package com.pelmetra.football.ui.destinefield;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelmetra.football.base.BaseFragment;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.CityActivity;
import com.pelmetra.football.ui.CityListActivity;
import com.pelmetra.football.ui.aboutball.SelectBallSiteActivity;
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
 * UI：预订场地的Fragment
 * 
 */
public class DestineFieldFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private TextView tv_prices, tv_counrt, tv_city;
	private ImageView iv_search, iv_add;
	private LinearLayout layout_price, layout_nearby, layout_balltype, layout_top;
	private PullToRefreshListView ptrlv_data;
	private CourtHomeAdapter mAdapter;
	private int pageNum = 1;
	/**
	 * The adapter is given this same list, so the list is changed in place and
	 * notifyDataSetChanged follows.
	 */
	private List<BallManageBean> mList = new ArrayList();
	private TextView tv_balltype;
	private View rootView;
	/**
	 * isPrices only drives the selected look of the price label. orderStr is toggled separately,
	 * and the two start as false and "", so they flip in step.
	 */
	private boolean isPrices;
	private String orderStr = "";//排序
	private String persons = ""; //人数

	/**
	 * This is null until the district picker returns, and searchSite sends whatever it holds.
	 */
	private String district; //区县

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The inflated view is cached across onCreateView calls so the list and filters survive.
		// It is detached from its old parent first because an Android view can have only one
		// parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_destinefield, null);
			initView(rootView);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView(View view) {
		tv_prices = (TextView) view.findViewById(R.id.tv_prices);
		tv_counrt = (TextView) view.findViewById(R.id.tv_counrt);
		layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		layout_price = (LinearLayout) view.findViewById(R.id.layout_price);
		layout_nearby = (LinearLayout) view.findViewById(R.id.layout_nearby);
		layout_balltype = (LinearLayout) view.findViewById(R.id.layout_balltype);
		ptrlv_data = (PullToRefreshListView) view.findViewById(R.id.ptrlv_data);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		ptrlv_data.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new CourtHomeAdapter(getActivity(), mList);
		tv_balltype = (TextView) view.findViewById(R.id.tv_balltype);
		ptrlv_data.setAdapter(mAdapter);
		ptrlv_data.setOnRefreshListener(this);
		ptrlv_data.setOnItemClickListener(this);
		iv_search.setOnClickListener(this);
		layout_balltype.setOnClickListener(this);
		layout_price.setOnClickListener(this);
		layout_nearby.setOnClickListener(this);
		tv_city.setOnClickListener(this);

		// searchSite sends the label's text as the "city" parameter, so this starting text decides
		// the first query.
		tv_city.setText(LocationUtil.getCity(getActivity()));

		//设置进进来刷新
		ptrlv_data.setRefreshing();
		// setRefreshing only shows the indicator. The explicit call is what starts the first load.
		onPullDownToRefresh(ptrlv_data);

		//设置列表的空视图
		ListViewUtils.setEmpView(getActivity(), ptrlv_data.getRefreshableView());
	}

	private void createPopWindow() {
		final TipPopWindow tipPopWindow = new TipPopWindow(getActivity());
		// The position in this array maps to persons in the switch below. For example, 0 gives "",
		// 1 gives "5", 2 gives "8" and 3 gives "11". Positions past 3 leave persons as it was.
		final List<String> mTipList = Arrays.asList(getResources().getStringArray(R.array.ballgame_type));
		final TipAdapter tipPopAdapter = new TipAdapter(getActivity(), mTipList);
		// The current label text marks which entry the popup shows as selected. Setting the label
		// from mTipList below keeps the two matching.
		tipPopAdapter.setSelectStr(tv_balltype.getText().toString());

		tipPopWindow.setWidth(DensityUtil.getWidth(getActivity()));
		tipPopWindow.setAdapter(tipPopAdapter);
		tipPopWindow.showPopupWindow(layout_top);
		tipPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 跳转到城市界面
		case R.id.tv_city:
			// Request code 7 is handled in onActivityResult as the city picker.
			changeFragmentForResult(CityListActivity.class, null, 7);
			break;

		case R.id.layout_price:
			// For example, the first tap gives isPrices true and orderStr "price". A second tap
			// gives false and "", which drops the order parameter's value.
			isPrices = !isPrices;
			tv_prices.setSelected(isPrices);
			if (TextUtils.isEmpty(orderStr)) {
				orderStr = "price";
			} else {
				orderStr = "";
			}
			ptrlv_data.setRefreshing();
			onPullDownToRefresh(ptrlv_data);
			break;

		case R.id.layout_balltype:
			createPopWindow();
			break;

		// 搜索
		case R.id.iv_search:
			changeView(SearchSiteActivity.class, null);

			break;
		// 点击跳至附近界面
		case R.id.layout_nearby:
			Bundle bundle = new Bundle();
			bundle.putString("cityname", tv_city.getText().toString());
			// Request code 6 is the district picker, and it is given the current city name to
			// choose within.
			changeFragmentForResult(CityActivity.class, bundle, 6);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 6) {
			if (resultCode == Activity.RESULT_OK) {

				district = data.getStringExtra("cityname");
				// "所有" is the picker's entry for no district. It is turned into "" for the request
				// and the label falls back to "附近".
				if (district.equals("所有")) {
					tv_counrt.setText("附近");
					district = "";
				} else {
					tv_counrt.setText(district);
				}
				ptrlv_data.setRefreshing();
				onPullDownToRefresh(ptrlv_data);
			}

		} else if (requestCode == 7) {
			if (resultCode == Activity.RESULT_OK) {
				// 获取城市
				CityBean cityBean = (CityBean) data.getSerializableExtra("CITYBEAN");
				tv_city.setText(cityBean.getCityName());
				// A district belongs to the old city, so the filter goes back to "附近".
				tv_counrt.setText("附近");
				district = "";
				ptrlv_data.setRefreshing();
				onPullDownToRefresh(ptrlv_data);
			}
		}
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);

		// The refresh indicator is stopped before parsing so it ends even when the parse throws.
		ptrlv_data.onRefreshComplete();

		try {
			// The data string must be a JSON object with a "datalist" string. A missing key or
			// text that is not JSON throws a JSONException, which is handled below.
			String jsonList = new JSONObject(entity.getData()).getString("datalist");

			if (!TextUtils.isEmpty(jsonList)) {
				// Page 1 replaces the list and later pages append to it. For example, after the
				// first load pageNum is 2. A pull-up then fetches page 2 and appends it, and a
				// pull-down goes back to 1 and clears the list.
				if (pageNum == 1) {
					mList.clear();
				}
				mList.addAll(JSON.parseArray(jsonList, BallManageBean.class));
				// pageNum advances only when a non-empty datalist arrives, so an empty page makes
				// the next pull-up ask for the same page again.
				pageNum++;
			}
			mAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			PromptManager.showToast(getActivity(), "没有更多数据!");
			e.printStackTrace();
			if (pageNum == 1){
				mList.clear();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		// pageNum is left unchanged here, so the next pull-up retries the same page.
		ptrlv_data.onRefreshComplete();
	}

	// 获取场地数据
	private void searchSite() {
		HttpUtils mHttpUtils = HttpUtils.getInstance(getActivity());

		RequestParams params = new RequestParams();
		params.add("city", tv_city.getText().toString()); //城市
		// The stored location is read once for latitude and once again for longitude.
		params.add("lat", String.valueOf(LocationUtil.getLatLng(getActivity()).latitude)); //纬度
		params.add("lng", String.valueOf(LocationUtil.getLatLng(getActivity()).longitude)); //经度
		params.add("district", district); //区县
		params.add("persons", persons); //球场人数
		params.add("pageNum", String.valueOf(pageNum)); //页数
		params.add("order", orderStr);//排序
		params.add("showAll", "0"); //是否显示所有
		mHttpUtils.searchFieldManager(params, new JSONHttpResponseHandler(this, BaseBean.class));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNum is reset before searchSite because searchSite reads it into the "pageNum"
		// parameter.
		pageNum = 1;
		searchSite();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the pageNum that the last successful load already moved forward.
		searchSite();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up through the inner ListView, which uses the same position numbering
		// as the click.
		BallManageBean ballParkBean = (BallManageBean) ptrlv_data.getRefreshableView().getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putSerializable("BallManageBean", ballParkBean);
		changeView(SelectBallSiteActivity.class, bundle);
	}
}

/*
 * Shows a pull-to-refresh list of nearby football games, filtered by district, player count, game
 * type and time order, above two banner images from a separate campaign request. Each filter
 * control sets one of orderStr, persons, gameType or district and then calls onPullDownToRefresh.
 * That resets pageNum to 1 and calls getNearbyCampaign, which sends all filters together; pulling
 * up asks for the next page with the same filters. Both requests report to onSuccess or onFail,
 * told apart by request code. Tapping a row opens a detail screen for that row's CampaignBean.
 */
package com.pelmetra.football.ui.aboutball;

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
import com.pelmetra.football.TipNeabyPopWindow;
import com.pelmetra.football.TipPopWindow;
import com.pelmetra.football.adapter.TipAdapter;
import com.pelmetra.football.adapter.YueBallAdapter;
import com.pelmetra.football.base.BaseFragment;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.CampaignNewBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.CityActivity;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.utils.DensityUtil;
import com.pelmetra.football.utils.ListViewUtils;
import com.pelmetra.football.utils.LocationUtil;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 约球fragment
 * 
 */
public class AboutBallFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, YueBallAdapter.IOpeateLinstener {

	/**
	 * 附近的比赛 1 所有的活动 2
	 */
	private static final int GET_NEARBYCAMPAIGN_REQUESTCODE = 1,
			GET_NEWSCAMPAIGN_REQUESTCODE = 2;

	/**
	 * Page sent by getNearbyCampaign. It is reset to 1 on pull-down and raised after each nearby
	 * response, so page 1 replaces the rows and later pages append to them.
	 */
	private int pageNum = 1;

	/**
	 * tv_neaby shows the chosen district, or 附近 when none is set. tv_balltype and tv_all show the
	 * last option picked in their popups, and tv_time's selected state follows isTime.
	 */
	private TextView tv_neaby, tv_all, tv_time, tv_balltype, tv_nearby;

	/**
	 * layout_tip is the anchor for the filter popups; the other layouts are tap targets in
	 * onClick.
	 */
	private LinearLayout layout_tip, layout_nearby, layout_time,
			layout_balltype, layout_all;

	private ImageView iv_search, iv_add, iv_matches01, iv_matches02;
	private View rootView;

	/** 排序方式，"time" 表示按时间排序 */
	private String orderStr = "";

	// 所需人数
	private String persons = "";
	// 比赛类型
	private String gameType = "";

	/**
	 * District filter sent with each nearby request. It stays null until a city is returned, and
	 * becomes "" when 所有 is picked.
	 */
	private String district;

	/**
	 * Banner campaigns from getCampaign. The first two entries supply the banner images, and the
	 * whole list is passed on when either banner is tapped.
	 */
	private List<CampaignNewBean> mlistCampagin = new ArrayList<CampaignNewBean>();

	private PullToRefreshListView ptrlv_data;
	/**
	 * Rows shown by mAdapter; opeate reads a row from this list by the adapter's position.
	 */
	private List<CampaignBean> mList = new ArrayList<CampaignBean>();
	private YueBallAdapter mAdapter;
	/**
	 * Flipped together with orderStr in onClick, so the time highlight matches the order that is
	 * sent.
	 */
	private boolean isTime = false;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// rootView is inflated only once and then reused, so initView and the banner request run
		// only on the first onCreateView. Filters and rows survive when the view is rebuilt.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_aboutball, null);
			initView(rootView);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，
		// 要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 初始化View
	 */
	private void initView(View view) {
		tv_neaby = (TextView) view.findViewById(R.id.tv_neaby);
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_balltype = (TextView) view.findViewById(R.id.tv_balltype);

		layout_tip = (LinearLayout) view.findViewById(R.id.layout_tip);
		tv_nearby = (TextView) view.findViewById(R.id.tv_nearby);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		iv_matches01 = (ImageView) view.findViewById(R.id.iv_matches01);
		iv_matches02 = (ImageView) view.findViewById(R.id.iv_matches02);

		layout_nearby = (LinearLayout) view.findViewById(R.id.layout_nearby);
		layout_time = (LinearLayout) view.findViewById(R.id.layout_time);
		layout_balltype = (LinearLayout) view
				.findViewById(R.id.layout_balltype);
		layout_all = (LinearLayout) view.findViewById(R.id.layout_all);

		ptrlv_data = (PullToRefreshListView) view
				.findViewById(R.id.ptrlv_data);

		// The adapter calls back into opeate through the listener set on the next line.
		mAdapter = new YueBallAdapter(getActivity(), mList);
		mAdapter.setmIopeateLinstener(this);
		ptrlv_data.setOnRefreshListener(this);
		ptrlv_data.setAdapter(mAdapter);
		// BOTH enables the pull-down callback (first page) and the pull-up callback (next page).
		ptrlv_data.setMode(PullToRefreshBase.Mode.BOTH);

		iv_matches01.setOnClickListener(this);
		iv_matches02.setOnClickListener(this);

		layout_nearby.setOnClickListener(this);
		layout_time.setOnClickListener(this);
		layout_balltype.setOnClickListener(this);
		layout_all.setOnClickListener(this);

		tv_nearby.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		iv_add.setOnClickListener(this);

		// The banner request is sent only from here; the list rows are loaded by onResume.
		getCampaign();
		ListViewUtils.setEmpView(getActivity(), ptrlv_data.getRefreshableView());
	}

	/**
	 * 创建一般listview popwindow
	 * 
	 * @param mTipList
	 * @param tv_tip
	 */
	private void createPopWindow(final List<String> mTipList,
			final TextView tv_tip, final int type) {
		// type chooses which filter a pick sets. Type 1 maps positions 0 to 3 to persons "", "5",
		// "8" and "11". Type 2 maps positions 0 to 2 to gameType "", "user" and "team". Any other
		// position leaves the filter as it was.
		final TipPopWindow tipPopWindow = new TipPopWindow(getActivity());
		TipAdapter tipPopAdapter = new TipAdapter(getActivity(), mTipList);
		// The entry whose text matches the current label is marked, so the popup opens on the
		// current choice.
		tipPopAdapter.setSelectStr(tv_tip.getText().toString());
		tipPopWindow.setWidth(DensityUtil.getWidth(getActivity()));

		tipPopWindow.setAdapter(tipPopAdapter);

		tipPopWindow.showPopupWindow(layout_tip);

		tipPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: with type 1, picking position 2 sets persons to "8", and the label then
				// shows entry 2 of the same list.
				if (type == 1) {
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
				} else if (type == 2) {
					switch (position) {
					case 0:
						gameType = "";
						break;
					case 1:
						gameType = "user";
						break;
					case 2:
						gameType = "team";
						break;

					default:
						break;
					}
				}
				// onPullDownToRefresh resets pageNum and reloads with the new filter.
				ptrlv_data.setRefreshing();
				onPullDownToRefresh(ptrlv_data);
				// The label is taken from the same position that set the filter, so the shown text
				// and the sent value stay aligned.
				tv_tip.setText(mTipList.get(position));
				tipPopWindow.dismiss();
			}
		});
	}

	/**
	 * 创建附近popwindow
	 */
	private void createPopWindowNeaby() {
		final TipNeabyPopWindow tipPopWindow = new TipNeabyPopWindow(
				getActivity());
		TipAdapter tipPopAdapter = new TipAdapter(getActivity(),
				Arrays.asList(getResources().getStringArray(R.array.ballgame_type)));
		tipPopWindow.setWidth(DensityUtil.getWidth(getActivity()));
		tipPopWindow.setHeight(DensityUtil.dip2px(getActivity(), 300));

		tipPopWindow.setAdapter(tipPopAdapter, tipPopAdapter);

		tipPopWindow.showPopupWindow(layout_tip);

		tipPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A pick here only closes the popup; no filter field changes.
				tipPopWindow.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so page 1 reloads half a second after the fragment returns to
		// the foreground, including after coming back from a detail or login screen.
		ptrlv_data.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrlv_data.setRefreshing();
				onPullDownToRefresh(ptrlv_data);
			}
		}, 500);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Setting pageNum to 1 makes onSuccess clear the old rows before adding the new ones.
		pageNum = 1;
		getNearbyCampaign();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNum was already advanced by the previous response, so this asks for the page after
		// the last one loaded.
		getNearbyCampaign();
	}

	@Override
	public void opeate(int position) {
		// The adapter position indexes mList directly, so it relies on the adapter showing mList
		// in the same order.
		CampaignBean bean = mList.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("campaignBean", bean);
		changeView(YueBallBallGameDetailActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_balltype:
			// Although this list is labelled ball type, type 1 makes it drive the persons filter.
			createPopWindow(Arrays.asList(getResources().getStringArray(R.array.ballgame_type)),
					tv_balltype, 1);

			break;
		case R.id.iv_search:
			changeView(SearchPlayersActivity.class, null);
			break;
		case R.id.iv_add:
			// Creating a game requires a logged-in user; otherwise the login screen opens instead.
			if (UserBean.islogin(getActivity())) {
				changeView(SendBallGameActivity.class, null);
			} else {
				changeView(LoginActivity.class, null);
			}

			break;
		case R.id.iv_matches01:
			Bundle bundle = new Bundle();
			// Both banners pass the whole banner list, not only the entry that was tapped.
			bundle.putSerializable("matches", (Serializable) mlistCampagin);
			changeView(MatchesActivityActivity.class, bundle);
			break;
		case R.id.iv_matches02:
			bundle = new Bundle();
			bundle.putSerializable("matches", (Serializable) mlistCampagin);
			changeView(MatchesActivityActivity.class, bundle);
			break;
		case R.id.layout_nearby:
			bundle = new Bundle();
			bundle.putString("cityname", LocationUtil.getCity(getActivity()));
			// Request code 5 is matched in onActivityResult, which reads the chosen city name
			// back.
			changeFragmentForResult(CityActivity.class, bundle, 5);
			break;
		case R.id.layout_time:
			// Each tap switches between no order and time order. Example: the first tap sets
			// orderStr to "time" and selects tv_time; the second sets it back to "" and deselects
			// it.
			isTime = !isTime;

			tv_time.setSelected(isTime);
			if (TextUtils.isEmpty(orderStr)) {
				orderStr = "time";
			} else {
				orderStr = "";
			}
			ptrlv_data.setRefreshing();
			onPullDownToRefresh(ptrlv_data);
			break;
		case R.id.layout_all:
			// Type 2 makes this list drive the gameType filter.
			createPopWindow(Arrays.asList(getResources().getStringArray(R.array.all)),
					tv_all, 2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 5 is handled, and it reads the "cityname" extra from
		// data.
		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			district = data.getStringExtra("cityname");
			// 所有 means no district: the label goes back to 附近 and the district is sent empty. Any
			// other name becomes both the label and the filter.
			if (district.equals("所有")) {
				tv_neaby.setText("附近");
				district = "";
			} else {
				tv_neaby.setText(district);
			}
			ptrlv_data.setRefreshing();
			onPullDownToRefresh(ptrlv_data);

		}

	}

	/**
	 * 获取赛事活动列表
	 */
	private void getCampaign() {
		// No parameters are sent; the reply reaches onSuccess under GET_NEWSCAMPAIGN_REQUESTCODE.
		RequestParams parms = new RequestParams();
		HttpUtils.getInstance(getActivity())
				.getCampaign(
						parms,
						new JSONHttpResponseHandler<>(this, BaseBean.class,
								GET_NEWSCAMPAIGN_REQUESTCODE));
	}

	/**
	 * 获取附近的比赛列表
	 */
	private void getNearbyCampaign() {
		RequestParams parms = new RequestParams();
		// Location, city and every filter field are read again on each call, so a changed filter
		// also applies to the next pull-up page.
		parms.add("lat",
				String.valueOf(LocationUtil.getLatLng(getActivity()).latitude));
		parms.add("lng",
				String.valueOf(LocationUtil.getLatLng(getActivity()).longitude));
		parms.add("order", orderStr);
		parms.add("city",LocationUtil.getCity(getActivity()));
		parms.add("district", district);
		parms.add("persons", persons);
		parms.add("gameType", gameType);
		// pageNum is sent unchanged here; it advances only when the response arrives.
		parms.add("pageNum", String.valueOf(pageNum));
		HttpUtils.getInstance(getActivity()).searchNearbyCampaign(parms,
				new JSONHttpResponseHandler<>(this, BaseBean.class,
						GET_NEARBYCAMPAIGN_REQUESTCODE));
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		// Both request codes close the progress dialog and end the refresh indicator before their
		// results are handled.
		PromptManager.closeProgressDialog();
		ptrlv_data.onRefreshComplete();
		switch (what) {
		case GET_NEARBYCAMPAIGN_REQUESTCODE:
			try {
				// The data is a JSON object string whose "datalist" field holds the array of rows.
				JSONObject object = new JSONObject(entity.getData());
				if (pageNum == 1) {
					mList.clear();
				}
				mList.addAll(JSON.parseArray(object.getString("datalist"),
						CampaignBean.class));
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				if (pageNum == 1) {
					mList.clear();
					mAdapter.notifyDataSetChanged();
				}
				PromptManager.showToast(getActivity(), "没有更多数据!");
				e.printStackTrace();
			} finally {
				// pageNum advances after every nearby response, whether or not it parsed.
				pageNum++;
			}

			break;
		case GET_NEWSCAMPAIGN_REQUESTCODE:
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true)
					.showImageOnFail(R.drawable.ic_launcher)
					.showImageOnLoading(R.drawable.ic_launcher).build();

			// Here the data is a JSON array, and it is appended to the banner list already held.
			mlistCampagin.addAll(JSON.parseArray(entity.getData(),
					CampaignNewBean.class));
			// The first two entries fill the two banners. With fewer entries, get throws and the
			// catch skips the remaining image.
			try {
				ImageLoader.getInstance().displayImage(
						mlistCampagin.get(0).getImageUrl(), iv_matches01,
						options);
				ImageLoader.getInstance().displayImage(
						mlistCampagin.get(1).getImageUrl(), iv_matches02,
						options);
			} catch (Exception e) {
			}

			break;
		}
		LogUtils.i("smarhit", "赛事信息:" + entity.toString());
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		// Only onSuccess changes pageNum, so after a failure the next pull-up asks for the same
		// page again.
		super.onFail(what, status, ex);
		ptrlv_data.onRefreshComplete();
		PromptManager.showToast(getActivity(), ex.getMessage());
	}

}

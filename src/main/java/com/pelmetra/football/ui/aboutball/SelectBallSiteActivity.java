/*
 * Venue detail screen driven by request ids: each server call passes one of the constants below to
 * JSONHttpResponseHandler, and onSuccess and onFail switch on that id to route the reply. A row of
 * seven day buttons picks the date, and each change reloads the venue and its time slots for that
 * date into mList, which the BallsiteAdapter shows. Tapping a slot either creates a game or orders
 * the pitch, depending on which control in the row was hit, and the title bar's right action adds
 * or removes the venue as a favourite.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.BallsiteAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BallTimeBean;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.bean.entity.BallManageEntity;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.ui.destinefield.ConfirmOrderActivity;
import com.pelmetra.football.utils.DateUtil;
import com.pelmetra.football.utils.PromptManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 球场详情: a venue and its free time slots on the picked day. Opened with "gameType" (from
 * SelectArena or Arena) a slot starts a game there; opened with "type" 1 a slot is ordered as a
 * half or a whole pitch.
 */
public class SelectBallSiteActivity extends BaseActivity implements BallsiteAdapter.OnItemClickListenter,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Request ids echoed back as what in onSuccess and onFail; each must be distinct or replies
	 * would be routed to the wrong case.
	 */
	private static final int SITE_DETAIL = 1;
	private static final int CREATE_CAMPAIGN = 2;
	private static final int ORDER_FIELD = 3;
	private static final int COLLECTION = 4;
	private static final int UNCOLLECTION = 5;
	private static final int USER_INFO = 6;
	/** How many days, from today, can be picked. */
	private static final int DAYS = 7;

	private BallManageBean mBallManageBean;
	private String gameType;
	/**
	 * Passed to BallsiteAdapter at construction; onSuccess clears and refills this same list and
	 * then calls notifyDataSetChanged, so the adapter keeps reading it.
	 */
	private List<BallTimeBean> mList = new ArrayList<BallTimeBean>();
	private BallsiteAdapter mAdapter;
	/**
	 * The yyyy-MM-dd date of the checked day button, set in onCheckedChanged and sent with every
	 * game creation and pitch order.
	 */
	private String date;
	/**
	 * Starts false and is set from the user info reply and from each favourite reply; it picks
	 * which of the two requests the right action sends.
	 */
	private boolean isFavorite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectballsite);
		Bundle bundle = getIntent().getBundleExtra(BUNDLE);
		// Requires the BUNDLE extra with a BallManageBean under "BallManageBean"; the SITE_DETAIL
		// reply may replace it later.
		mBallManageBean = (BallManageBean) bundle.getSerializable("BallManageBean");
		gameType = bundle.getString("gameType");
		setTitle(mBallManageBean.getName());
		layout_right.setOnClickListener(this);
		// Shows what the caller passed right away; the SITE_DETAIL reply redraws it with the
		// server's record when one comes back.
		showSite(mBallManageBean);

		mAdapter = new BallsiteAdapter(this, mList);
		// getInt returns 0 when "type" is absent, e.g. when the screen is opened with gameType
		// only.
		mAdapter.setType(bundle.getInt("type"));
		mAdapter.setGameType(gameType);
		mAdapter.setItemClickListenter(this);
		((ListView) findViewById(R.id.lv_time)).setAdapter(mAdapter);

		RadioGroup rg_date = (RadioGroup) findViewById(R.id.rg_date);
		Calendar day = Calendar.getInstance();
		// One button per day from today: i = 0 is today with id 1, i = 6 is six days ahead with id
		// 7. The tag holds the yyyy-MM-dd string the request needs, while the label shows MM-dd
		// and the weekday.
		for (int i = 0; i < DAYS; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setId(i + 1);
			rb.setTag(DateUtil.DateToString(day.getTime(), "yyyy-MM-dd"));
			rb.setText(DateUtil.DateToString(day.getTime(), "MM-dd") + "\n" + DateUtil.getWeek((String) rb.getTag()));
			rb.setPadding(12, 12, 12, 12);
			rg_date.addView(rb);
			// Calendar.add rolls over month and year ends, e.g. from 12-31 to 01-01 of the next
			// year.
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The listener is set before check(1), so selecting today fires onCheckedChanged and loads
		// today's slots; in the other order the list would stay empty until the user taps a day.
		rg_date.setOnCheckedChangeListener(this);
		rg_date.check(1);
		// The user info is fetched only when logged in; its reply sets the favourite label.
		if (isLogin()) {
			HttpUtils.getInstance(this).getUserInfo(new RequestParams(), new JSONHttpResponseHandler<>(this, UserBean.class, USER_INFO));
		}
	}

	private void showSite(BallManageBean site) {
		ImageLoader.getInstance().displayImage(site.getHeadImg(), (ImageView) findViewById(R.id.iv_photo), getImageShowOptions());
		((TextView) findViewById(R.id.tv_name)).setText(site.getName());
		((TextView) findViewById(R.id.tv_address)).setText(site.getLocation());
		((TextView) findViewById(R.id.tv_tel)).setText(site.getTel());
		((TextView) findViewById(R.id.tv_prices)).setText("￥" + site.getPrice() + "元起");
	}

	private void showFavorite() {
		((TextView) findViewById(R.id.tv_right)).setText(isFavorite ? "已收藏" : "收藏");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The day string comes from the button's tag, so it depends on the ids and tags given in
		// onCreate.
		date = (String) group.findViewById(checkedId).getTag();
		// The adapter gets the date as well; the request below fetches that day's slots and the
		// venue record.
		mAdapter.setDate(date);
		RequestParams params = new RequestParams();
		params.add("id", String.valueOf(mBallManageBean.getId()));
		params.add("date", date);
		PromptManager.showProgressDialog(this);
		HttpUtils.getInstance(this).siteDetail(params, new JSONHttpResponseHandler<>(this, BallManageEntity.class, SITE_DETAIL));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.layout_right) {
			// The favourite action needs a login; a logged-out user is sent to LoginActivity and
			// no request is made.
			if (!isLogin()) {
				changeView(LoginActivity.class, null);
				return;
			}
			RequestParams params = new RequestParams();
			params.add("fieldManagerId", String.valueOf(mBallManageBean.getId()));
			// isFavorite picks remove or add, and it changes only when the server replies.
			if (isFavorite) {
				HttpUtils.getInstance(this).unCollectionSite(params, new JSONHttpResponseHandler<>(this, BaseBean.class, UNCOLLECTION));
			} else {
				HttpUtils.getInstance(this).collectionSite(params, new JSONHttpResponseHandler<>(this, BaseBean.class, COLLECTION));
			}
		}
	}

	@Override
	public void onItemClickListenter(int position, int id) {
		if (!isLogin()) {
			changeView(LoginActivity.class, null);
			return;
		}
		BallTimeBean slot = mList.get(position);
		RequestParams params = new RequestParams();
		params.add("fieldManagerId", String.valueOf(mBallManageBean.getId()));
		params.add("fieldId", String.valueOf(slot.getField().getId()));
		params.add("date", date);
		params.add("playTime", slot.getOpenTime());
		PromptManager.showProgressDialog(this);
		// rb_select in the row starts a game of gameType at this slot; any other control orders
		// the pitch, rb_ban as half of it (halfField 1) and the rest as a whole pitch (0).
		if (id == R.id.rb_select) {
			params.add("type", gameType);
			HttpUtils.getInstance(this).createCampaign(params, new JSONHttpResponseHandler<>(this, BaseBean.class, CREATE_CAMPAIGN));
		} else {
			params.add("halfField", id == R.id.rb_ban ? "1" : "0");
			HttpUtils.getInstance(this).getUserOrderFile(params, new JSONHttpResponseHandler<>(this, BaseBean.class, ORDER_FIELD));
		}
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
		Bundle bundle = new Bundle();
		switch (what) {
		case SITE_DETAIL:
			BallManageEntity site = (BallManageEntity) entity;
			// A missing fieldInfo keeps the current record; a missing timelist leaves the list
			// empty for that day.
			if (site.getFieldInfo() != null) {
				mBallManageBean = site.getFieldInfo();
				showSite(mBallManageBean);
			}
			// Cleared before refilling, so switching from a day with slots to one without shows no
			// rows rather than the old day's.
			mList.clear();
			if (site.getTimelist() != null) {
				mList.addAll(site.getTimelist());
			}
			mAdapter.notifyDataSetChanged();
			break;
		case CREATE_CAMPAIGN:
			// data holds the new game's JSON; it is parsed into a CampaignBean and handed to the
			// game detail screen.
			bundle.putSerializable("campaignBean", JSON.parseObject(entity.getData(), CampaignBean.class));
			changeView(YueBallBallGameDetailActivity.class, bundle, true);
			break;
		case ORDER_FIELD:
			// Only the id field of the order JSON is read; fastjson's getIntValue gives 0 when it
			// is missing.
			bundle.putInt("orderId", JSON.parseObject(entity.getData()).getIntValue("id"));
			changeView(ConfirmOrderActivity.class, bundle, true);
			break;
		case COLLECTION:
		case UNCOLLECTION:
			// Both replies share one branch: COLLECTION sets isFavorite true, UNCOLLECTION false.
			isFavorite = what == COLLECTION;
			showFavorite();
			PromptManager.showToast(this, entity.getMessage());
			break;
		case USER_INFO:
			for (BallManageBean love : ((UserBean) entity).getLoveFields()) {
				// The |= keeps isFavorite true once any favourite venue's id matches; e.g.
				// favourites with ids 3 and 8 on venue 8 give false, then true.
				isFavorite |= love.getId() == mBallManageBean.getId();
			}
			showFavorite();
			break;
		}
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		// Status 202 sends the user to log in again; any other failure shows its message only when
		// there is one.
		if (status == 202) {
			changeView(LoginActivity.class, null);
		} else if (!TextUtils.isEmpty(ex.getMessage())) {
			PromptManager.showToast(this, ex.getMessage());
		}
	}
}

/*
 * Shows a month calendar for one team, with a list of that team's campaigns for the chosen date.
 * The team comes from a serialized TeamBean in the launching intent's bundle. The date comes from
 * monthDateView.getDate(), read once at creation and again on each date tap. Each response refills
 * mList in place, and the adapter is notified. The previous and next buttons hand month paging to
 * the calendar view.
 */
package com.pelmetra.football.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.CalenderDetailAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.PromptManager;
import com.pelmetra.football.view.calendarview.MonthDateView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BallCalenderActivity extends BaseActivity {
	private CalenderDetailAdapter mAdapter;
	private TeamBean mTeamBean;
	private MonthDateView monthDateView;
	private ImageButton preImgBtn, nextImgBtn;
	private TextView monthText;
	/**
	 * This list object is shared with mAdapter. It must be changed in place and never reassigned,
	 * or the adapter would keep showing the old list.
	 */
	private List<CampaignBean> mList = new ArrayList<CampaignBean>();
	private ListView lv_detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ball_calender);
		Bundle bundle = getIntent().getBundleExtra(BUNDLE);
		if(bundle!=null){
			// Stays null if the intent carries no bundle, yet getTeamCampaign reads its id for
			// every request.
			mTeamBean = (TeamBean) bundle.getSerializable("TeamBean");
		}
		setTitle("球队赛程");
		layout_right.setVisibility(View.GONE);
		monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
		preImgBtn = (ImageButton) findViewById(R.id.btnPreMonth);
		nextImgBtn = (ImageButton) findViewById(R.id.btnNextMonth);
		monthText = (TextView) findViewById(R.id.tvCurrentMonth);
		lv_detail = (ListView)findViewById(R.id.lv_detail);
		mAdapter = new CalenderDetailAdapter(this, mList);
		lv_detail.setAdapter(mAdapter);
		preImgBtn.setOnClickListener(this);
		nextImgBtn.setOnClickListener(this);
		// Each tap on a date fetches the campaigns for the date the calendar now holds.
		monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                getTeamCampaign(monthDateView.getDate());
            }
        });
		// Hands the month label to the calendar view so the view can update it.
		monthDateView.setTextView(monthText,null);
		// Initial load for the calendar's starting date.
		getTeamCampaign(monthDateView.getDate());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnPreMonth:
			// Month paging is delegated entirely to the calendar view.
			monthDateView.onLeftClick();
			break;
		case R.id.btnNextMonth:
			monthDateView.onRightClick();
			break;

		default:
			break;
		}
	}
	private void getTeamCampaign(String date){
		RequestParams params = new RequestParams();
		// The numeric id is turned into a string by appending an empty string, so an id of 42 is
		// sent as "42".
		params.add("teamId", mTeamBean.getId()+"");
		params.add("date", date);
		PromptManager.showProgressDialog(BallCalenderActivity.this);
		HttpUtils.getInstance(this).getTeamCampaign(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));
	}
	
	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
		try {
			// Clearing first means an empty "datalist" leaves the list empty, instead of still
			// showing the previous date's campaigns.
			mList.clear();
			JSONObject jObj=new JSONObject(entity.getData());
			// getString throws when the key is missing, which sends control to the catch block
			// below.
			if(!TextUtils.isEmpty((jObj.getString("datalist")))){
				mList.addAll(JSON.parseArray(jObj.getString("datalist"),CampaignBean.class));
			}
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			PromptManager.showToast(BallCalenderActivity.this, "没有赛场信息");
			mList.clear();
			mAdapter.notifyDataSetChanged();
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		// Closes the dialog that getTeamCampaign opened before showing the error.
		PromptManager.closeProgressDialog();
		PromptManager.showToast(getApplicationContext(), ex.getMessage());
	}
}

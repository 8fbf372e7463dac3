/*
 * Builds a match detail screen whose grid starts from an empty list in the adapter's ONTHER mode,
 * then picks the action buttons from the launching intent. With no "bundle" extra, the pay and out
 * buttons show. With one, only btn_add shows, relabelled, and tapping it opens MyOrderActivity.
 * The title bar's right area opens CommentActivity.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.adapter.YueBallDetailAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.ui.personal.MyOrderActivity;
import com.pelmetra.football.view.MyGridView;

import java.util.ArrayList;

public class JoinYueBallBallGameDetailActivity extends BaseActivity {

	private YueBallDetailAdapter mAdapter;
	private MyGridView myg_ballgame;
	private TextView tv_tema_lable;
	private Button btn_pay;
	private Button btn_out;
	private Button btn_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yueball_ballgame_detail);
		setTitle("球赛详情");
		// The grid is bound to an empty list, so it shows nothing unless the adapter is filled
		// elsewhere.
		mAdapter = new YueBallDetailAdapter(this, new ArrayList<>());
		myg_ballgame = (MyGridView) findViewById(R.id.myg_ballgame);
		mAdapter.setAdapterType(YueBallDetailAdapter.ONTHER);
		myg_ballgame.setAdapter(mAdapter);
		tv_tema_lable = (TextView) findViewById(R.id.tv_tema_lable);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_out = (Button) findViewById(R.id.btn_out);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_pay.setOnClickListener(this);
		btn_out.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		layout_right.setOnClickListener(this);
		
		// These are the defaults for an intent without a "bundle" extra; the block below overrides
		// all three visibilities when the extra is present.
		btn_add.setVisibility(View.GONE);
		btn_pay.setVisibility(View.VISIBLE);
		btn_out.setVisibility(View.VISIBLE);
		tv_tema_lable.setText("预定场地中");
		
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(bundle!=null){
			btn_add.setVisibility(View.VISIBLE);
			btn_add.setText("查看订单");
			btn_pay.setVisibility(View.GONE);
			btn_out.setVisibility(View.GONE);
			
		}
	}
	
	@Override
	public void onClick(View v) {
		// BaseActivity.onClick runs first for every click; btn_pay and btn_out have no case of
		// their own here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_right:// 查看评价
			changeView(CommentActivity.class, null);
			break;
		case R.id.btn_add:
			changeView(MyOrderActivity.class, null);
			break;
		default:
			break;
		}
	}


}

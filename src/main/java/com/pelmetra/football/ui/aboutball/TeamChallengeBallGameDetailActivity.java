/*
 * Shows the details of a team challenge game. Tapping the challenge button hides it and shows the
 * out and pay buttons in its place, and the header's right-hand area opens CommentActivity.
 */
package com.pelmetra.football.ui.aboutball;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;

/**
 * @Description 约球_球会挑战_球赛详情
 */
public class TeamChallengeBallGameDetailActivity extends BaseActivity {

	private Button btn_tiaozhan ,btn_out ,btn_pay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_challenge_ballgame_detail);
		setTitle("球赛详情");
		btn_tiaozhan = (Button) findViewById(R.id.btn_tiaozhan);
		btn_out = (Button) findViewById(R.id.btn_out);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_tiaozhan.setOnClickListener(this);
		btn_out.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		layout_right.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_tiaozhan:
			// The swap is one-way on this screen: nothing here shows the challenge button again.
			btn_tiaozhan.setVisibility(View.GONE);
			btn_out.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.VISIBLE);
			break;
			
		case R.id.layout_right:
			//评论，球会评论
			changeView(CommentActivity.class,null);
			break;
		default:
			break;
		}
	}
	
	
}

/*
 * Entry screen for starting a game. The two buttons open SelectArenaActivity with gameType "user"
 * or "team", and the close icon finishes the screen. The team option is disabled and shows a
 * greyed icon when the cached user has no positive team id.
 */
package com.pelmetra.football.ui.aboutball;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.utils.ACache;

public class SendBallGameActivity extends BaseActivity {

	private Button btn_sanhu ,btn_taiozhan;
	private ImageView iv_close ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendballgame);
		btn_sanhu = (Button) findViewById(R.id.btn_sanhu);
		btn_taiozhan = (Button) findViewById(R.id.btn_taiozhan);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		btn_sanhu.setOnClickListener(this);
		btn_taiozhan.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		
		// The user comes from the cache key "userBean". If none is cached, the team button keeps
		// the state set in its layout.
		UserBean userBean = (UserBean) ACache.get(this).getAsObject("userBean");
		if (userBean != null) {
			if (userBean.getTeamId() > 0) {
				btn_taiozhan.setEnabled(true);
			}else {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_tiaozhan_no);
				// setCompoundDrawables uses the drawable's bounds as given, so they are set to the
				// intrinsic size first, or the icon would not show at its own size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				btn_taiozhan.setCompoundDrawables(null, drawable, null, null);
				btn_taiozhan.setEnabled(false);
			}
		}
		
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A fresh bundle is made on every click, so each launch carries only its own gameType.
		Bundle bundle = new Bundle() ;
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.btn_sanhu:
			bundle.putString("gameType", "user");
			changeView(SelectArenaActivity.class,bundle);
			break;
			
		case R.id.btn_taiozhan:
			bundle.putString("gameType", "team");
			changeView(SelectArenaActivity.class,bundle);
			break;
		default:
			break;
		}
	}
	
	
	
	
	
}

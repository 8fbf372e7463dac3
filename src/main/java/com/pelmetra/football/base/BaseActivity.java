/*
 * Base for the app's screens. onCreate hides the title bar, locks portrait, registers the activity
 * with MyApplication and builds shared image options, and onDestroy unregisters it, so a screen
 * stays in the application's list only while it exists. Subclasses call setTitle after their own
 * setContentView to bind the shared header, whose back area sends taps to onClick, which finishes
 * the screen. The changeView methods start other screens with an optional Bundle under the BUNDLE
 * key. The show* methods forward to one LoadViewHelper to swap loading, error and empty states
 * over a view. Of the network callbacks, only onFail does anything: it closes the progress dialog.
 */
package com.pelmetra.football.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelmetra.football.MyApplication;
import com.pelmetra.football.R;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.interfaces.IResponseListener;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.PromptManager;
import com.pelmetra.football.view.LoadViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

public abstract class BaseActivity extends FragmentActivity implements
		IResponseListener, View.OnClickListener {
	
	protected String BUNDLE = "bundle";
	private LoadViewHelper mLoadViewHelper;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置窗口特征
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before any setContentView, which is why it comes
		// first here and before subclasses inflate their layouts.
		super.onCreate(savedInstanceState);
		// Locks portrait. The next line registers this activity with MyApplication, and
		// popActivity in onDestroy removes it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((MyApplication) getApplication()).addActivity(this);
		mLoadViewHelper = new LoadViewHelper();
		// Options handed to subclasses through getImageShowOptions: cache in memory and on disk,
		// and show the default arena icon both while loading and when loading fails.
		options=new DisplayImageOptions
				.Builder().cacheInMemory()
				.cacheOnDisc(true)
				.showImageOnFail(R.drawable.icon_arena_default) // 加载失败时显示的图片
				.showImageOnLoading(R.drawable.icon_arena_default) 
				.build();
	}
	public DisplayImageOptions getImageShowOptions(){
		return options;
	}

	protected LinearLayout layout_back,layout_right;
	protected TextView tv_title;

	/**
	 * 是否登录 
	 * @return 登录true,未登录false
	 */
	protected boolean isLogin(){
		// Logged in means an object is stored under "userBean" in ACache, and a missing entry
		// gives false. The cast assumes the stored object is a UserBean.
		UserBean userBean=(UserBean) ACache.get(this).getAsObject("userBean");
		if(userBean==null){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Looks the header views up in whatever layout is set, so call it after setContentView.
	 * layout_back may be absent, but tv_title must exist or setText fails. layout_right is only
	 * looked up here, for subclasses to use.
	 */
	protected void setTitle(String title) {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		if (layout_back != null) {
			layout_back.setOnClickListener(this);
		}
		tv_title.setText(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause in onPause below.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from MyApplication, balancing addActivity in onCreate.
		super.onDestroy();
		((MyApplication) getApplication()).popActivity(this);
	}

	// * 跳转界面
	protected void changeView(Class targetClass, Bundle bundle) {
		// The Bundle travels as one extra named by BUNDLE ("bundle" by default). A null bundle
		// sends no extra, so the target must cope with its absence.
		Intent intent = new Intent(this, targetClass);
		if (bundle != null) {
			intent.putExtra(BUNDLE, bundle);
		}
		startActivity(intent);
		// Empty hook; a subclass overrides changeAnimation to apply a transition right after the
		// start call.
		changeAnimation();
	}

	// * 带返回值跳转界面
	protected void changeViewForResult(Class targetClass, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(this, targetClass);
		if (bundle != null) {
			intent.putExtra(BUNDLE, bundle);
		}
		// The result comes back to this activity's onActivityResult with requestCode.
		startActivityForResult(intent, requestCode);
		changeAnimation();
	}

	/**
	 * @param targetClass
	 * @param bundle
	 * @param isFinish
	 *            是否关闭当前活动
	 */
	protected void changeView(Class targetClass, Bundle bundle, boolean isFinish) {
		// Unlike the two-argument form, this one does not call changeAnimation. With isFinish, the
		// current screen is finished right after the new one starts.
		Intent intent = new Intent(this, targetClass);
		if (bundle != null) {
			intent.putExtra(BUNDLE, bundle);
		}
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}

	protected void changeAnimation() {

	}

	protected void showLoadView(View beloadView, View showView) {
		mLoadViewHelper.showView(beloadView, showView);
	}

	protected void showErrorView(View beloadView, String errText,
			String btnText, View.OnClickListener onClickListener) {
		mLoadViewHelper.showErrorView(beloadView, errText, btnText,
				onClickListener);
	}

	protected void showLoading(View beloadView, String loadText) {
		mLoadViewHelper.showLoading(beloadView, loadText);
	}

	protected void showEmptyView(View beloadView, String emptText,
			String btnText, View.OnClickListener onClickListener) {
		mLoadViewHelper.showEmpty(beloadView, emptText, btnText, onClickListener);
	}

	protected void restoreView(View beloadView) {
		mLoadViewHelper.restore(beloadView);
	}
	/**
	 * 提示文本，默认不做任何处理
	 * 
	 * @param text
	 *            提示的文本
	 */
	protected void showToast(String text) {
	}


	@Override
	public void onSuccess(int what, int status, BaseBean entity) {

	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		// Closes any progress dialog so a failed request doesn't leave it showing; subclasses that
		// call super keep this.
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onSuccess(int what, int status, File file) {
	}

	@Override
	public void onFail(int what, int status, AppException ex, File file) {
	}

	@Override
	public void onProgress(int what, long progress, long totalSize) {

	}

	@Override
	public void onRetry(int what, int tryNo) {

	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// setTitle registers this listener on layout_back, so tapping the header's back area
		// finishes the screen. Other ids are ignored here.
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
}

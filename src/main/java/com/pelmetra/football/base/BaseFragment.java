/*
 * Fragment counterpart of BaseActivity. It supplies the same loading, error and empty view
 * helpers, image options and screen-switching helpers, working through the host activity.
 * onViewCreated builds the helper and the options, so the show* and restore methods work only
 * after the view exists. Network callbacks close the progress dialog on success or failure, and a
 * failure also toasts the exception message when it isn't empty.
 */
package com.pelmetra.football.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelmetra.football.R;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.interfaces.IResponseListener;
import com.pelmetra.football.utils.PromptManager;
import com.pelmetra.football.view.LoadViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

public class BaseFragment extends Fragment implements View.OnClickListener,
		IResponseListener {

	private LoadViewHelper mLoadViewHelper;
	protected DisplayImageOptions options;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Created here rather than in onCreate, so the show* methods and restoreView throw a
		// NullPointerException if called before onViewCreated.
		mLoadViewHelper = new LoadViewHelper();
		options=new DisplayImageOptions
				.Builder().cacheInMemory()
				.cacheOnDisc(true)
				.showImageOnFail(R.drawable.icon_arena_default) // 加载失败时显示的图片
				.showImageOnLoading(R.drawable.icon_arena_default) 
				.build();
	}

	@Override
	public void onClick(View v) {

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
	protected void showEmptyView(View beloadView, String emptText) {
		mLoadViewHelper.showEmpty(beloadView, emptText);
	}

	protected void restoreView(View beloadView) {
		mLoadViewHelper.restore(beloadView);
	}

	// * 跳转界面
	protected void changeView(Class targetClass, Bundle bundle) {
		Intent intent = new Intent(getActivity(), targetClass);
		// Only this form adds FLAG_ACTIVITY_NEW_TASK. The "bundle" key matches BaseActivity's
		// default BUNDLE.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		getActivity().startActivity(intent);
		changeAnimation();
	}

	// * 带返回值跳转界面
	protected void changeViewForResult(Class targetClass, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(getActivity(), targetClass);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		// Started through the host activity, so the result goes to the activity's
		// onActivityResult, not to this fragment's.
		getActivity().startActivityForResult(intent, requestCode);
		changeAnimation();
	}

	// * 带返回值跳转界面
	protected void changeFragmentForResult(Class targetClass, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(getActivity(), targetClass);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		// Uses the fragment's own startActivityForResult, so the result comes back to this
		// fragment's onActivityResult with requestCode.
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
		Intent intent = new Intent(getActivity(), targetClass);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		getActivity().startActivity(intent);
		if (isFinish) {
			// Finishes the host activity, which takes this fragment with it.
			getActivity().finish();
		}
	}

	protected void changeAnimation() {

	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onSuccess(int what, int status, File file) {

	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		PromptManager.closeProgressDialog();
		// A null or blank message shows no toast; the dialog is closed either way.
		if(!TextUtils.isEmpty(ex.getMessage()))
			PromptManager.showToast(getActivity(), ex.getMessage());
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

}

/*
 * Shows a loading, error, empty or caller-supplied view in the place of a target view, and can
 * later put the original view back. Each target view gets one ILoadViewCallBack, a
 * ViewGroupLayout, kept in a map keyed by that view. Each show method fetches that helper,
 * inflates its layout through it, fills in the text and the button, and then hands the result to
 * showLayout. restore resets the helper and removes it from the map.
 */
package com.pelmetra.football.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.interfaces.ILoadViewCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 在指定视图的位置切换显示加载、错误、空白或自定义视图
 */

public class LoadViewHelper {
	/**
	 * Maps each target view to its helper, so repeated show calls on one view reuse a single
	 * helper.
	 */
	private Map<Object, ILoadViewCallBack> map_helperCache;

	public LoadViewHelper() {
		map_helperCache = new HashMap<Object, ILoadViewCallBack>();
	}
	/**
	 * 展示error视图
	 * @param showView_content
	 * @param errorText
	 * @param buttonText
	 * @param listener 如果需要重新调用加载方法，可以写在这个里面
	 */
	public void showErrorView(View showView_content, String errorText,
			String buttonText, View.OnClickListener listener) {
		ILoadViewCallBack mHelper = setBeLoadView(showView_content);
		// The layout is inflated through the helper rather than directly, so it is built for the
		// target view's place.
		View error_view = mHelper.inflate(R.layout.load_error);
		TextView tv_tip = (TextView) error_view.findViewById(R.id.tv_tip);
		tv_tip.setText(errorText);
		Button btn_retry = (Button) error_view.findViewById(R.id.btn_retry);
		btn_retry.setText(buttonText);
		// The listener is passed straight through, so a null listener leaves the button without a
		// click action.
		btn_retry.setOnClickListener(listener);
		mHelper.showLayout(error_view);
	}
	/**
	 * 展示empty视图
	 * @param showView_content
	 * @param errorText
	 * @param buttonText
	 * @param listener 如果需要重新调用加载方法，可以写在这个里面
	 */
	public void showEmpty(final View showView_content, String errorText,
			String buttonText, View.OnClickListener listener) {
		ILoadViewCallBack mHelper = setBeLoadView(showView_content);
		final View empty_view = mHelper.inflate(R.layout.load_empty);
		TextView tv_tip = (TextView) empty_view.findViewById(R.id.tv_tip);
		tv_tip.setText(errorText);
		Button btn_retry = (Button) empty_view.findViewById(R.id.btn_retry);
		btn_retry.setText(buttonText);
		btn_retry.setOnClickListener(listener);
		mHelper.showLayout(empty_view);
	}
	/**
	 * 展示empty视图
	 * @param showView_content
	 * @param errorText
	 */
	public void showEmpty(final View showView_content, String errorText) {
		ILoadViewCallBack mHelper = setBeLoadView(showView_content);
		View empty_view = mHelper.inflate(R.layout.load_empty);
		TextView tv_tip = (TextView) empty_view.findViewById(R.id.tv_tip);
		tv_tip.setText(errorText);
		// The retry control is looked up as a TextView, which works because Button extends
		// TextView; GONE removes it from the layout so it takes no space.
		TextView tv_retry = (TextView) empty_view.findViewById(R.id.btn_retry);
		tv_retry.setVisibility(View.GONE);
		mHelper.showLayout(empty_view);
	}
	/**
	 * 展示自定义view
	 * @param beLoadView
	 * @param showView_content
	 */
	public void showView(View beLoadView,View showView_content) {
		// beLoadView only picks which helper to use, and showView_content is what appears in its
		// place.
		ILoadViewCallBack mHelper = setBeLoadView(beLoadView);
		mHelper.showLayout(showView_content);
	}
	/**
	 * 展示loading小视图
	 * @param showView_content
	 * @param loadText
	 */
	public void showLoading(View showView_content, String loadText) {
		ILoadViewCallBack mHelper = setBeLoadView(showView_content);
		final View load_view = mHelper.inflate(R.layout.load_loading);
		final ImageView progressBar = (ImageView) load_view.findViewById(R.id.iv_loading);
		TextView tv_loading = (TextView) load_view.findViewById(R.id.tv_loading);
		final Animation animation = AnimationUtils.loadAnimation(load_view.getContext(), R.anim.rote_anmin);
        // A linear interpolator keeps the rotation at a steady rate, with no easing at the start
        // or end.
        animation.setInterpolator(new LinearInterpolator());
		// The animation start is posted to the image's queue, so it runs after this method has
		// handed the loading view to showLayout.
		progressBar.post(new Runnable() {
            public void run() {
            	progressBar.startAnimation(animation);
            }
        });
		tv_loading.setText(loadText);
		mHelper.showLayout(load_view);
	}
	
	private ILoadViewCallBack setBeLoadView(View showView_content) {
		ILoadViewCallBack helper = null;
		// The first call for a view creates and stores its helper; later calls until restore
		// return that same instance.
		if (!map_helperCache.containsKey(showView_content)) {
			helper = new ViewGroupLayout(showView_content);
			map_helperCache.put(showView_content, helper);
		} else {
			helper = map_helperCache.get(showView_content);
		}
		return helper;
	}

	/**
	 * 恢复原view
	 * @param beLoadView
	 */
	public void restore(View beLoadView) {
		// For a view that was never shown, this creates a helper only to reset it, and the entry
		// is removed straight away.
		ILoadViewCallBack mHelper = setBeLoadView(beLoadView);
		mHelper.resetView();
		// Removing the entry means the next show call on this view builds a fresh helper.
		map_helperCache.remove(beLoadView);
	}
	
}

package com.pelmetra.football.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetra.football.interfaces.ILoadViewCallBack;

/**
 * Shows another layout in the place of a view, in the same parent with the same layout params, and
 * puts the view back on reset.
 */
public class ViewGroupLayout implements ILoadViewCallBack {

	private View mView;
	private View mCurrentLayout;
	private ViewGroup mParent;
	private ViewGroup.LayoutParams mParams;
	private int mIndex;

	public ViewGroupLayout(View view) {
		setView(view);
	}

	@Override
	public View inflate(int layoutResID) {
		return LayoutInflater.from(getContext()).inflate(layoutResID, null);
	}

	@Override
	public Context getContext() {
		return mView.getContext();
	}

	@Override
	public void resetView() {
		showLayout(mView);
	}

	@Override
	public void setView(View view) {
		mView = view;
		mCurrentLayout = view;
		mParams = view.getLayoutParams();
		// The parent, layout params and index are taken once, here. A view with no parent yet
		// leaves mParent null, and then showLayout never swaps anything.
		mParent = (ViewGroup) view.getParent();
		if (mParent != null) {
			mIndex = mParent.indexOfChild(view);
		}
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public View getCurrentLayout() {
		return mCurrentLayout;
	}

	@Override
	public void showLayout(View view) {
		// Swapping the layout already shown for itself is skipped. Without a recorded parent there
		// is no slot to swap into.
		if (mParent == null || view == mCurrentLayout) {
			return;
		}
		// Whichever layout is current sits at mIndex, so removing it first lets the new one take
		// the same position.
		mParent.removeViewAt(mIndex);
		// A view can have only one parent; addView throws if the view still has one.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mParent.addView(view, mIndex, mParams);
		mCurrentLayout = view;
	}

	/** Flag 0 shows the view itself again; no other flag has a layout. */
	@Override
	public void showLayout(int flag) {
		if (flag == 0) {
			resetView();
		}
	}
}

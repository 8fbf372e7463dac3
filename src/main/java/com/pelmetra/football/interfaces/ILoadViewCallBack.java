/*
 * Callbacks a loading view uses to inflate layouts, get its context, and set, reset or swap the
 * view it shows.
 */
package com.pelmetra.football.interfaces;

import android.content.Context;
import android.view.View;

/**
 * <b>功能描述</b> loadview 回调 <br>
 */
public interface ILoadViewCallBack {

	public View inflate(int layoutResID);

	public Context getContext();

	public void resetView();

	public void setView(View view);

	public View getView();

	public View getCurrentLayout();

	public void showLayout(View view);

	public void showLayout(int flag);
}

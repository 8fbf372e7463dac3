/*
 * Builds a row of share buttons, one per entry of PLATFORMS, each labelled from LABELS at the same
 * index. A tap puts the model's title and url into a map, passes it with the stored listener to
 * the share library's Platform, and then dismisses the window. The model is read only when a
 * button is tapped, so initShareParams must have been called by then.
 */
package com.pelmetra.football.view.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmetra.football.utils.DensityUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * The share sheet: one button a platform; a tap shares the model there and closes the sheet.
 */
public class SharePopupWindow extends PopupWindow {

	/**
	 * This array runs parallel to LABELS: index i names the platform whose button shows LABELS[i].
	 */
	private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "QQ" };
	private static final String[] LABELS = { "微信好友", "朋友圈", "QQ" };

	private final Context mContext;
	private PlatformActionListener mListener;
	private ShareModel mModel;

	public SharePopupWindow(Context context) {
		super(context);
		mContext = context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void initShareParams(ShareModel model) {
		mModel = model;
	}

	/**
	 * Each call builds a fresh row and replaces the content view. The window is configured here
	 * but not put on screen.
	 */
	public void showShareWindow() {
		LinearLayout row = new LinearLayout(mContext);
		row.setBackgroundColor(Color.WHITE);
		int padding = DensityUtil.dip2px(mContext, 16);
		row.setPadding(padding, padding, padding, padding);
		for (int i = 0; i < PLATFORMS.length; i++) {
			final String platform = PLATFORMS[i];
			TextView button = new TextView(mContext);
			button.setText(LABELS[i]);
			button.setGravity(Gravity.CENTER);
			button.setTextColor(Color.rgb(0x40, 0x40, 0x40));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("title", mModel.getTitle());
					params.put("url", mModel.getUrl());
					new Platform(platform).share(params, mListener);
					dismiss();
				}
			});
			// Zero width with weight 1 splits the row into equal parts, one per platform.
			row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(row);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Being focusable and outside-touchable lets a back press or a tap outside close the
		// window.
		setFocusable(true);
		setOutsideTouchable(true);
	}
}

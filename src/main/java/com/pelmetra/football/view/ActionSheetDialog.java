/*
 * Builds a bottom sheet of rows in one vertical LinearLayout inside a full-width dialog. builder
 * must run first, since it creates mDialog and mItems, which every other method uses. addSheetItem
 * then appends rows in order, and show appends the cancel row last before showing the dialog.
 */
package com.pelmetra.football.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.utils.DensityUtil;

/**
 * A sheet of choices that rises from the bottom of the screen, with a cancel row last.
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue("#037BFF");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context mContext;
	private Dialog mDialog;
	private LinearLayout mItems;

	public ActionSheetDialog(Context context) {
		mContext = context;
	}

	public ActionSheetDialog builder() {
		mItems = new LinearLayout(mContext);
		mItems.setOrientation(LinearLayout.VERTICAL);
		mItems.setBackgroundColor(Color.WHITE);
		mDialog = new Dialog(mContext, R.style.MyDialog);
		mDialog.setContentView(mItems);
		Window window = mDialog.getWindow();
		// Bottom gravity with full width and content height pins the sheet to the bottom edge, as
		// tall as its rows.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// which is 1-based and fixed when the row is added: the count is read before the row goes
		// in, so the first item reports 1 and the second reports 2.
		final int which = mItems.getChildCount() + 1;
		addRow(text, color).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(which);
				mDialog.dismiss();
			}
		});
		return this;
	}

	private TextView addRow(String text, SheetItemColor color) {
		TextView row = new TextView(mContext);
		row.setText(text);
		row.setTextSize(18);
		row.setTextColor(Color.parseColor(color.getColor()));
		row.setGravity(Gravity.CENTER);
		// 48 dp in pixels, e.g. 144 px at density 3.
		row.setHeight(DensityUtil.dip2px(mContext, 48));
		mItems.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	public void show() {
		// The cancel row is added only here, so any item added after show would appear below it.
		addRow("取消", SheetItemColor.Blue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}
}

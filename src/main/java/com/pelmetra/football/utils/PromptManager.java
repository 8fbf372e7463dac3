package com.pelmetra.football.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the one progress dialog the screens share while a request runs.
 */
public class PromptManager {

	/**
	 * Only one dialog is held at a time. It keeps its Context until the dialog is closed.
	 */
	private static ProgressDialog mDialog;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, "请稍等...");
	}

	public static void showProgressDialog(Context context, String msg) {
		// Any earlier dialog is closed first, so only one shows.
		closeProgressDialog();
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(msg);
		mDialog.show();
	}

	public static void closeProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				// the window it belonged to is already gone
			}
		}
		// The field is cleared even when the dialog was not showing, so a later close does
		// nothing.
		mDialog = null;
	}
}

package com.pelmetra.football.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Number formats and the pick-list dialog.
 */
public class ToolUtils {

	/** At most one decimal place. */
	public static String decimalFormat1(double value) {
		// Rounding is half-even. For example, 3.14 gives "3.1", 3.0 gives "3" and 2.25 gives
		// "2.2".
		return new DecimalFormat("0.#").format(value);
	}

	/**
	 * Lets the user pick one of items and writes the choice into textView.
	 */
	public static void createStrDialog(Context context, final TextView textView, final String[] items,
			final DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The value of which is the index of the tapped entry in items.
				textView.setText(items[which]);
			}
		}).show();
	}
}

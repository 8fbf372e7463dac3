/*
 * Adds a centred no-data text beside the list and registers it as the list's empty view, so the
 * list shows it only while its adapter has no rows.
 */
package com.pelmetra.football.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Gives a list the text it shows while it has no rows.
 */
public class ListViewUtils {

	/**
	 * The list must already sit in a ViewGroup parent, since the text view is added to that
	 * parent.
	 */
	public static void setEmpView(Context context, ListView listView) {
		TextView emptyView = new TextView(context);
		emptyView.setText("暂无数据");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}
}

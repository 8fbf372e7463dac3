package com.pelmetra.football.utils;

import android.content.Context;

/**
 * Converts dp to pixels and reads the screen width.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds instead of truncating. For example, 3 dp at density 1.5 is 4.5 and
		// becomes 5, not 4.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}

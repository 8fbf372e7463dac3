package com.pelmetra.football.utils;

import android.util.Log;

import com.pelmetra.football.BuildConfig;

/**
 * Log output that only debug builds write.
 */
public class LogUtils {

	public static void i(String tag, String msg) {
		// BuildConfig.DEBUG is false in release builds, so nothing is logged there.
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}

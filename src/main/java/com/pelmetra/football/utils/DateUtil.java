package com.pelmetra.football.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss") to and from milliseconds and texts.
 */
public class DateUtil {

	private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public static String DateToString(Date date, String format) {
		// Every call makes a new formatter, since SimpleDateFormat must not be shared across
		// threads.
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	public static long StringTolong(String date) {
		return StringTolong(date, DEFAULT_FORMAT);
	}

	/** Milliseconds of the date, or 0 when it does not match the format. */
	public static long StringTolong(String date, String format) {
		// Null and unparseable dates both give 0, so formatDate then prints the epoch in the
		// device's time zone.
		if (date == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Rewrites a server date in another format. */
	public static String formatDate(String date, String format) {
		return DateToString(new Date(StringTolong(date)), format);
	}

	/** The weekday of a "yyyy-MM-dd" date. */
	public static String getWeek(String date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(StringTolong(date, "yyyy-MM-dd"));
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes WEEK from Sunday.
		return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** How long ago a moment was, in the largest whole unit. */
	public static String twoDateDiff2Str(long time) {
		// The result counts whole minutes, rounded down. For example, 90 minutes gives "1小时前" and
		// 1500 minutes gives "1天前". A future time gives a negative count and shows "刚刚".
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		}
		return minutes / (60 * 24) + "天前";
	}
}

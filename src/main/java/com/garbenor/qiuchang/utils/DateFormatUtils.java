/*
 * Formats Unix-second strings into date and time texts with fixed patterns, in the default locale
 * and time zone.
 */
package com.garbenor.qiuchang.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化，传入的时间均为秒数的字符串
 */
public class DateFormatUtils {

	private static String format(String pattern, String seconds) {
		// Seconds are multiplied to milliseconds, so "86400" is one day after the epoch; a null or
		// non-numeric string throws NumberFormatException.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
	}

	public static String getYearMonthDay(String seconds) {
		return format("yyyy年MM月dd日", seconds);
	}

	public static String getYearMonthDay_en(String seconds) {
		return format("yyyy-MM-dd", seconds);
	}

	public static String getMonthDay(String seconds) {
		return format("MM月dd日", seconds);
	}

	public static String getHourMinute(String seconds) {
		return format("HH:mm", seconds);
	}
}

package com.garbenor.qiuchang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Times are Unix seconds held in Strings; dates are read and written in the default time zone.
 */
public class TimeUtil {

    /**
     * Now, in seconds.
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The date text, read with the pattern, in seconds; "" when it doesn't match the pattern.
     */
    public static String getTime(String date, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * A picked "yyyy-MM-dd" date, in seconds (type is always 1).
     */
    public static String getTime(String date, int type) {
        return getTime(date, "yyyy-MM-dd");
    }

    /**
     * Seconds as text in the pattern; "" for an empty value.
     */
    public static String timeToStr(String seconds, String pattern) {
        if (seconds == null || seconds.length() == 0) {
            return "";
        }
        return timeToStr(Long.parseLong(seconds), pattern);
    }

    public static String timeToStr(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    public static String stampToDate(String seconds, String pattern) {
        return timeToStr(seconds, pattern);
    }

    /**
     * Whole days from today to the day of the given time: 0 today, 1 tomorrow, -1 yesterday.
     */
    public static long getTimeToNow(String seconds) {
        return Math.round((startOfDay(Long.parseLong(seconds) * 1000) - startOfDay(System.currentTimeMillis())) / 86400000.0);
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The weekday (日, 一 … 六) of a date written year, month, day in that order with any separators,
     * e.g. "2017-05-06" or "2017年05月06日15时".
     */
    public static String getWeek(String date) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(date);
        m.find();
        Calendar c = Calendar.getInstance();
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        return "日一二三四五六".substring(c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * A count of seconds as days, hours and minutes, e.g. "2天3小时15分".
     */
    public static String getTimeData(String seconds) {
        long s = Long.parseLong(seconds);
        return s / 86400 + "天" + s % 86400 / 3600 + "小时" + s % 3600 / 60 + "分";
    }
}

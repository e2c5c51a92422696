/*
 * Saves and reads one string, the last refresh time text; the same name serves as the preferences
 * file and its key, and a read gives an empty string until a value is saved.
 */
package com.garbenor.qiuchang.views.swipemenulistview;

import android.content.Context;

/**
 * The text of the last refresh time, kept in preferences.
 */
public class RefreshTime {
    private static final String PREFS = "refresh_time";

    public static String getRefreshTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS, "");
    }

    public static void setRefreshTime(Context context, String time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PREFS, time).apply();
    }
}

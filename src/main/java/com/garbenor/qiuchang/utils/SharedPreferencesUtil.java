/*
 * Keeps the log-in user, the password, the last location and the read states of each message
 * category in one private preferences file. Beans go to and from JSON through a new Gson on each
 * call. Getters return fresh objects parsed from storage, so changes to a returned list last only
 * once they are passed to the matching save method.
 */
package com.garbenor.qiuchang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbenor.qiuchang.commons.StaticValues;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.NewsReadStatusBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's stored values, in the "qiuchang" preferences; beans are kept as Gson JSON.
 */
public class SharedPreferencesUtil {

    /**
     * Each call looks up the same named file, so all methods share one store; MODE_PRIVATE keeps
     * it to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("qiuchang", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * null when none is stored.
     */
    public static LoginUserInfoBean getLoginUserInfoBean(Context context) {
        // Gson returns null for a null string, which is how a missing entry becomes null.
        return new Gson().fromJson(prefs(context).getString(StaticValues.LOGIN_USERINFO_BEAN, null), LoginUserInfoBean.class);
    }

    public static void saveLoginUserInfoBean(Context context, LoginUserInfoBean bean) {
        // A null bean is stored as the JSON text null, which reads back as null.
        put(context, StaticValues.LOGIN_USERINFO_BEAN, new Gson().toJson(bean));
    }

    /**
     * The last known longitude; "" when none is stored.
     */
    public static String getLng(Context context) {
        // Coordinates are kept as text, so callers parse them themselves.
        return prefs(context).getString(StaticValues.LNG, "");
    }

    /**
     * The last known latitude; "" when none is stored.
     */
    public static String getLat(Context context) {
        return prefs(context).getString(StaticValues.LAT, "");
    }

    /**
     * The plain password of the last log-in, for the automatic log-in; "" when none.
     */
    public static String getPWD(Context context) {
        return prefs(context).getString(StaticValues.PWD, "");
    }

    public static void savePWD(Context context, String pwd) {
        // Stored exactly as given, with no hashing in this method.
        put(context, StaticValues.PWD, pwd);
    }

    // Which messages of each MyNews category have been read; an empty list when none is stored.

    private static ArrayList<NewsReadStatusBean> getNews(Context context, String key) {
        // The TypeToken keeps the element type, so Gson builds NewsReadStatusBean objects rather
        // than generic maps.
        ArrayList<NewsReadStatusBean> list = new Gson().fromJson(prefs(context).getString(key, null),
                new TypeToken<ArrayList<NewsReadStatusBean>>() {
                }.getType());
        return list == null ? new ArrayList<NewsReadStatusBean>() : list;
    }

    private static void saveNews(Context context, String key, ArrayList<NewsReadStatusBean> list) {
        // The whole list is rewritten under its key each time and replaces what was stored.
        put(context, key, new Gson().toJson(list));
    }

    /**
     * Each category has its own fixed key, and a get and its save must use the same key for read
     * states to round-trip.
     */
    public static ArrayList<NewsReadStatusBean> getNewsReadStatusBeansForBookingfield(Context context) {
        return getNews(context, "newsReadBookingfield");
    }

    public static void saveNewsReadStatusBeansForBookingfield(Context context, ArrayList<NewsReadStatusBean> list) {
        saveNews(context, "newsReadBookingfield", list);
    }

    public static ArrayList<NewsReadStatusBean> getNewsReadStatusBeansForRankinggame(Context context) {
        return getNews(context, "newsReadRankinggame");
    }

    public static void saveNewsReadStatusBeansForRankinggame(Context context, ArrayList<NewsReadStatusBean> list) {
        saveNews(context, "newsReadRankinggame", list);
    }

    public static ArrayList<NewsReadStatusBean> getNewsReadStatusBeansForActivity(Context context) {
        return getNews(context, "newsReadActivity");
    }

    public static void saveNewsReadStatusBeansForActivity(Context context, ArrayList<NewsReadStatusBean> list) {
        saveNews(context, "newsReadActivity", list);
    }

    public static ArrayList<NewsReadStatusBean> getNewsReadStatusBeansForTeammanager(Context context) {
        return getNews(context, "newsReadTeammanager");
    }

    public static void saveNewsReadStatusBeansForTeammanager(Context context, ArrayList<NewsReadStatusBean> list) {
        saveNews(context, "newsReadTeammanager", list);
    }

    public static ArrayList<NewsReadStatusBean> getNewsReadStatusBeansForSystem(Context context) {
        return getNews(context, "newsReadSystem");
    }

    public static void saveNewsReadStatusBeansForSystem(Context context, ArrayList<NewsReadStatusBean> list) {
        saveNews(context, "newsReadSystem", list);
    }
}

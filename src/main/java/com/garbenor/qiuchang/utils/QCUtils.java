/*
 * Helpers for a network check with a toast, navigation intents for two map apps, testing whether
 * an intent can be handled, opening URLs and reading strings through the application.
 */
package com.garbenor.qiuchang.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.core.XApplication;

public class QCUtils {

	/**
	 * 网络是否可用，不可用时提示
	 */
	public static boolean isNetworkAvaliable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network and one that is not connected both fall through to the toast.
		if (info != null && info.isConnected()) {
			return true;
		}
		Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 高德地图导航（坐标为高德坐标）
	 */
	public static Intent getGaodeIntent(double lat, double lng, String name) {
		// The name is URI-encoded because it may hold spaces or &, while lat and lon are appended
		// as plain double text.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
				+ XApplication.getApplication().getPackageName() + "&poiname=" + Uri.encode(name)
				+ "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2"));
		// setPackage limits the intent to that one app, so startActivity throws when it is absent;
		// check first with queryAppInfo.
		intent.setPackage("com.autonavi.minimap");
		return intent;
	}

	/**
	 * 百度地图导航（由百度地图按高德坐标换算）
	 */
	public static Intent getBaiduIntent(double lat, double lng, String name) {
		// The | separates the point from its name, and coord_type=gcj02 tells the app which
		// coordinate system the point uses.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
				+ lat + "," + lng + "|name:" + Uri.encode(name) + "&coord_type=gcj02&mode=driving&src="
				+ XApplication.getApplication().getPackageName()));
		intent.setPackage("com.baidu.BaiduMap");
		return intent;
	}

	/**
	 * 是否有应用能响应该Intent
	 */
	public static boolean queryAppInfo(Intent intent, Context context) {
		// Flags 0 means default matching; an empty result means startActivity would find no
		// activity for the intent.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static void openURL(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static String getString(int resId) {
		return XApplication.getApplication().getString(resId);
	}

	/**
	 * 无数据时的提示，如“暂无公告”
	 */
	public static String buildNoResultByTitle(TextView title) {
		// Reads the title's text at call time, so it follows whatever the title currently shows.
		return "暂无" + title.getText();
	}
}

/*
 * Static helpers that work on a Context or a String; each one stands alone and none keeps any
 * state.
 */
package com.garbenor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;

public class SystemUtils {

	public static boolean isTrimEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static void launchActivity(Context context, Class<?> cls) {
		launchActivity(context, cls, null);
	}

	public static void launchActivity(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		// Starting an activity from a context that is not an Activity needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	public static void launchHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static View inflate(Context context, int layoutId) {
		// With no parent given, the root's layout attributes are not applied.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public static int dipToPixel(Context context, int dip) {
		// Adding 0.5 rounds instead of truncating: 3 dip at density 1.33 is 3.99, which becomes 4
		// rather than 3.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isWifi(Context context) {
		NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives false.
		return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getExternalPath(Context context) {
		File dir = context.getExternalFilesDir(null);
		// The external directory is null when the storage is unavailable, and then the internal
		// files directory is used instead.
		return dir != null ? dir.getPath() : context.getFilesDir().getPath();
	}
}

/*
 * Reads a string from the app's private "im" preferences, falling back to def; needs XApplication
 * already created.
 */
package com.garbenor.core;

import android.content.Context;

public class SharedPreferenceDefine {

	public static String getStringValue(String key, String def) {
		return XApplication.getApplication().getSharedPreferences("im", Context.MODE_PRIVATE).getString(key, def);
	}
}

// Stand-in for umeng analytics: MobclickAgent, whose calls do nothing (no statistics are collected or sent).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignOff() {
	}

	public static void updateOnlineConfig(Context context) {
	}
}

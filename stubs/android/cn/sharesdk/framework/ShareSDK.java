// Stand-in for ShareSDK: hands out platforms that neither share nor sign in (third-party services are not rebuilt).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}

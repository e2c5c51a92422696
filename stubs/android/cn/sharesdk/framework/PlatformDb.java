// Stand-in for ShareSDK: a platform's stored account: the open id signed in with (see Platform.setUserId), or null.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String mUserId;

	PlatformDb(String userId) {
		mUserId = userId;
	}

	public String getUserId() {
		return mUserId;
	}
}

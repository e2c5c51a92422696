// Stand-in for ShareSDK: a platform's stored account, always empty.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}
}

// Stand-in for ShareSDK: a platform never authorised; share reports an error to the listener; showUser reports
// onComplete with the open id a test's own call setUserId gave (the account signed in on the phone), otherwise an error.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static String sUserId;
	private final String mName;
	private PlatformActionListener mListener;

	Platform(String name) {
		mName = name;
	}

	public boolean isAuthValid() {
		return false;
	}

	/** Tests only: the open id that showUser signs in with; null (the default) makes it fail. */
	public static void setUserId(String openId) {
		sUserId = openId;
	}

	public PlatformDb getDb() {
		return new PlatformDb(sUserId);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		if (sUserId == null) {
			fail(ACTION_USER_INFOR);
		} else if (mListener != null) {
			mListener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
		}
	}

	public void share(ShareParams params) {
		fail(ACTION_SHARE);
	}

	private void fail(int action) {
		if (mListener != null) {
			mListener.onError(this, action, new Throwable(mName + " is not available in this build"));
		}
	}

	public static class ShareParams {

		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setUrl(String url) {
		}

		public void setShareType(int shareType) {
		}
	}
}

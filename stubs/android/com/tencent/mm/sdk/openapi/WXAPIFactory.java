// Stand-in for the old WeChat SDK (libammsdk): billing stand-in; WeChat is not installed unless a test calls setWXAppInstalled(true), and no request is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private static boolean sInstalled;

	/** For tests only: reports WeChat as installed; sendReq is then accepted but never answered. */
	public static void setWXAppInstalled(boolean installed) {
		sInstalled = installed;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return sInstalled;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return sInstalled;
			}

			@Override
			public boolean isWXAppInstalled() {
				return sInstalled;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return sInstalled;
			}
		};
	}
}

// Stand-in for the old WeChat SDK (libammsdk): billing stand-in; WeChat is not installed unless a test calls setWXAppInstalled(true), and a pay request is answered unpaid unless a test calls setPaid(true).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private static boolean sInstalled;
	private static boolean sPaid;

	/** For tests only: reports WeChat as installed. */
	public static void setWXAppInstalled(boolean installed) {
		sInstalled = installed;
	}

	/** For tests only: makes pay requests answer paid. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * sendReq answers as WeChat and the app's wxapi.WXPayEntryActivity would together: it starts the
	 * requesting activity again (single top) with extra "result" = "cancel", or "success" once paid.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return sInstalled;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (sInstalled) {
					// After the request's own turn: a requester that has closed itself meanwhile (generation B's pay
					// screen) gets no answer, as starting it again would make a new one without its extras.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
								context.startActivity(new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
										.putExtra("result", sPaid ? "success" : "cancel"));
							}
						}
					});
				}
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

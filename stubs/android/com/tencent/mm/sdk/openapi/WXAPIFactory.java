// Stand-in for the old WeChat SDK (libammsdk): billing stand-in; WeChat is installed and a pay request is answered unpaid (cancelled), unless a test calls setPaid(true) or setWXAppInstalled(false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static boolean sInstalled = true;
	private static boolean sPaid;

	/** For tests only: reports WeChat as installed (the default) or not. */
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
	 * sendReq plays WeChat: after the request's own turn it starts the app's <package>.wxapi.WXPayEntryActivity with
	 * its answer (errCode -2 cancelled, or 0 once paid, when WeChat's server has first told the merchant's server).
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return sInstalled;
			}

			@Override
			public boolean sendReq(final BaseReq req) {
				if (sInstalled) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (sPaid) {
								notifyPaid(((PayReq) req).prepayId);
							}
							context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ERR_CODE, sPaid ? 0 : -2));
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

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/**
	 * As WeChat Pay's server does once an order is paid: reports its prepay id to the merchant's server, here the
	 * stand-in server that the setting qiuchang.server names (path /api/wxpay/paid). Failures are ignored.
	 */
	private static void notifyPaid(String prepayId) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("qiuchang.server") + "/api/wxpay/paid").openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("prepayid=" + URLEncoder.encode(prepayId, "UTF-8")).getBytes("UTF-8"));
			}
			c.getResponseCode();
		} catch (Exception e) {
			// no merchant's server set or reachable: the payment stays unreported
		}
	}
}

// Stand-in for the Alipay SDK: PayTask, a billing stand-in that answers unpaid (6001) unless a test calls setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static boolean sPaid;

	/** For tests only: makes pay() answer paid (9000). */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (sPaid) {
			notifyPaid(orderInfo);
			return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
		}
		return "resultStatus={6001};result={};memo={用户取消}";
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return pay(orderInfo);
	}

	/**
	 * As Alipay's servers do once an order is paid: posts its out_trade_no to the order's notify_url, only through
	 * the setting qiuchang.server (it replaces the URL's scheme and host); unset, nothing is posted. Failures are ignored.
	 */
	private static void notifyPaid(String orderInfo) {
		Matcher url = Pattern.compile("notify_url=\"([^\"]+)\"").matcher(orderInfo), no = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(orderInfo);
		String server = System.getProperty("qiuchang.server");
		if (server == null || !url.find() || !no.find()) {
			return;
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server + new URL(url.group(1)).getFile()).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("out_trade_no=" + no.group(1) + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			}
			c.getResponseCode();
		} catch (Exception e) {
			// the merchant's server is not reachable: the payment stays unreported
		}
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}

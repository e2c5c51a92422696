// Stand-in for the Alipay SDK: PayTask, a billing stand-in that answers unpaid (6001) unless a test calls setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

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
			return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
		}
		return "resultStatus={6001};result={};memo={用户取消}";
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return pay(orderInfo);
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}

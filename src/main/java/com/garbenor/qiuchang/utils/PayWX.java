/*
 * Starts WeChat Pay from order data the server returned. It copies the signed fields into a PayReq
 * and tags it with the extData given at construction.
 */
package com.garbenor.qiuchang.utils;

import android.app.Activity;

import com.garbenor.qiuchang.model.WXOrderInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信支付：以服务端统一下单的结果调起微信
 */
public class PayWX {

	private IWXAPI mApi;
	private String mExtData;

	public PayWX(Activity activity, String extData) {
		mApi = WXAPIFactory.createWXAPI(activity, null);
		mExtData = extData;
	}

	public void payWithServer(HashMap<String, Object> params) {
		// params must hold a WXOrderInfo under order_info; another type throws ClassCastException,
		// and a missing entry fails at info.appid.
		WXOrderInfo info = (WXOrderInfo) params.get("order_info");
		PayReq req = new PayReq();
		req.appId = info.appid;
		req.partnerId = info.partnerid;
		req.prepayId = info.prepayid;
		req.nonceStr = info.noncestr;
		req.timeStamp = info.timestamp;
		req.packageValue = info.packageValue;
		req.sign = info.sign;
		req.extData = mExtData;
		// The app id is registered from the order before the request is sent.
		mApi.registerApp(info.appid);
		mApi.sendReq(req);
	}
}

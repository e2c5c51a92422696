/*
 * Plain public-field holder for order values read from JSON.
 */
package com.garbenor.qiuchang.model;

import com.garbenor.utils.JsonAnnotation;

/**
 * 微信统一下单结果，用于调起微信支付
 */
public class WXOrderInfo {

	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	/**
	 * package is a Java keyword, so the annotation maps that JSON key onto packageValue.
	 */
	@JsonAnnotation(jsonKey = "package")
	public String packageValue;
	public String sign;
	public String out_trade_no;
}

/*
 * Holds app-wide string constants: order status codes, verification-type codes, intent extra keys,
 * WeChat pay result words and a phone-number pattern that other code compares values against or
 * passes along, so changing a value changes what is matched everywhere it is used.
 */
package com.garbenor.qiuchang;

public class Constant {
	
	public static final String ABOUT_URL = "http://203.0.113.10/admin/";
	
	
	//wxpay
	public static final String WXPAY_RESULT_SUCCESS = "success";
	public static final String WXPAY_RESULT_CANCEL = "cancel";
	public static final String WXPAY_RESULT_FAILED = "failed";
	
	//intent
	public static final String VERIFY_TYPE_REG = "1";
	public static final String VERIFY_TYPE_FORGET = "2";
	public static final String VERIFY_TYPE_REBIND = "3";
	public static final String ORDER_COURSE = "order_course";
	public static final String JOIN_TOURNAMENT = "join_tournament";
	public static final String JOIN_TOURNAMENT_SUCCESS = "join_tournament_success";
	public static final String SERVICE_PHONE = "service_phone";
	
	/**
	 * Accepts "1", then one of 3, 4, 5, 7 or 8, then nine digits, 11 digits in all; with
	 * String.matches the whole input must fit, e.g. "13812345678" passes and "1381234567" fails.
	 */
	public static final String PHONE_PATTERN = "^1(3|5|7|8|4)\\d{9}";
	
	//order status
	public static final String ORDER_WAIT_PAY = "1";
	public static final String ORDER_PAYED = "2";
	public static final String ORDER_REFUND = "3";
	public static final String ORDER_REFUND_OVER = "4";
	public static final String ORDER_GIVEUP_REFUND = "5";
	public static final String ORDER_OCCUPIED = "6";
}

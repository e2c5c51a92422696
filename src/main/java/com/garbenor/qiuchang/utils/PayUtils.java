/*
 * Builds the Alipay mobile payment order string from the merchant constants and the order fields.
 * It signs that string with RSA over SHA-1 and supplies the sign_type fragment to append.
 */
package com.garbenor.qiuchang.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝（移动支付）订单信息与签名
 */
public class PayUtils {

	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	// 商户收款账号
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";

	/**
	 * 创建订单信息
	 */
	public static String getAlipayOrderInfo(String subject, String body, String price, String outTradeNo, String notifyUrl) {
		// Each value is inserted as given, inside double quotes, and the pairs are joined with &.
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\""
				+ "&return_url=\"m.alipay.com\"";
	}

	/**
	 * RSA签名，私钥不可用时返回空串
	 */
	public static String alipaySign(String content) {
		try {
			// The key constant is decoded from Base64 and read as a PKCS#8 RSA private key.
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line, with no line breaks inside it.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any exception from key decoding, charset lookup or signing lands here and falls
			// through to the empty result.
			e.printStackTrace();
		}
		return "";
	}

	public static String getAlipaySignType() {
		// Names the signing scheme in the same quoted key=value form as the order fields.
		return "sign_type=\"RSA\"";
	}
}

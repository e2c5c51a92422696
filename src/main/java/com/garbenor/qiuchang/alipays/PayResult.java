/*
 * Parses Alipay's raw result string into its three fields, each pulled out by the same regular
 * expression in the constructor.
 */
package com.garbenor.qiuchang.alipays;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果：resultStatus={...};result={...};memo={...}
 */
public class PayResult {

	public String resultStatus;
	public String result;
	public String memo;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	private static String getValue(String rawResult, String key) {
		// Matches key={value} only at the start or after a semicolon, and only when a semicolon or
		// the end follows; for resultStatus={a};memo={} this gives a and an empty memo, and a key
		// that is absent gives null.
		Matcher m = Pattern.compile("(?:^|;)" + key + "=\\{(.*?)\\}(?=;|$)").matcher(rawResult);
		return m.find() ? m.group(1) : null;
	}
}

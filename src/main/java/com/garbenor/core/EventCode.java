/*
 * Codes come from one counter: the two constants take 1 and 2, and generateEventCode continues at
 * 3.
 */
package com.garbenor.core;

public class EventCode {

	protected static int CODE_INC;

	public static final int LoginActivityLaunched = ++CODE_INC;
	public static final int AppForceground = ++CODE_INC;

	public static int generateEventCode() {
		return ++CODE_INC;
	}
}

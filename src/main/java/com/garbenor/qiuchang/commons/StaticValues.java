/*
 * Shared key strings and one flag; all fields are public static and not final, so any code may
 * reassign them.
 */
package com.garbenor.qiuchang.commons;

public class StaticValues {

	public static String FROMWHERE = "from_where";
	public static String SHARE_INFO = "share_info";
	public static String LOGIN_USERINFO_BEAN = "LoginUserInfoBean";
	public static String LNG = "lng";
	public static String LAT = "lat";
	public static String PWD = "pwd";
	public static boolean is_first_login = false;
}

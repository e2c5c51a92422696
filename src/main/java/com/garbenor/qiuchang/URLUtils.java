/*
 * Holds the server base address and the HTTP API endpoint paths, grouped as user, notice, court,
 * order, venue and race paths. QCApplication gives Prefix to ServerUrlManager as its default
 * prefix. Each path starts with a slash and Prefix has none at its end, so joining the two strings
 * gives exactly one separator.
 */
package com.garbenor.qiuchang;

public class URLUtils {

	public static final String Prefix = "https://203.0.113.10/api";
	
	
	public static final String CheckVersion = "/ver/get";
	public static final String GetCode = "/user/getcode";
	public static final String VerifyCode = "/user/verify";
	public static final String Reg = "/user/reg";
	public static final String Login = "/user/login";
	public static final String RetrievePwd = "/user/findpwd";
	public static final String ReBind = "/user/bindphone";
	public static final String ChangePwd = "/user/modpwd";
	
	public static final String GetNoticePop = "/notice/pop";
	public static final String GetNoticeList = "/notice/getlist";
	public static final String GetNoticeDetail = "/notice/detail";
	public static final String GetCourtList = "/court/getlist";
	public static final String GetCourtDetail = "/court/detail";
	public static final String GetOnce = "/once/getlist";
	public static final String GetOrderList = "/order/getlist";
	public static final String GetOrderDetail = "/order/detail";
	/**
	 * The payment-charge request uses the order-add path, so getting a charge and creating an
	 * order go to the same endpoint.
	 */
	public static final String GetPayCharge = "/order/add";
	public static final String DoRefund = "/order/refund";
	public static final String ServiceCall = "/phone/get";
	public static final String GetWXMSG = "/order/weixin";
	public static final String OrderCancel = "/order/cancel";
	
	public static final String GetVenueList = "/venue/getlist";
	
	/**
	 * The race paths in this group pair with the HTTP_ tournament event codes in QCEventCode.
	 */
	public static final String GetTrounamentList = "/race/getlist";
	public static final String CommitTournament = "/race/join";
	public static final String CheckEnrolled = "/race/isjoin";
	public static final String GetTournamentDetail = "/race/getinfo";
	public static final String CheckTeamName = "/race/checkteamname";
	
	public static final String PayCallBack = "";//微信支付回调接口 暂无
}

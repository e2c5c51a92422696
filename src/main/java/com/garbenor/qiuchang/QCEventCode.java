/*
 * Defines the app's event codes as int constants. Each value comes from pre-incrementing the
 * inherited CODE_INC counter when this class initializes, so the codes differ from one another and
 * from any values the counter gave out earlier. The HTTP_ and LOCAL_ prefixes set apart server
 * requests from in-app events by name only; the numbers carry no such mark. QCApplication matches
 * LOCAL_RepeatLogin against an event's code with ==.
 */
package com.garbenor.qiuchang;

import com.garbenor.core.EventCode;

public class QCEventCode extends EventCode{

	/**
	 * Values follow declaration order: if CODE_INC is n before this class loads, this constant
	 * gets n+1, HTTP_GetCode n+2, and so on. Inserting, removing or moving a line shifts every
	 * later value, so a number that was saved or hard-coded would no longer match.
	 */
	public static final int LOCAL_MainActivityLaunched = ++CODE_INC;
	public static final int HTTP_GetCode = ++CODE_INC;
	public static final int HTTP_VerifyCode = ++CODE_INC;
	public static final int HTTP_Reg = ++CODE_INC;
	public static final int HTTP_Login = ++CODE_INC;
	public static final int HTTP_Retrieve = ++CODE_INC;
	public static final int HTTP_ReBind = ++CODE_INC;
	public static final int HTTP_ChangePwd = ++CODE_INC;
	
	public static final int HTTP_GetNoticePop = ++CODE_INC;
	public static final int HTTP_GetNoticeList = ++CODE_INC;
	public static final int HTTP_GetNoticeDetail = ++CODE_INC;
	public static final int HTTP_GetCourtList = ++CODE_INC;
	public static final int HTTP_GetCourtDetail = ++CODE_INC;
	public static final int HTTP_GetOnce = ++CODE_INC;
	public static final int HTTP_GetOnceList = ++CODE_INC;
	public static final int HTTP_GetOrderList = ++CODE_INC;
	public static final int HTTP_GetOrderDetail = ++CODE_INC;
	
	public static final int LOCAL_CreateOrderDetail = ++CODE_INC;
	public static final int LOCAL_CreateDialogDetail = ++CODE_INC;
	/**
	 * Only the codes here compared in QCApplication are seen in this document; this one triggers
	 * the repeat-login dialog.
	 */
	public static final int LOCAL_RepeatLogin = ++CODE_INC;
	public static final int HTTP_GetPayCharge = ++CODE_INC;
	public static final int HTTP_DoRefund = ++CODE_INC;
	public static final int HTTP_ServiceCall = ++CODE_INC;
	public static final int LOCAL_RefreshOrderList = ++CODE_INC;
	public static final int HTTP_GetWXMSG = ++CODE_INC;
	public static final int HTTP_OrderCancel = ++CODE_INC;
	
	public static final int HTTP_GetVenueList = ++CODE_INC;
	public static final int LOCAL_DateOrderLaunched = ++CODE_INC;
	public static final int HTTP_AdaptMap = ++CODE_INC;
	
	public static final int HTTP_GetTournamentList = ++CODE_INC;
	public static final int HTTP_CommitTournamentApply = ++CODE_INC;
	public static final int LOCAL_CloseEnrollActivity = ++CODE_INC;
	public static final int HTTP_CheckEnrolled = ++CODE_INC;
	public static final int HTTP_GetTournamentDetail = ++CODE_INC;
	
	public static final int HTTP_GetSchedule = ++CODE_INC;
	public static final int HTTP_GetRank = ++CODE_INC;
	public static final int HTTP_CheckTeamName = ++CODE_INC;
	public static final int LOCAL_JoinSuccess = ++CODE_INC;
}

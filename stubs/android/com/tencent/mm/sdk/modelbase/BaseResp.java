// Stand-in for the old WeChat SDK (libammsdk): WeChat's answer handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/** 0 done (paid), -1 failed, -2 cancelled by the user. */
	public int errCode;
}

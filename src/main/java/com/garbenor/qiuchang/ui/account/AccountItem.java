/*
 * Holds one user-center row: icon resource, label text and optional phone text.
 */
package com.garbenor.qiuchang.ui.account;

public class AccountItem {

	public int 			mIconId;
	public String 		mItemName;
	public String 		mPhone;
}

/*
 * Immutable holder for one list row's two labels and two icon values, set once in the constructor
 * and only read afterward.
 */
package com.garbenor.qiuchang.model;

/**
 * 列表行：左右文字与图标（图标为0表示没有）
 */
public class ListItem {

	private String mLeftText;
	private String mRightText;
	private int mLeftIcon;
	private int mRightIcon;

	public ListItem(String leftText, String rightText, int leftIcon, int rightIcon) {
		mLeftText = leftText;
		mRightText = rightText;
		mLeftIcon = leftIcon;
		mRightIcon = rightIcon;
	}

	/**
	 * The getter names keep the fields' m prefix, so callers use getmLeftText rather than
	 * getLeftText.
	 */
	public String getmLeftText() {
		return mLeftText;
	}

	public String getmRightText() {
		return mRightText;
	}

	public int getmLeftIcon() {
		return mLeftIcon;
	}

	public int getmRightIcon() {
		return mRightIcon;
	}
}

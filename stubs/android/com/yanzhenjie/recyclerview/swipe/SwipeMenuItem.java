// Stand-in for yanzhenjie SwipeRecyclerView: one menu button (background, image, size).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

public class SwipeMenuItem {

	int mBackground, mImage, mWidth, mHeight;

	public SwipeMenuItem(Context context) {
	}

	/**
	 * Keeps only the resource id; the library loads the drawable from its context.
	 */
	public SwipeMenuItem setBackgroundDrawable(int resId) {
		mBackground = resId;
		return this;
	}

	public SwipeMenuItem setImage(int resId) {
		mImage = resId;
		return this;
	}

	public SwipeMenuItem setWidth(int width) {
		mWidth = width;
		return this;
	}

	public SwipeMenuItem setHeight(int height) {
		mHeight = height;
		return this;
	}
}

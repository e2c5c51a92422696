// Stand-in for yanzhenjie SwipeRecyclerView: a RecyclerView whose SwipeMenuAdapter rows get the creator's menus.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeMenuRecyclerView extends RecyclerView {

	public static final int LEFT_DIRECTION = 1;
	public static final int RIGHT_DIRECTION = -1;

	SwipeMenuCreator mCreator;
	OnSwipeMenuItemClickListener mListener;

	public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stored: unlike the library, this stub never builds the creator's menus.
	 */
	public void setSwipeMenuCreator(SwipeMenuCreator creator) {
		mCreator = creator;
	}

	public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
		mListener = listener;
	}
}

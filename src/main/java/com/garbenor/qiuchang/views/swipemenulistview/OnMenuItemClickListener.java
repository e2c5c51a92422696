package com.garbenor.qiuchang.views.swipemenulistview;

/**
 * A tap on item index of the swipe menu of the row at position (an adapter position, header not
 * counted).
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}

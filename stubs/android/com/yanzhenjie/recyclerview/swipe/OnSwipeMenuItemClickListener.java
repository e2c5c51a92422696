// Stand-in for yanzhenjie SwipeRecyclerView: told which menu button of which row was clicked.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
	void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}

// Stand-in for yanzhenjie SwipeRecyclerView: closes an open row menu.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
	void smoothCloseMenu();
}

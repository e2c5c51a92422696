package com.garbenor.qiuchang.views.swipemenulistview;

/**
 * Pull down to refresh, tap the footer to load more.
 */
public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}

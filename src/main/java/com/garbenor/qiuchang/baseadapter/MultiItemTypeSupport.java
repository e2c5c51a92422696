/*
 * Lets an adapter pick a view type and layout per item.
 */
package com.garbenor.qiuchang.baseadapter;

public interface MultiItemTypeSupport<T> {
    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int position, T t);
}

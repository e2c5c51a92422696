/*
 * Puts every view of a ListAdapter into one LinearLayout inside a HorizontalScrollView, and
 * rebuilds that row each time the adapter reports a change. setAdapter registers the observer and
 * fills the row at once.
 */
package com.garbenor.qiuchang.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of an adapter's views that scrolls sideways; it is rebuilt when the adapter's data change.
 * Item clicks get a null parent.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fill();
            }
        });
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Views are built with a null convertView because the old ones have just been removed; child i
     * is always item i, which the click handler relies on.
     */
    private void fill() {
        mRow.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            mRow.addView(mAdapter.getView(i, null, mRow));
            // Passes the position as both position and id, with a null parent. The listener is
            // read when the tap happens, so it has to be set before the user taps.
            mRow.getChildAt(i).setOnClickListener(v -> mListener.onItemClick(null, v, position, position));
        }
    }
}

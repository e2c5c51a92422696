/*
 * Caches a row's child views by id, so QuickAdapter's convert can fetch them on every bind without
 * running findViewById again.
 */
package com.garbenor.qiuchang.baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one QuickAdapter row, looked up once by id.
 */
public class BaseAdapterHelper {
    /**
     * An id missing from the row is stored as null, so each later call for it searches the row
     * again.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    BaseAdapterHelper(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: a wrong V fails with ClassCastException where the caller assigns
        // the result, not here.
        return (V) view;
    }

    public void setText(int viewId, String value) {
        ((TextView) getView(viewId)).setText(value);
    }
}

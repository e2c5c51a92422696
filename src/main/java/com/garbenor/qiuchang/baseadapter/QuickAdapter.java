/*
 * Generic list adapter: getView inflates the layout once for each new row, stores a
 * BaseAdapterHelper as the row's tag, and on every bind passes that helper and the item to the
 * subclass's convert. Counts and items come straight from the backing list, and item ids are
 * simply positions.
 */
package com.garbenor.qiuchang.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one layout, each bound by convert through a BaseAdapterHelper. The two-argument form
 * keeps its own list (addAll, replaceAll); the three-argument form shows the caller's list itself,
 * so the caller's changes show after notifyDataSetChanged.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layoutResId;
    /**
     * With the three-argument constructor this is the caller's own list, so addAll and replaceAll
     * change that list too.
     */
    private final List<T> data;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, new ArrayList<T>());
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the layout's own layout
            // params without adding the row to the parent, which the list view does itself.
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            convertView.setTag(new BaseAdapterHelper(convertView));
        }
        // A recycled row keeps its helper in the tag, so the views it has already looked up stay
        // cached across binds.
        convert((BaseAdapterHelper) convertView.getTag(), getItem(position));
        return convertView;
    }

    public void addAll(List<T> elem) {
        data.addAll(elem);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> elem) {
        // Clearing comes first, so passing the backing list itself as elem leaves the adapter
        // empty.
        data.clear();
        data.addAll(elem);
        notifyDataSetChanged();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);
}

/*
 * Keeps rows in a list that replaceAll swaps wholesale, notifying observers once; positions index
 * the list directly and also serve as ids.
 */
package com.garbenor.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SetBaseAdapter<T> extends BaseAdapter {

	protected List<T> mListObject = new ArrayList<T>();

	public void replaceAll(Collection<? extends T> c) {
		mListObject.clear();
		mListObject.addAll(c);
		notifyDataSetChanged();
	}

	/**
	 * Returns the backing list itself, so changes made through it do not call
	 * notifyDataSetChanged.
	 */
	public List<T> getAllItem() {
		return mListObject;
	}

	@Override
	public int getCount() {
		return mListObject.size();
	}

	@Override
	public Object getItem(int position) {
		return mListObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

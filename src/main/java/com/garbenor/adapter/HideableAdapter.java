package com.garbenor.adapter;

import android.widget.BaseAdapter;

/** One-row section of a {@link SectionAdapter}; subclasses supply the view. */
public abstract class HideableAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

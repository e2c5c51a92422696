/*
 * Renders a single non-clickable empty row whose height is fixed in pixels at construction; the
 * one-row count comes from HideableAdapter.
 */
package com.garbenor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/** One empty, disabled row of the given height: a spacer between sections. */
public class BlankAdapter extends HideableAdapter {

	private final int mHeight;

	public BlankAdapter(int heightPx) {
		mHeight = heightPx;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is the same blank view, so a recycled view is returned untouched;
		// AbsListView.LayoutParams is the params type a list child needs.
		if (convertView == null) {
			convertView = new View(parent.getContext());
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight));
		}
		return convertView;
	}
}

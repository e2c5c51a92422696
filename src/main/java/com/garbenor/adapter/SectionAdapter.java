/*
 * Joins several list adapters into one. Positions and view types are split across sections by
 * walking them in order. A data change in any section is passed on as a change of the whole list.
 */
package com.garbenor.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/** Shows its sections one after another; a change in a section refreshes the whole list. */
public class SectionAdapter extends BaseAdapter {

	private final List<ListAdapter> mSections = new ArrayList<ListAdapter>();

	/**
	 * Registered on each added section, so that section's notifications reach this adapter's own
	 * observers, such as the list view.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	// set by locate(): the section holding a position, and the view types of the sections before it
	private ListAdapter mFound;
	private int mTypeOffset;

	public void addSection(ListAdapter adapter) {
		mSections.add(adapter);
		adapter.registerDataSetObserver(mObserver);
	}

	/**
	 * Walks the sections, subtracting each count until the position falls inside one. It stores
	 * that section in mFound and the summed view-type counts before it in mTypeOffset, and returns
	 * the local position. Example: with sections of 3 rows (1 type) and 1 row (2 types), position
	 * 3 gives section two, local position 0, offset 1.
	 */
	private int locate(int position) {
		mTypeOffset = 0;
		for (ListAdapter a : mSections) {
			if (position < a.getCount()) {
				mFound = a;
				break;
			}
			position -= a.getCount();
			mTypeOffset += a.getViewTypeCount();
		}
		return position;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter a : mSections) {
			count += a.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int i = locate(position);
		return mFound.getItem(i);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the combined position, not the section's own ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int i = locate(position);
		return mFound.getView(i, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (ListAdapter a : mSections) {
			count += a.getViewTypeCount();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int i = locate(position);
		int type = mFound.getItemViewType(i);
		// Negative types such as IGNORE_ITEM_VIEW_TYPE pass through unshifted; others are shifted
		// so the types of different sections never collide.
		return type < 0 ? type : type + mTypeOffset;
	}

	@Override
	public boolean areAllItemsEnabled() {
		for (ListAdapter a : mSections) {
			if (!a.areAllItemsEnabled()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		int i = locate(position);
		return mFound.isEnabled(i);
	}
}

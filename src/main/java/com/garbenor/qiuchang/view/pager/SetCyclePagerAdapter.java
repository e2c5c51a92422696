package com.garbenor.qiuchang.view.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * PagerAdapter that repeats mListObject many times over, so a pager can be swiped round in a
 * cycle. Page views that leave the pager are handed back to getCycleView for reuse.
 */
public abstract class SetCyclePagerAdapter<T> extends PagerAdapter {
	private static final int CYCLES = 1000;

	protected List<T> mListObject = new ArrayList<T>();
	private List<View> mRecycled = new ArrayList<View>();

	/**
	 * @param recycled a page view to reuse, or null
	 * @param pos index into mListObject
	 */
	protected abstract View getCycleView(View recycled, int pos);

	/** Replaces the items; the caller then calls notifyDataSetChanged. */
	public void replaceAll(Collection<? extends T> c) {
		mListObject.clear();
		mListObject.addAll(c);
	}

	@Override
	public int getCount() {
		int size = mListObject.size();
		return size > 1 ? size * CYCLES : size;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = getCycleView(mRecycled.isEmpty() ? null : mRecycled.remove(0), position % mListObject.size());
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		mRecycled.add((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Rebuild every page when the data changes.
		return POSITION_NONE;
	}
}

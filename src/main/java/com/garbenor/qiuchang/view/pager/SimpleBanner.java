package com.garbenor.qiuchang.view.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * Image banner: when its cycling adapter gets new data it moves to the middle of the cycle, so
 * the pages can be swiped both ways.
 */
public class SimpleBanner extends IndicatorViewPager {

	public SimpleBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(final PagerAdapter adapter) {
		super.setAdapter(adapter);
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				setCurrentItem(adapter.getCount() / 2, false);
			}
		});
	}
}

// Stand-in for ConvenientBanner: a small working banner, a ViewPager of holder-made pages with a row of indicator dots, turning by itself once started.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

	public enum PageIndicatorAlign {
		ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
	}

	private final ViewPager mPager;
	private final LinearLayout mIndicator;
	private List<T> mDatas = new ArrayList<>();
	private CBViewHolderCreator mCreator;
	private int[] mIndicatorIds;
	private long mInterval;

	/**
	 * Unlike the library's banner, which loops without end and pauses turning while touched, this
	 * pager has only the data's pages and wraps back: with 3 pages, item 2 turns to (2 + 1) % 3 =
	 * 0; a touch does not stop the turning.
	 */
	private final Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			if (mDatas.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mDatas.size());
			}
			postDelayed(this, mInterval);
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		mPager.setId(View.generateViewId());
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator();
			}
		});
	}

	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		mCreator = holderCreator;
		mDatas = datas;
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mDatas.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Holder holder = mCreator.createHolder();
				View view = holder.createView(getContext());
				holder.UpdateUI(getContext(), position, mDatas.get(position));
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showIndicator();
		return this;
	}

	public ConvenientBanner setPageIndicator(int[] ids) {
		mIndicatorIds = ids;
		showIndicator();
		return this;
	}

	public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | (align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
				: align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
		mIndicator.setLayoutParams(lp);
		return this;
	}

	public ConvenientBanner startTurning(long autoTurningTime) {
		mInterval = autoTurningTime;
		removeCallbacks(mTurn);
		postDelayed(mTurn, autoTurningTime);
		return this;
	}

	public void stopTurning() {
		removeCallbacks(mTurn);
	}

	private void showIndicator() {
		mIndicator.removeAllViews();
		if (mIndicatorIds == null) {
			return;
		}
		for (int i = 0; i < mDatas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 5, 5, 5);
			dot.setImageResource(mIndicatorIds[i == mPager.getCurrentItem() ? 1 : 0]);
			mIndicator.addView(dot);
		}
	}
}

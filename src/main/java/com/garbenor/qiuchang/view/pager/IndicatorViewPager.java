package com.garbenor.qiuchang.view.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.garbenor.utils.SystemUtils;

/**
 * ViewPager that draws one dot per real page at its bottom, the current one opaque, when the
 * adapter is an IndicatorPageAdapter with more than one page.
 */
public class IndicatorViewPager extends ViewPager {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndicatorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(!(getAdapter() instanceof IndicatorPageAdapter)){
			return;
		}
		int count = ((IndicatorPageAdapter) getAdapter()).getPageCount();
		if(count < 2){
			return;
		}
		int gap = SystemUtils.dipToPixel(getContext(), 12);
		float x = getScrollX() + (getWidth() - (count - 1) * gap) / 2f;
		float y = getHeight() - gap;
		for(int i = 0; i < count; i++){
			mPaint.setColor(i == getCurrentItem() % count ? Color.WHITE : 0x80FFFFFF);
			canvas.drawCircle(x + i * gap, y, gap / 4f, mPaint);
		}
	}

	public interface IndicatorPageAdapter {
		int getPageCount();
	}
}

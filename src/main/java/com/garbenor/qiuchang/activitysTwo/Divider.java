/*
 * Reserves the drawable's intrinsic height beneath each item and draws it there across the list's
 * width minus its horizontal padding, so rows are separated by a line of that height.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the drawable, at its own height, under each row of a vertical RecyclerView.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public Divider(Context context, int resId) {
        // Context.getDrawable needs API 21 or later.
        mDivider = context.getDrawable(resId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Only attached children are drawn, so the line follows visible rows. Its top is each
            // row's bottom edge, inside the space that getItemOffsets reserved.
            int top = parent.getChildAt(i).getBottom();
            mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }
}

/*
 * A LinearLayout of five ImageView stars that also handles their clicks: a tap turns the tapped
 * star's position into a count, redraws through setStar and passes the count on.
 */
package com.garbenor.qiuchang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Five stars; tapping the n-th lights the first n and reports n (1-5). Five are lit at first.
 */
public class RatingBar extends LinearLayout implements View.OnClickListener {
    private OnRatingChangeListener mListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            star.setOnClickListener(this);
            addView(star);
        }
        setStar(5);
    }

    public void setStar(int count) {
        for (int i = 0; i < 5; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < count ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tapped star's position plus one, so the third star gives 3. The listener must be set
        // before any tap.
        int count = indexOfChild(v) + 1;
        setStar(count);
        mListener.onRatingChange(count);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(int RatingCount);
    }
}

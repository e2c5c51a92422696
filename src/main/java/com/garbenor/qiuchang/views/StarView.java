package com.garbenor.qiuchang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The five-star score of an evaluation: setClickImageId lights that many stars, setClick(false)
 * makes it read-only, and a tap reports the star's index (0-4).
 */
public class StarView extends RatingBar {
    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickImageId(int count) {
        setStar(count);
    }

    public void setClick(boolean click) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(click);
        }
    }

    public void setmStarItemClickListener(OnStarItemClickListener listener) {
        setOnRatingChangeListener(count -> listener.onItemClick(getChildAt(count - 1), count - 1));
    }

    public interface OnStarItemClickListener {
        void onItemClick(View view, int i);
    }
}

package com.garbenor.qiuchang.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A row of stars showing star; a tap reports the new count to the listener.
 */
public class TeamScorePopupWindow extends PopupWindow {
    public TeamScorePopupWindow(int star, Activity activity, RatingBar.OnRatingChangeListener listener) {
        super(new RatingBar(activity, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RatingBar bar = (RatingBar) getContentView();
        bar.setStar(star);
        bar.setOnRatingChangeListener(listener);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}

package com.garbenor.qiuchang.views.swipemenulistview;

import android.content.Context;

/**
 * One swipe-menu button: a background, an icon and a width in pixels.
 */
public class SwipeMenuItem {
    int background;
    int icon;
    int width;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int resId) {
        background = resId;
    }

    public void setIcon(int resId) {
        icon = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

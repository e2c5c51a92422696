package com.garbenor.qiuchang.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width popup of one layout whose views with the given ids report taps to the listener (the
 * listener dismisses it). A tap outside or Back also closes it.
 */
public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow(Context context, int layoutId, View.OnClickListener listener, int... ids) {
        super(LayoutInflater.from(context).inflate(layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        for (int id : ids) {
            getContentView().findViewById(id).setOnClickListener(listener);
        }
    }
}

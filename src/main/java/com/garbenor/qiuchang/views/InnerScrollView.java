package com.garbenor.qiuchang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView that holds a page of InnerListViews.
 */
public class InnerScrollView extends ScrollView {
    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.garbenor.qiuchang.adpters;

import android.view.View;

import java.util.ArrayList;

/**
 * Pages that are ready-made views, one per page.
 */
public class RecordPagerAdapter extends PersonInfoPagerAdapter {
    public RecordPagerAdapter(ArrayList<View> views) {
        super(views);
    }
}

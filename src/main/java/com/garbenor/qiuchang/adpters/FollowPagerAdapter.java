package com.garbenor.qiuchang.adpters;

import android.view.View;

import java.util.ArrayList;

/**
 * Pages that are ready-made views, one per page.
 */
public class FollowPagerAdapter extends PersonInfoPagerAdapter {
    public FollowPagerAdapter(ArrayList<View> views) {
        super(views);
    }
}

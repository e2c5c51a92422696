/*
 * Shows each activity's title in the platform's one-line list item; QuickAdapter handles row reuse
 * and calls convert once per visible row.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;

import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.entitys.MatchsForActivitysBean;

import java.util.ArrayList;

/**
 * One row per activity: its title. Shows the caller's list itself.
 */
public class MatchsForActivitysAdapter extends QuickAdapter<MatchsForActivitysBean> {
    public MatchsForActivitysAdapter(Context context, ArrayList<MatchsForActivitysBean> matchsForActivitysBeens) {
        super(context, android.R.layout.simple_list_item_1, matchsForActivitysBeens);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MatchsForActivitysBean item) {
        // A null title leaves the row blank, since TextView.setText shows null as empty text.
        helper.setText(android.R.id.text1, item.getTitle());
    }
}

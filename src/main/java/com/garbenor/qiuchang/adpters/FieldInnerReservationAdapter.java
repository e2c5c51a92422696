/*
 * Lists bookable slots in the platform's one-line list item, formatting each slot's start time
 * through TimeUtil in the convert hook that QuickAdapter calls per row.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;

import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.entitys.OrderInfoBean;
import com.garbenor.qiuchang.utils.TimeUtil;

import java.util.List;

/**
 * One row per bookable slot of a court: its start time.
 */
public class FieldInnerReservationAdapter extends QuickAdapter<OrderInfoBean.Order> {
    public FieldInnerReservationAdapter(Context context, List<OrderInfoBean.Order> orders) {
        super(context, android.R.layout.simple_list_item_1, orders);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, OrderInfoBean.Order item) {
        // Only the start is shown, formatted with a pattern that goes down to minutes.
        helper.setText(android.R.id.text1, TimeUtil.timeToStr(item.getStart_time(), "yyyy-MM-dd HH:mm"));
    }
}

/*
 * Fills the platform's two-line list item, one row per referee, through the convert hook that
 * QuickAdapter calls for each visible row.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;

import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.entitys.BookingJudgeBean;

import java.util.ArrayList;

/**
 * One row per referee: name and price. Shows the caller's list itself.
 */
public class BookingJudgeAdapter extends QuickAdapter<BookingJudgeBean> {
    public BookingJudgeAdapter(Context context, ArrayList<BookingJudgeBean> bookingJudgeBeens) {
        super(context, android.R.layout.simple_list_item_2, bookingJudgeBeens);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, BookingJudgeBean item) {
        helper.setText(android.R.id.text1, item.getName());
        // The fee line is built by concatenation around the price, so a price of 50 reads 裁判费：50元.
        helper.setText(android.R.id.text2, "裁判费：" + item.getPrice() + "元");
    }
}

/*
 * An AlertDialog made of NumberPickers. The day wheel is labelled with the dates start plus
 * 0..maxDays, and the hour wheel is laid out only when withHour is set. OK adds the chosen day
 * offset to a copy of start and sends the text and the status {day index, hour} to the listener.
 * setStatus puts both wheels back to a saved status.
 */
package com.garbenor.qiuchang.views.datedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks one of the days start .. start + maxDays and, with withHour, an hour. The choice is reported
 * as "yyyy-MM-dd-HH" (without the hour picker the hour of start), with the status {day index, hour}
 * that setStatus takes back to reopen on the same choice.
 */
public class DateDialog extends AlertDialog {
    private final Calendar mStart = Calendar.getInstance();
    private final NumberPicker mDayPicker;
    private final NumberPicker mHourPicker;
    private OnDateChooseEndListener mListener;

    /**
     * @param start epoch seconds as text
     */
    public DateDialog(Context context, boolean withHour, String start, int maxDays) {
        super(context);
        // start is in seconds since the epoch and Calendar takes milliseconds; parseLong throws on
        // text that is not a number.
        mStart.setTimeInMillis(Long.parseLong(start) * 1000);
        // There is one label per offset 0..maxDays, which matches the day wheel's range, since its
        // minimum stays 0.
        String[] days = new String[maxDays + 1];
        for (int i = 0; i <= maxDays; i++) {
            Calendar c = (Calendar) mStart.clone();
            c.add(Calendar.DAY_OF_MONTH, i);
            days[i] = String.format("%d月%d日", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        }
        mDayPicker = new NumberPicker(context);
        mDayPicker.setMaxValue(maxDays);
        mDayPicker.setDisplayedValues(days);
        mHourPicker = new NumberPicker(context);
        mHourPicker.setMaxValue(23);
        mHourPicker.setFormatter(value -> String.format("%02d:00", value));
        // The hour wheel starts at start's hour. When the wheel is not shown it keeps that hour,
        // so OK reports it.
        mHourPicker.setValue(mStart.get(Calendar.HOUR_OF_DAY));

        LinearLayout ll = new LinearLayout(context);
        ll.addView(mDayPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (withHour) {
            ll.addView(mHourPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setView(ll);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            Calendar c = (Calendar) mStart.clone();
            c.add(Calendar.DAY_OF_MONTH, mDayPicker.getValue());
            // Works on a copy, so mStart never moves. With day index 2 and hour 9, the text is
            // start's date plus two days with -09 added, and the status is {2, 9}.
            mListener.onDateChooseEnd(String.format("%d-%02d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH), mHourPicker.getValue()), new int[]{mDayPicker.getValue(), mHourPicker.getValue()});
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public DateDialog(Context context, boolean withHour, String start, int maxDays, String title) {
        this(context, withHour, start, maxDays);
        setTitle(title);
    }

    public void setBg(int resId) {
        getWindow().setBackgroundDrawableResource(resId);
    }

    public void setStatus(int[] status) {
        mDayPicker.setValue(status[0]);
        mHourPicker.setValue(status[1]);
    }

    public void setOnDateChooseEndListener(OnDateChooseEndListener listener) {
        mListener = listener;
    }

    public interface OnDateChooseEndListener {
        void onDateChooseEnd(String date, int[] status);
    }
}

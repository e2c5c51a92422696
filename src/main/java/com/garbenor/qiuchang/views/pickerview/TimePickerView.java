/*
 * A BasePickerView of NumberPicker wheels for year, month and day, plus hour and minute for
 * Type.ALL, each label ending in its unit character. The day wheel's range is never set directly:
 * fitDays derives it from the stored day bounds and the year and month shown, and it runs after
 * every wheel change and every range change that affects days. Confirming builds a Date from the
 * wheels and passes it to the listener.
 */
package com.garbenor.qiuchang.views.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheels for year, month and day (YEAR_MONTH_DAY; the time picked is 00:00), plus hour and minute
 * (ALL). Each setRangeFor* bounds its own wheel; an end past the real limit (12 months, the days of
 * the month shown, 23 hours) stops at that limit.
 */
public class TimePickerView extends BasePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    private static final String UNITS = "年月日时分";
    private final NumberPicker[] mWheels;
    private int mDayStart = 1;
    private int mDayEnd = 31;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        // Type.ALL gets five wheels and YEAR_MONTH_DAY the first three; a wheel's index picks its
        // unit character from UNITS.
        mWheels = new NumberPicker[type == Type.ALL ? 5 : 3];
        for (int i = 0; i < mWheels.length; i++) {
            final String unit = UNITS.substring(i, i + 1);
            mWheels[i] = new NumberPicker(context);
            mWheels[i].setFormatter(value -> value + unit);
            mWheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> fitDays());
            mBody.addView(mWheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setRange(0, 1900, 2100);
        setRange(1, 1, 12);
        if (type == Type.ALL) {
            setRange(3, 0, 23);
            setRange(4, 0, 59);
        }
        fitDays();
    }

    public void setRangeForYear(int startYear, int endYear) {
        setRange(0, startYear, endYear);
        fitDays();
    }

    public void setRangeForMonth(int startMonth, int endMonth) {
        setRange(1, startMonth, Math.min(endMonth, 12));
        fitDays();
    }

    public void setRangeForDay(int startDay, int endDay) {
        mDayStart = startDay;
        mDayEnd = endDay;
        fitDays();
    }

    /**
     * Only for Type.ALL, since it indexes the hour wheel.
     */
    public void setRangeForHour(int startHour, int endHour) {
        setRange(3, startHour, Math.min(endHour, 23));
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        // Values go in wheel order with fitDays after each, so the day range already fits the new
        // year and month when the day is set. Moving from a 28-day month to a 31-day one, day 31
        // is kept rather than cut to 28.
        for (int i = 0; i < mWheels.length; i++) {
            mWheels[i].setValue(values[i]);
            fitDays();
        }
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : mWheels) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfirm() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the fields that are not set, so YEAR_MONTH_DAY gives 00:00; Calendar
        // counts months from 0, hence the -1.
        c.clear();
        c.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, mWheels[2].getValue());
        if (mWheels.length == 5) {
            c.set(Calendar.HOUR_OF_DAY, mWheels[3].getValue());
            c.set(Calendar.MINUTE, mWheels[4].getValue());
        }
        mListener.onTimeSelect(c.getTime());
    }

    private void setRange(int wheel, int start, int end) {
        mWheels[wheel].setMinValue(start);
        mWheels[wheel].setMaxValue(end);
    }

    /**
     * Bounds the day wheel by the day range and the length of the month shown.
     */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, 1);
        // The start is capped at the end so the range is never inverted. With days 30 to 31 in a
        // 29-day February, the wheel offers only 29.
        int end = Math.min(mDayEnd, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        setRange(2, Math.min(mDayStart, end), end);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}

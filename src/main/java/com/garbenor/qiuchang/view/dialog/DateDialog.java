package com.garbenor.qiuchang.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.garbenor.qiuchang.utils.DateFormatUtils;

import java.util.Calendar;

/**
 * Picks a day among the DAYS days starting with "now" and, with withHour, an hour. The choice is
 * reported as "yyyy-M-dd-HH"; without the hour picker the hour of "now" is used. The status array
 * {day index, hour} can be fed back through setStatus to reopen on the same choice.
 */
public class DateDialog extends AlertDialog implements DialogInterface.OnClickListener {
	public static final int DAYS = 7;

	private Calendar mNow = Calendar.getInstance();
	private NumberPicker mDayPicker;
	private NumberPicker mHourPicker;
	private OnDateChooseEndListener mListener;

	/**
	 * @param now epoch seconds as text
	 */
	public DateDialog(Context context, boolean withHour, String now) {
		super(context);
		mNow.setTimeInMillis(Long.parseLong(now) * 1000);
		String[] days = new String[DAYS];
		for(int i = 0; i < DAYS; i++){
			days[i] = DateFormatUtils.getMonthDay(String.valueOf(Long.parseLong(now) + i * 86400L));
		}
		mDayPicker = new NumberPicker(context);
		mDayPicker.setMinValue(0);
		mDayPicker.setMaxValue(DAYS - 1);
		mDayPicker.setDisplayedValues(days);
		String[] hours = new String[24];
		for(int i = 0; i < 24; i++){
			hours[i] = String.format("%02d:00", i);
		}
		mHourPicker = new NumberPicker(context);
		mHourPicker.setMinValue(0);
		mHourPicker.setMaxValue(23);
		mHourPicker.setDisplayedValues(hours);
		mHourPicker.setValue(mNow.get(Calendar.HOUR_OF_DAY));

		LinearLayout ll = new LinearLayout(context);
		ll.addView(mDayPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if(withHour){
			ll.addView(mHourPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		setView(ll);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	public void setStatus(int[] status) {
		mDayPicker.setValue(status[0]);
		mHourPicker.setValue(status[1]);
	}

	public DateDialog setOnDateChooseEndListener(OnDateChooseEndListener listener) {
		mListener = listener;
		return this;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Calendar c = (Calendar) mNow.clone();
		c.add(Calendar.DAY_OF_MONTH, mDayPicker.getValue());
		String date = String.format("%d-%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), mHourPicker.getValue());
		mListener.onDateChooseEnd(date, new int[]{mDayPicker.getValue(), mHourPicker.getValue()});
	}

	public interface OnDateChooseEndListener {
		void onDateChooseEnd(String date, int[] status);
	}
}

/*
 * A header view with previous-day and next-day buttons and a date label, for a host adapter that
 * can hide it. The two-argument constructor inflates one view and binds the annotated fields to
 * it. getView then returns that same view for every position. updateUI must be called after
 * construction to attach the shared listener and show the date.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.qiuchang.R;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PickDateNoHourAdapter extends HideableAdapter{
	
	@ViewInject(id = R.id.btn_pre_day)
	Button mButtonPreDay;
	
	@ViewInject(id = R.id.btn_next_day)
	Button mButtonNextDay;
	
	@ViewInject(id = R.id.tv_date)
	TextView mTextViewDate;
	
	@ViewInject(id = R.id.rl_container)
	RelativeLayout mRelaPickDate;
	
	protected Context mContext;
	/**
	 * One listener serves the container, both buttons and any other click, so it has to tell them
	 * apart by the clicked view's id.
	 */
	protected View.OnClickListener mListener;
	protected View mConvertView;
	public PickDateNoHourAdapter(Context context) {
		mContext = context;
	}
	public PickDateNoHourAdapter(Context context,View.OnClickListener listener) {
		mContext = context;
    	mListener = listener;
    	// The view is built once here and reused for the adapter's whole life.
    	mConvertView = SystemUtils.inflate(mContext, R.layout.adapter_pick_date_nohour);
    	FinalActivity.initInjectedView(this, mConvertView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Position and convertView are ignored; the same instance is handed back each time.
		return mConvertView;
	}
	public void updateUI(String date){
		// Listeners are reattached on every update, so a listener stored at construction only
		// takes effect after the first call.
		mRelaPickDate.setOnClickListener(mListener);
    	mButtonPreDay.setOnClickListener(mListener);
    	mButtonNextDay.setOnClickListener(mListener);
    	mTextViewDate.setText(date);

	}
}

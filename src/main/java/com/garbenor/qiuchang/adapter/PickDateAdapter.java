/*
 * List adapter for date-picker rows. Each DateTime supplies the date and time text, and the row's
 * container and its previous-day and next-day buttons all report clicks to one shared listener.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.qiuchang.R;
import com.garbenor.utils.SystemUtils;

public class PickDateAdapter extends SetBaseAdapter<PickDateAdapter.DateTime> {
	
	/**
	 * A non-static inner class, so instances must be created through an adapter instance, as in
	 * adapter.new DateTime().
	 */
	public class DateTime{
		public String mDate;
		public String mTime;
	}
	
	protected Context mContext;;
	protected View.OnClickListener mListener;

	public PickDateAdapter(Context context) {
		mContext = context;
	}

	public PickDateAdapter(Context context, View.OnClickListener l){
		mContext = context;
		mListener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(mContext, R.layout.adapter_pick_date);
		}

		RelativeLayout rlPickDate = (RelativeLayout) convertView.findViewById(R.id.rl_container);
		Button btnPreDay = (Button) convertView.findViewById(R.id.btn_pre_day);
		Button btnNextDay = (Button) convertView.findViewById(R.id.btn_next_day);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);

		// One listener handles all three views, so it has to branch on the clicked view's id; with
		// the one-argument constructor it is null.
		rlPickDate.setOnClickListener(mListener);
		btnPreDay.setOnClickListener(mListener);
		btnNextDay.setOnClickListener(mListener);

		DateTime dateTime = mListObject.get(position);
		
		tvDate.setText(dateTime.mDate);
		tvTime.setText(dateTime.mTime);
		
		return convertView;
	}

}

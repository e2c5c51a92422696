/*
 * Renders each Tournament from the inherited item list as a card with title, cover, address,
 * deadline and an enrollment status label. Clicks on the notice, rank and enroll areas are turned
 * into OnClickCallback calls that pass the item and a destination string. The enroll area sends
 * "enroll" only when enrollment is open; otherwise it sends "detail". Rows are recycled, so every
 * listener and label is set again on each getView call.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Tournament;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.utils.SystemUtils;

public class TournamentListAdapter extends SetBaseAdapter<Tournament>{
	public static final String TAG = "TourListAda";
	protected Context mContext;
	/**
	 * It is called for every click with one of "notice", "rank", "enroll" or "detail"; the
	 * constructor does not check it for null.
	 */
	protected OnClickCallback mCallback;
	
	public TournamentListAdapter(Context context, OnClickCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = SystemUtils.inflate(mContext, R.layout.adapter_tournament_list);
		}
		
		TextView tv_tour_title = (TextView)convertView.findViewById(R.id.tv_tour_title);
		ImageView iv_tour_image = (ImageView)convertView.findViewById(R.id.iv_tour_image);
		TextView tv_tour_addr = (TextView)convertView.findViewById(R.id.tv_tour_addr);
		TextView tv_tour_deadline = (TextView)convertView.findViewById(R.id.tv_tour_deadline);
		
		TextView tv_tour_enroll = (TextView)convertView.findViewById(R.id.tv_tour_enroll);
		
		LinearLayout ll_to_notice = (LinearLayout)convertView.findViewById(R.id.ll_to_notice);
		LinearLayout ll_to_rank = (LinearLayout)convertView.findViewById(R.id.ll_to_rank);
		LinearLayout ll_to_enroll = (LinearLayout)convertView.findViewById(R.id.ll_to_enroll);
		
		// New listeners are created on each call and capture the final position. This replaces a
		// recycled row's old listener, which would point to a different item.
		ll_to_notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is looked up at click time, so it reflects the list as it is when the
				// click happens.
				mCallback.onClick(mListObject.get(position), "notice");
			}
		});
		ll_to_rank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.onClick(mListObject.get(position), "rank");
			}
		});
		
		
		Tournament item = mListObject.get(position);	
		tv_tour_title.setText(item.name);
		
		XApplication.setBitmap(iv_tour_image,item.cover_image,R.drawable.default_banner_image);
		
		tv_tour_addr.setText(item.address);
		
		String dateStr = DateFormatUtils. getYearMonthDay(item.apply_end_time);
		tv_tour_deadline.setText(dateStr);
		

		// Despite its name, this flag is true only when enrollment is open.
		boolean	isMember  = false;;
		// Status is chosen in priority order: already joined, then deadline passed, then no places
		// remaining, then open.
		if(item.is_join){
			tv_tour_enroll.setText(R.string.label_enrolled);	
		}else{
			// apply_end_time is epoch seconds held as a decimal string, and text that is not
			// numeric throws NumberFormatException here. Current milliseconds are divided by 1000
			// so both sides use seconds. For example, a deadline of 1000 with a clock reading of
			// 2000000 ms (2000 s) yields the cannot-enroll label.
			if(Long.valueOf(item.apply_end_time)<(System.currentTimeMillis()/1000)){
				tv_tour_enroll.setText( R.string.label_cannot_enroll );
			}else if(item.remain<=0){
				tv_tour_enroll.setText( R.string.label_full_enroll );			
			}else{

				tv_tour_enroll.setText( R.string.label_enroll );
				isMember = true;
			}
		}
		
		
		// The enroll area always gets a listener, so a reused row never keeps the "enroll" action
		// from an item that was open.
		if(isMember){
			ll_to_enroll.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					mCallback.onClick(mListObject.get(position),"enroll");
				}
			});
		}else{
			ll_to_enroll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallback.onClick(mListObject.get(position),"detail");
				}
			});
		}
		
		
		return convertView;
	}

	/**
	 * Delivers the clicked tournament together with a string naming the requested destination.
	 */
	public static interface OnClickCallback{
		public void onClick(Tournament item, String to);
	}
	
}

/*
 * Renders each TimeRange from the inherited item list as a row with start and end time, price, an
 * order-status label and a booking checkbox image. Rows are recycled, and each call resets every
 * view it touches. That way a reused row never keeps state from the item it showed before. Times
 * are formatted through DateFormatUtils.getHourMinute, and colors and drawables come from the
 * context's resources.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.TimeRange;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.utils.SystemUtils;

public class TimeRangeAdapter extends SetBaseAdapter<TimeRange>{
	
	public static final String TAG = "TimeRange";

    protected Context mContext;

    
    public TimeRangeAdapter(Context context) {
    	mContext = context;
    	
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
    		convertView = SystemUtils.inflate(mContext, R.layout.adapter_time_range);
    	}
		
		LinearLayout ll_range_wrapper = (LinearLayout) convertView.findViewById(R.id.ll_range_wrapper);
		RelativeLayout rl_range = (RelativeLayout) convertView.findViewById(R.id.rl_range);
		TextView tv_start_time = (TextView)convertView.findViewById(R.id.tv_start_time);
		TextView tv_end_time = (TextView)convertView.findViewById(R.id.tv_end_time);
		TextView tv_price = (TextView)convertView.findViewById(R.id.tv_price);
		ImageView iv_book = (ImageView)convertView.findViewById(R.id.iv_book);
		TextView tv_order_lab = (TextView)convertView.findViewById(R.id.tv_order_lab);
		
		// mListObject comes from SetBaseAdapter, and position must be within its bounds.
		TimeRange item = mListObject.get(position);
		
		// The string "0" marks a free slot: it gets a green label and a visible booking icon. Any
		// other value, including "1", shows the ordered label in the secondary color. The icon is
		// then set INVISIBLE rather than GONE, so the row layout keeps its width.
		if(item.is_order.equals("0")){
			tv_order_lab.setText(R.string.label_unorder);
			tv_order_lab.setTextColor(mContext.getResources().getColor(R.color.primary_green));
			iv_book.setVisibility(View.VISIBLE);
		}else{
			tv_order_lab.setText(R.string.label_orderd);
			tv_order_lab.setTextColor(mContext.getResources().getColor(R.color.sub_desc));
			iv_book.setVisibility(View.INVISIBLE);

		}
		tv_start_time.setText( DateFormatUtils. getHourMinute(item.start_time) );
		// The end time is shown with a fixed text suffix appended after the formatted hour and
		// minute.
		tv_end_time.setText( DateFormatUtils. getHourMinute(item.end_time)+"结束" );
		// The price is shown as given, with a currency sign in front and no number formatting.
		tv_price.setText("￥"+item.price);
		
		// The image is set in both branches, even though it is hidden for ordered slots, so a
		// recycled view always matches the current item's booked flag.
		if(item.booked){
			Drawable d = mContext.getResources().getDrawable(R.drawable.gen_checked);
			iv_book.setImageDrawable(d);			
		}else{
			Drawable d = mContext.getResources().getDrawable(R.drawable.gen_checke);
			iv_book.setImageDrawable(d);			
		}
		
		return convertView;
	}

}

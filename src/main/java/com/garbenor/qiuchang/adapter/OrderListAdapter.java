/*
 * List adapter for order rows. Each row shows a thumbnail, name, type, price and a date with start
 * and end times, plus a status badge chosen from the order's status code.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.SubOrder;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.utils.SystemUtils;

public class OrderListAdapter extends SetBaseAdapter<SubOrder> {
	protected Context mContext;;
	
	public OrderListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(mContext, R.layout.adapter_order);
		}
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tvBg = (TextView) convertView.findViewById(R.id.tv_bg);
		TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		
		SubOrder subOrder = mListObject.get(position);
		// Each status code from "1" to "6" picks a string resource; "2" hides the background and
		// clears the text. Any other value, including null, leaves tvBg and tvStatus as they
		// already were.
		if("1".equals(subOrder.status)){
			tvBg.setVisibility(View.VISIBLE);
			tvStatus.setText(mContext.getString(R.string.pay_wait));
			tvStatus.setTextColor(Color.WHITE);
		}else if("2".equals(subOrder.status)){
			tvBg.setVisibility(View.GONE);
			tvStatus.setText("");
		}else if("3".equals(subOrder.status)){
			tvBg.setVisibility(View.VISIBLE);
			tvStatus.setText(mContext.getText(R.string.pay_refund));
			// Only code "3" uses primary_green_light; the other codes that show text use white,
			// and "2" leaves the colour unchanged.
			tvStatus.setTextColor(mContext.getResources().getColor(R.color.primary_green_light));
		}else if("4".equals(subOrder.status)){
			tvBg.setVisibility(View.VISIBLE);
			tvStatus.setText(mContext.getText(R.string.pay_refund_over));
			tvStatus.setTextColor(Color.WHITE);
		}else if("5".equals(subOrder.status)){
			tvBg.setVisibility(View.VISIBLE);
			tvStatus.setText(mContext.getText(R.string.pay_giveup));
			tvStatus.setTextColor(Color.WHITE);
		}else if("6".equals(subOrder.status)){
			tvBg.setVisibility(View.VISIBLE);
			tvStatus.setText(mContext.getText(R.string.pay_occupied));
			tvStatus.setTextColor(Color.WHITE);
		}
		
		XApplication.setBitmap(ivIcon, subOrder.image_thumb, R.drawable.default_image);
		tvName.setText(subOrder.name);
		tvType.setText(subOrder.type);
		// Shown as the yuan sign followed by the raw price string, e.g. price "120" becomes
		// "￥120".
		tvPrice.setText("￥" + subOrder.price);
		String start_time = subOrder.start_time;
		String end_time = subOrder.end_time;
		
		// Builds the start day, a space, then the start and end clock times joined by "~"; a slot
		// from 09:00 to 10:00 ends in "09:00~10:00". Both times are formatted by DateFormatUtils
		// from the raw strings.
		tvDate.setText(DateFormatUtils.getYearMonthDay(start_time)+" "+DateFormatUtils.getHourMinute(start_time)+"~"+DateFormatUtils.getHourMinute(end_time));
		return convertView;
	}
}

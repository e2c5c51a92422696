/*
 * Binds each Course in the adapter's list to one row of the adapter_course layout, reusing a
 * recycled row when the list view passes one in. getView looks up the six child views by id on
 * every call and then fills them from the item at that position. The layout must therefore hold
 * every id looked up here, or the matching setText call fails on a null view.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.utils.SystemUtils;

/**
 * Court rows showing thumbnail, name, type, address, price and distance.
 */
public class CourseListAdapter extends SetBaseAdapter<Course> {
	/**
	 * Used only to inflate new rows in the code shown; it is protected so subclasses such as
	 * CourseDateListAdapter share it.
	 */
	protected Context mContext;

	public CourseListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(mContext, R.layout.adapter_course);
		}
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
		TextView tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		TextView tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);

		// mListObject comes from SetBaseAdapter, so position must be below that list's size.
		Course course = mListObject.get(position);
		XApplication.setBitmap(ivIcon, course.image_thumb, R.drawable.default_image);
		tvName.setText(course.name);
		tvType.setText(course.type);
		tvAddr.setText(course.address);
		// The yuan sign is prefixed by string concatenation, so a price of 120 shows as ￥120.
		tvPrice.setText("￥" + course.price);
		tvDistance.setText(course.distance);
		return convertView;
	}
}

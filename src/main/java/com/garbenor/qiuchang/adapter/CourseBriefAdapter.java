/*
 * List adapter for course summaries: each row shows the course name, a thumbnail loaded through
 * XApplication.setBitmap with default_image as the fallback, and the course intro.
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

public class CourseBriefAdapter extends SetBaseAdapter<Course> {
	protected Context mContext;;
	
	public CourseBriefAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when no recycled view is passed; all three views are rebound on
		// every call, so recycled rows show the current course.
		if(convertView == null){
			convertView = SystemUtils.inflate(mContext, R.layout.adapter_course_brief);
		}
		
		TextView tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
		ImageView imPic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
		
		Course course = mListObject.get(position);
		tvCourseName.setText(course.name);
		XApplication.setBitmap(imPic, course.image_thumb, R.drawable.default_image);
		tvDescription.setText(course.intro);
		
		return convertView;
	}

}

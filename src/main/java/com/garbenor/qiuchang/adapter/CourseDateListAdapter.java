package com.garbenor.qiuchang.adapter;

import android.content.Context;

/**
 * Rows of the courts free at the chosen time. Each item carries the once_id and price of its
 * slot; the row is the same as a court row.
 */
public class CourseDateListAdapter extends CourseListAdapter {

	public CourseDateListAdapter(Context context) {
		super(context);
	}
}

/*
 * Binds each Notice in the list held by SetBaseAdapter to a row from adapter_notice. Recycled rows
 * are reused, and the image loads with a default placeholder.
 */
package com.garbenor.qiuchang.ui.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.utils.SystemUtils;

/**
 * Notice rows showing image, title, intro, date and read count.
 */
public class NoticeAdapter extends SetBaseAdapter<Notice> {
	/**
	 * Used both to inflate rows and to format the read-count text.
	 */
	protected Context mContext;

	public NoticeAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when the list offers no recycled row; a reused row keeps its layout and
		// just gets new values below.
		if(convertView == null){
			convertView = SystemUtils.inflate(mContext, R.layout.adapter_notice);
		}
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
		TextView tvRead = (TextView) convertView.findViewById(R.id.tv_read);

		// mListObject comes from SetBaseAdapter, and position must be within its size.
		Notice notice = mListObject.get(position);
		XApplication.setBitmap(ivImage, notice.image, R.drawable.default_image);
		tvTitle.setText(notice.title);
		tvIntro.setText(notice.intro);
		// create_time is epoch seconds as text.
		tvDate.setText(DateFormatUtils.getYearMonthDay(notice.create_time));
		// The read count fills the argument of the notice_read_num format string.
		tvRead.setText(mContext.getString(R.string.notice_read_num, notice.read_num));
		return convertView;
	}
}

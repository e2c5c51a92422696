/*
 * A single tournament summary header with cover image, title, address and application deadline,
 * shown by a hideable host adapter. The constructor inflates the layout once and fills the
 * annotated public fields. getView returns that fixed view for any position. updateUI copies a
 * Tournament into it whenever new detail data arrives.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Tournament;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TournamentDetailBriefAdapter extends HideableAdapter{
	
	/**
	 * The public view fields are injected from the inflated layout and can also be reached
	 * directly by callers.
	 */
	@ViewInject(id = R.id.iv_detail_image)
	public ImageView mImageViewPic;
	
	@ViewInject(id = R.id.tv_detail_title)
	public TextView mTextViewTitle;
	
	@ViewInject(id = R.id.tv_detail_addr)
	public TextView mTextViewAddr;
	
	@ViewInject(id = R.id.tv_detail_deadline)
	public TextView mTextViewDeadline;
	
	protected View mConvertView;
	protected Context mContext;
	
	public static final String TAG = "detailbrief";
	public TournamentDetailBriefAdapter(Context context) {
		mContext = context;
		// Inflating in the constructor means the fields are ready before updateUI is first called.
		mConvertView = SystemUtils.inflate(context, R.layout.item_tournament_detail_brief);
		FinalActivity.initInjectedView(this, mConvertView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return mConvertView;
	}

	public void updateUI(Tournament detail){
		// XApplication.setBitmap loads the cover into the image view, with default_banner_image
		// passed as the fallback resource.
		XApplication.setBitmap(mImageViewPic, detail.cover_image, R.drawable.default_banner_image);
		mTextViewTitle.setText(detail.name);
		mTextViewAddr.setText(detail.address);
		
		// The deadline shows only year, month and day, formatted from apply_end_time.
		String dateStr = DateFormatUtils.getYearMonthDay(detail.apply_end_time);
		mTextViewDeadline.setText(dateStr);
	}
}

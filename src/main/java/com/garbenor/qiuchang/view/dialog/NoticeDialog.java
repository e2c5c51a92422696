/*
 * Displays a Notice's title, image and intro text, and hands clicks on its button and on its main
 * layout to one caller-supplied listener. The dialog does not dismiss itself on those clicks, so
 * closing it or acting on the notice is left to the listener, which can tell the two sources apart
 * by the view it receives.
 */
package com.garbenor.qiuchang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.ui.notice.Notice;

public class NoticeDialog extends Dialog {
	protected Context mContext;
	protected Notice mNotice;
	protected ImageView mImageView;
	protected LinearLayout mLinearLayout;
	protected TextView mTextViewTitle,mTextViewIntro;
	protected Button mButton;
	protected View.OnClickListener mListener;

	public NoticeDialog(Context context,Notice notice,View.OnClickListener listener) {
		super(context, R.style.dialog);
		this.setContentView(R.layout.xdialog_notice);
		mContext = context;
		mListener = listener;
		mNotice = notice;
		init();
	}

	/**
	 * Must run after setContentView in the constructor, since every view here is looked up in that
	 * layout.
	 */
	private void init() {
		mTextViewTitle = (TextView)findViewById(R.id.tv_title);
		mImageView = (ImageView)findViewById(R.id.iv_image);
		mTextViewIntro = (TextView)findViewById(R.id.tv_intro);
		mButton = (Button)findViewById(R.id.btn_dialog);
		mLinearLayout = (LinearLayout)findViewById(R.id.linear_dialog);
		mTextViewTitle.setText(mNotice.title);
		XApplication.setBitmap(mImageView, mNotice.image, R.drawable.default_image);
		mTextViewIntro.setText(mNotice.intro);
		mButton.setOnClickListener(mListener);
		mLinearLayout.setOnClickListener(mListener);
		this.setCanceledOnTouchOutside(true);
	}

	

}

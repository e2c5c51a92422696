/*
 * Shows a message with an optional title and cancel and OK buttons that both report to one
 * caller-supplied listener. The two constructors differ only in the title, and a null title hides
 * the title view. Neither button dismisses the dialog here, so the listener must check the clicked
 * view's id and dismiss when needed.
 */
package com.garbenor.qiuchang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

public class SimpleDialog extends Dialog {
	protected Context mContext;
	protected String mTitle;
	public String mContent;
	protected TextView mTextViewTitle,mTextViewContent;
	protected Button mButtonCancel,mButtonOk;
	protected View.OnClickListener mListener;

	public SimpleDialog(Context context, String content,View.OnClickListener listener) {
		super(context, R.style.dialog);
		this.setContentView(R.layout.xdialog_simple);
		mContext = context;
		// Null here is what makes init hide the title view, since this constructor has no title.
		mTitle = null;
		mContent = content;
		mListener = listener;
		init();
	}
	
	public SimpleDialog(Context context, String title, String content,View.OnClickListener listener) {
		super(context, R.style.dialog);
		this.setContentView(R.layout.xdialog_simple);
		mContext = context;
		mTitle = title;
		mContent = content;
		mListener = listener;
		init();
	}

	private void init() {
		mTextViewTitle = (TextView)findViewById(R.id.tv_title);
		mTextViewContent = (TextView)findViewById(R.id.tv_content);
		mButtonCancel = (Button)findViewById(R.id.btn_cancel);
		mButtonOk = (Button)findViewById(R.id.btn_ok);
		if (mTitle == null) {
			mTextViewTitle.setVisibility(View.GONE);
		}else {
			mTextViewTitle.setText(mTitle);
		}
		mTextViewContent.setText(mContent);
		mButtonCancel.setOnClickListener(mListener);
		mButtonOk.setOnClickListener(mListener);
		this.setCanceledOnTouchOutside(true);
	}
	/**
	 * Shows or hides the cancel button, and GONE also frees its layout space. The views exist once
	 * the constructor returns, so this can be called any time after construction.
	 */
	public void setCancelAvaliable(boolean bool){
		if (bool) {
			mButtonCancel.setVisibility(View.VISIBLE);
		}else {
			mButtonCancel.setVisibility(View.GONE);
		}
	}
}

/*
 * Offers two map apps as tappable rows; tapping one opens that app's fixed web address through
 * QCUtils.openURL and closes the dialog, while the OK button only closes it. The dialog itself is
 * the single click listener for all three views and tells them apart by view id, and touches
 * outside do not cancel it.
 */
package com.garbenor.qiuchang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.utils.QCUtils;

public class MapDialog extends Dialog implements View.OnClickListener{
	protected Context mContext;
	protected View mViewAmap,mViewBaidu;
	protected TextView mBtnOK;
	private final String URL_AMAP = "http://mobile.amap.com/";
	private final String URL_BAIDU = "http://wuxian.baidu.com/map/";
	
	public MapDialog(Context context) {
		super(context, R.style.dialog);
		this.setContentView(R.layout.xdialog_mapapp);
		mContext = context;
		init();
	}
	
	protected void init(){
		mViewAmap = findViewById(R.id.layout_amap);
		mViewBaidu = findViewById(R.id.layout_baidu);
		mBtnOK = (TextView)findViewById(R.id.btnOK);
		mViewAmap.setOnClickListener(this);
		mViewBaidu.setOnClickListener(this);
		mBtnOK.setOnClickListener(this);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_amap:
			QCUtils.openURL(mContext, URL_AMAP);
			dismiss();
			break;
		case R.id.layout_baidu:
			QCUtils.openURL(mContext, URL_BAIDU);
			dismiss();
			break;
		case R.id.btnOK:
			dismiss();
			break;
		// Any other id is ignored and the dialog stays open.
		default:
			break;
		}
	}
}

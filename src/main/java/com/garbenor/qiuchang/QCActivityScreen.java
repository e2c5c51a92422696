/*
 * Concrete title-bar screen for BaseActivity. setContentView wraps the activity layout in the
 * shared title frame and fills in the title and back button, and right-hand buttons are later
 * added into that frame. One progress dialog with a loading message is built per activity and
 * shown or hidden on request.
 */
package com.garbenor.qiuchang;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.XScreenFactory;

/** Title bar (back button, title, right button) and progress dialog of every BaseActivity. */
public class QCActivityScreen implements XScreenFactory.ActivityScreen {

	private final BaseActivity mActivity;
	private final ProgressDialog mProgressDialog;
	private TextView mTextViewTitle;

	public QCActivityScreen(BaseActivity activity) {
		mActivity = activity;
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage(activity.getText(R.string.x_loading));
	}

	@Override
	public void setContentView(BaseActivity.BaseAttribute ba) {
		View root = View.inflate(mActivity, R.layout.x_title_activity, null);
		// Passing the container as root attaches the inflated activity layout inside it.
		View.inflate(mActivity, ba.mActivityLayoutId, (ViewGroup) root.findViewById(R.id.x_content));
		mTextViewTitle = (TextView) root.findViewById(R.id.x_tv_title);
		// An explicit title string wins over the string id; with neither, the layout's own text
		// stays.
		if (ba.mTitleText != null) {
			mTextViewTitle.setText(ba.mTitleText);
		} else if (ba.mTitleTextStringId != 0) {
			mTextViewTitle.setText(ba.mTitleTextStringId);
		}
		if (ba.mAddBackButton) {
			View back = root.findViewById(R.id.x_btn_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(v -> mActivity.onBackPressed());
		}
		// Content is set last, so the right-button container can be found only after this call.
		mActivity.setContentView(root);
	}

	@Override
	public TextView getTitleTextView() {
		return mTextViewTitle;
	}

	@Override
	public View addTextButtonInTitleRight(int stringResId) {
		TextView tv = (TextView) addInTitleRight(R.layout.x_title_right_text);
		tv.setText(stringResId);
		return tv;
	}

	@Override
	public View addImageButtonInTitleRight(int drawableResId) {
		ImageView iv = (ImageView) addInTitleRight(R.layout.x_title_right_image);
		iv.setImageResource(drawableResId);
		return iv;
	}

	private View addInTitleRight(int layoutId) {
		ViewGroup right = (ViewGroup) mActivity.findViewById(R.id.x_title_right);
		// Inflating with the parent but without attaching gives the button the parent's layout
		// params; addView then appends it after any earlier buttons.
		View v = LayoutInflater.from(mActivity).inflate(layoutId, right, false);
		right.addView(v);
		return v;
	}

	@Override
	public void showXProgressDialog() {
		mProgressDialog.show();
	}

	@Override
	public void dismissXProgressDialog() {
		mProgressDialog.dismiss();
	}

	@Override
	public boolean isXProgressDialogShowing() {
		return mProgressDialog.isShowing();
	}
}

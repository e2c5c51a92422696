package com.garbenor.core;

import android.view.View;
import android.widget.TextView;

/** Builds the app's screen helper (title bar, buttons, progress dialog) for each BaseActivity. */
public class XScreenFactory {

	public interface ActivityScreen {
		/** Sets ba.mActivityLayoutId as content under a title bar. */
		void setContentView(BaseActivity.BaseAttribute ba);

		TextView getTitleTextView();

		View addTextButtonInTitleRight(int stringResId);

		View addImageButtonInTitleRight(int drawableResId);

		void showXProgressDialog();

		void dismissXProgressDialog();

		boolean isXProgressDialogShowing();
	}

	private static Class<?> sImplementation;

	/** cls implements ActivityScreen and has a (BaseActivity) constructor. */
	public static void registerImplementation(Class<?> cls) {
		sImplementation = cls;
	}

	static ActivityScreen createScreen(BaseActivity activity) {
		try {
			return (ActivityScreen) sImplementation.getConstructor(BaseActivity.class).newInstance(activity);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

/*
 * Shows short toasts with one context; the resource overload uses getText, so styled string
 * resources keep their spans.
 */
package com.garbenor.core;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

	private final Context mContext;

	public ToastManager(Context context) {
		mContext = context;
	}

	public void show(CharSequence text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	public void show(int resId) {
		show(mContext.getText(resId));
	}
}

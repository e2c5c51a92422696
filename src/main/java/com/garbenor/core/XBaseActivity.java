package com.garbenor.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class XBaseActivity extends BaseActivity implements EventManager.OnEventListener {

	protected AndroidEventManager mEventManager = AndroidEventManager.getInstance();

	private final List<Integer> mManagedCodes = new ArrayList<Integer>();

	/** Listens for every event with this code until onDestroy. */
	protected void addAndManageEventListener(int code) {
		mEventManager.addEventListener(code, this);
		mManagedCodes.add(code);
	}

	/** Pushes the event; its end comes back to this activity's onEventRunEnd. */
	public void pushEvent(int code, Object... params) {
		mEventManager.pushEventEx(code, this, params);
	}

	/** Toasts the failure message of an event this activity pushed, then hands the event to the plugins. */
	@Override
	public void onEventRunEnd(Event event) {
		if (event.mListener == this && !event.isSuccess() && !TextUtils.isEmpty(event.getFailMessage())) {
			mToastManager.show(event.getFailMessage());
		}
		for (ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)) {
			p.onEventRunEnd(event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int code : mManagedCodes) {
			mEventManager.removeEventListener(code, this);
		}
	}
}

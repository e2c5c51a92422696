package com.garbenor.core;

/** Part of a screen's behaviour, registered with BaseActivity.registerPlugin. */
public abstract class ActivityPlugin<T extends BaseActivity> {

	/** @return true when the back key was handled */
	public boolean onBackPressed() {
		return false;
	}

	/** Receives the events that reach the activity's XBaseActivity.onEventRunEnd. */
	public void onEventRunEnd(Event event) {
	}
}

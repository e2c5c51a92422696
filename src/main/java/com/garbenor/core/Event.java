/*
 * Carries one event through the manager: the code and push arguments go in, and a success flag,
 * failure message and returned objects come out. Success starts false, so a runner must set it
 * itself.
 */
package com.garbenor.core;

import java.util.ArrayList;
import java.util.List;

public class Event {

	private final int mEventCode;
	private final Object[] mParams;
	private final List<Object> mReturnParams = new ArrayList<Object>();
	private boolean mIsSuccess;
	String mFailMessage;
	EventManager.OnEventListener mListener;

	Event(int code, Object[] params) {
		mEventCode = code;
		mParams = params;
	}

	public int getEventCode() {
		return mEventCode;
	}

	public Object getParamAtIndex(int index) {
		// Null when there were no params or the index is past the end.
		return mParams != null && index < mParams.length ? mParams[index] : null;
	}

	public boolean isSuccess() {
		return mIsSuccess;
	}

	public void setSuccess(boolean success) {
		mIsSuccess = success;
	}

	/** Message of the exception that ended the runner, or null. */
	public String getFailMessage() {
		return mFailMessage;
	}

	public void addReturnParam(Object o) {
		mReturnParams.add(o);
	}

	public Object getReturnParamAtIndex(int index) {
		return index < mReturnParams.size() ? mReturnParams.get(index) : null;
	}

	/**
	 * Returns the first return value that is an instance of c, in the order added, or null if none
	 * is.
	 */
	public <T> T findReturnParam(Class<T> c) {
		for (Object o : mReturnParams) {
			if (c.isInstance(o)) {
				return c.cast(o);
			}
		}
		return null;
	}
}

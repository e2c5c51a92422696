/*
 * Process-wide event manager. Each push runs its runner on the shared executor and then delivers
 * the end on the main thread, while tracking which codes are still in flight.
 */
package com.garbenor.core;

import java.util.ArrayList;
import java.util.List;

public class AndroidEventManager extends EventManager {

	private static final AndroidEventManager sInstance = new AndroidEventManager();

	private final List<Integer> mRunningCodes = new ArrayList<Integer>();

	public static AndroidEventManager getInstance() {
		return sInstance;
	}

	@Override
	public Event pushEventEx(int code, OnEventListener listener, Object... params) {
		final Event event = new Event(code, params);
		event.mListener = listener;
		final OnEventRunner runner = getEventRunner(code);
		synchronized (mRunningCodes) {
			// Added before scheduling, so hasEventRunning is already true when pushEventEx
			// returns; pushing a code twice adds it twice.
			mRunningCodes.add(code);
		}
		final Runnable end = () -> {
			synchronized (mRunningCodes) {
				// Integer.valueOf selects remove(Object), which drops one occurrence; remove(int)
				// would treat the code as an index.
				mRunningCodes.remove(Integer.valueOf(event.getEventCode()));
			}
			notifyEventRunEnd(event);
		};
		if (runner == null) {
			postToMainThread(end, 0);
		} else {
			EXECUTOR.execute(() -> {
				runEvent(runner, event);
				postToMainThread(end, 0);
			});
		}
		return event;
	}

	@Override
	public void pushEventDelayed(final int code, long delayMillis, final Object... params) {
		postToMainThread(() -> pushEvent(code, params), delayMillis);
	}

	@Override
	public boolean hasEventRunning(int code) {
		synchronized (mRunningCodes) {
			return mRunningCodes.contains(code);
		}
	}
}

/*
 * Base of the event system. Runners registered per code do the work, and listeners registered per
 * code or passed with a push hear each end. runEvent executes synchronously, while subclasses
 * decide the threading for pushes. A runner's exception turns into an unsuccessful event rather
 * than being thrown.
 */
package com.garbenor.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class EventManager {

	public interface OnEventListener {
		void onEventRunEnd(Event event);
	}

	public interface OnEventRunner {
		void onEventRun(Event event) throws Exception;
	}

	/**
	 * Daemon threads, so pending work never keeps the process alive; the cached pool grows when
	 * events run concurrently.
	 */
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});

	static void postToMainThread(Runnable r, long delayMillis) {
		// A fresh Handler per call is enough, since posting only needs the main Looper.
		new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
	}

	private final Map<Integer, OnEventRunner> mRunners = new HashMap<Integer, OnEventRunner>();
	private final Map<Integer, List<OnEventListener>> mListeners = new HashMap<Integer, List<OnEventListener>>();

	public synchronized void registerEventRunner(int code, OnEventRunner runner) {
		mRunners.put(code, runner);
	}

	protected synchronized OnEventRunner getEventRunner(int code) {
		return mRunners.get(code);
	}

	/**
	 * Adding the same listener twice stores it twice, but notifyEventRunEnd still calls it only
	 * once per event.
	 */
	public synchronized void addEventListener(int code, OnEventListener listener) {
		List<OnEventListener> list = mListeners.get(code);
		if (list == null) {
			mListeners.put(code, list = new ArrayList<OnEventListener>());
		}
		list.add(listener);
	}

	public synchronized void removeEventListener(int code, OnEventListener listener) {
		List<OnEventListener> list = mListeners.get(code);
		if (list != null) {
			list.remove(listener);
		}
	}

	public Event pushEvent(int code, Object... params) {
		return pushEventEx(code, null, params);
	}

	/** Runs the event's runner off the main thread; on the main thread then notifies
	 * listener (for this event only) and the listeners added for the code, each once. */
	public abstract Event pushEventEx(int code, OnEventListener listener, Object... params);

	public abstract void pushEventDelayed(int code, long delayMillis, Object... params);

	public abstract boolean hasEventRunning(int code);

	/** Runs the event and notifies its listeners on the calling thread. */
	public Event runEvent(int code, Object... params) {
		Event event = new Event(code, params);
		runEvent(getEventRunner(code), event);
		notifyEventRunEnd(event);
		return event;
	}

	protected void runEvent(OnEventRunner runner, Event event) {
		// With no runner, nothing runs and the event keeps its default unsuccessful state.
		if (runner == null) {
			return;
		}
		try {
			runner.onEventRun(event);
		} catch (Exception e) {
			Log.w("EventManager", "event " + event.getEventCode() + " failed", e);
			event.setSuccess(false);
			event.mFailMessage = e.getMessage();
		}
	}

	protected void notifyEventRunEnd(Event event) {
		// Collects the push's own listener first, then the code's listeners without duplicates.
		// The copy is made under the lock and the calls happen outside it, so callbacks may add or
		// remove listeners.
		List<OnEventListener> list = new ArrayList<OnEventListener>();
		if (event.mListener != null) {
			list.add(event.mListener);
		}
		synchronized (this) {
			List<OnEventListener> added = mListeners.get(event.getEventCode());
			if (added != null) {
				for (OnEventListener l : added) {
					if (!list.contains(l)) {
						list.add(l);
					}
				}
			}
		}
		for (OnEventListener l : list) {
			l.onEventRunEnd(event);
		}
	}
}

// Stand-in for AndroidEventBus: post(event, tag) reaches, on the main thread, each registered object's @Subscriber(tag) methods (private ones too) whose one parameter takes the event; like the library, a subscriber's exception is printed, not thrown.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

	private static final EventBus sDefault = new EventBus();

	private final List<Object> mSubscribers = new ArrayList<>();

	public static EventBus getDefault() {
		return sDefault;
	}

	public synchronized void register(Object subscriber) {
		for (Object o : mSubscribers) {
			if (o == subscriber) {
				return;
			}
		}
		mSubscribers.add(subscriber);
	}

	public synchronized void unregister(Object subscriber) {
		for (int i = 0; i < mSubscribers.size(); i++) {
			if (mSubscribers.get(i) == subscriber) {
				mSubscribers.remove(i);
				return;
			}
		}
	}

	public void post(final Object event, final String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(event, tag);
				}
			});
		}
	}

	private void deliver(Object event, String tag) {
		Object[] subscribers;
		synchronized (this) {
			subscribers = mSubscribers.toArray();
		}
		for (Object subscriber : subscribers) {
			for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					Subscriber s = m.getAnnotation(Subscriber.class);
					if (s != null && s.tag().equals(tag) && m.getParameterTypes().length == 1
							&& box(m.getParameterTypes()[0]).isInstance(event)) {
						try {
							m.setAccessible(true);
							m.invoke(subscriber, event);
						} catch (ReflectiveOperationException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Only int is boxed, so a boolean, float or double parameter never matches an event here; the
	 * library boxes those too.
	 */
	private static Class<?> box(Class<?> type) {
		return type == int.class ? Integer.class : type;
	}
}

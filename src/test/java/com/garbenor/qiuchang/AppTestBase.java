package com.garbenor.qiuchang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.qiuchang.utils.HttpUtil;
import com.loopj.android.http.RequestHandle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import qiuchang.server.Server;

/** Starts the stand-in server on a free port and points the setting qiuchang.server at it. */
public abstract class AppTestBase {
	protected static Server server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = Server.start(0);
		System.setProperty("qiuchang.server", server.url());
	}

	/**
	 * Ends the test with no request in flight and no answer queued. Screens of a test are never destroyed here, so
	 * then their event and EventBus listeners are forgotten: they must not hear the next test. First the screens' own
	 * threads (map pins, region lists, the 60 s code countdowns) are ended: they would post to the next test's looper.
	 * A countdown ends when interrupted in its sleep.
	 */
	@After
	public void settle() throws Exception {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] stack = t.getValue();
			int first = stack.length - 1;
			while (first > 0 && stack[first].getClassName().equals(Thread.class.getName())) first--;
			if (first >= 0 && stack[first].getClassName().startsWith("com.garbenor.qiuchang.")) {
				t.getKey().interrupt();
				t.getKey().join();
			}
		}
		awaitAnswers();
		((Map<?, ?>) ReflectionHelpers.getField(AndroidEventManager.getInstance(), "mListeners")).clear();
		((List<?>) ReflectionHelpers.getField(EventBus.getDefault(), "mSubscribers")).clear();
	}

	/** Runs the main looper dry until both generations' HTTP clients (the services' loopj client, the framework's
	 * event runners) are idle: every request sent has its answer handled. */
	protected static void awaitAnswers() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		boolean idle;
		do {
			assertTrue("requests still running", System.currentTimeMillis() < end);
			idle = requestsDone();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(idle ? 0 : 10);
		} while (!idle || !requestsDone() || !shadowOf(Looper.getMainLooper()).isIdle());
	}

	private static boolean requestsDone() {
		List<?> running = ReflectionHelpers.getField(AndroidEventManager.getInstance(), "mRunningCodes");
		synchronized (running) {
			if (!running.isEmpty()) return false;
		}
		Map<?, List<RequestHandle>> requests = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(HttpUtil.class, "client"), "requestMap");
		synchronized (requests) {
			for (List<RequestHandle> handles : requests.values()) {
				synchronized (handles) {
					for (RequestHandle h : handles) {
						if (!h.isFinished()) return false;
					}
				}
			}
		}
		return true;
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("qiuchang.server");
	}

	protected static void storeLogin(String phone, String pwdMd5) {
		RuntimeEnvironment.getApplication().getSharedPreferences("im", Context.MODE_PRIVATE).edit()
				.putString("user", phone).putString("pwd", pwdMd5).commit();
	}

	/** Runs the main looper (clock included) until cond holds; fails after 10 s. */
	protected static void until(BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/** Runs the main looper (clock included) until the app starts a screen, then builds it; null if none within ms. */
	protected static Activity next(long ms) throws Exception {
		long deadline = System.currentTimeMillis() + ms;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > deadline) return null;
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}

package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

/** Helpers of the venue booking, order, wallet and mall tests: the looper, lists, views, the server's rows. */
public abstract class BookingTestBase extends BTestBase {

	/** Screens of earlier tests are never destroyed here, so they would still take the app's EventBus posts. */
	@Before
	public void forgetEarlierScreens() {
		((List<?>) ReflectionHelpers.getField(EventBus.getDefault(), "mSubscribers")).clear();
	}

	/** Runs the main looper until cond holds (8 s at most). */
	protected static void until(BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static int count(Activity a, int id) {
		ListView l = a.findViewById(id);
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	/** Clicks row i of a list once it has more than i rows. */
	protected static void clickRow(Activity a, int id, int i) throws Exception {
		until(() -> count(a, id) > i);
		ListView l = a.findViewById(id);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
	}

	/** A pull on the list's refresh layout, as the user's swipe from the top or the bottom gives it. */
	protected static void pull(SwipyRefreshLayout layout, SwipyRefreshLayoutDirection direction) {
		((SwipyRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh(direction);
	}

	protected static Map<String, String> last(String table) {
		List<Map<String, String>> rows = server.rows(table);
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	protected static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	protected static Map<String, String> user() {
		return server.find("buser", "user_id", "101");
	}
}

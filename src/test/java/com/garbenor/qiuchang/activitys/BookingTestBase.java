package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/** Helpers of the venue booking, order, wallet and mall tests: the looper, lists, views, the server's rows. */
public abstract class BookingTestBase extends BTestBase {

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

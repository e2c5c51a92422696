/*
 * Gives the tournament tests a signed-in user and small lookups: the list inside a pull-to-refresh
 * view, the next started intent, a child of a tab host, a row view built from the tournament
 * adapter, and the body of a GET to the test server.
 */
package com.garbenor.qiuchang.ui.tournament;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garbenor.qiuchang.AppTestBase;
import com.garbenor.qiuchang.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs user 1 in (its server user_id stored) and offers what the tournament, notice and user-centre tests share. */
public abstract class RaceTestBase extends AppTestBase {

	@Before
	public void signIn() {
		// commit writes at once, so screens built later in the test already read user 1.
		prefs().edit().putString("user", "13800000001").putString("httpuser", "1").commit();
	}

	protected static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("im", Context.MODE_PRIVATE);
	}

	protected static Intent nextIntent() {
		// Each call pops one recorded intent and returns null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.prlv)).getRefreshableView();
	}

	protected static void titleRight(Activity a) {
		((ViewGroup) a.findViewById(R.id.x_title_right)).getChildAt(0).performClick();
	}

	protected static <T extends Activity> T child(TabActivity host, Class<T> c) {
		// Looks the child up with its class name as the tab id; the cast passes null through and
		// throws when the class differs.
		return c.cast(host.getLocalActivityManager().getActivity(c.getName()));
	}

	/** The tournament tab with its four rows loaded. */
	protected static TabTournamentActivity tournaments() throws Exception {
		TabTournamentActivity tab = Robolectric.buildActivity(TabTournamentActivity.class).setup().get();
		// Polls until the adapter holds exactly four items.
		until(() -> tab.mTournamentListAdapter.getCount() == 4);
		return tab;
	}

	protected static View row(TabTournamentActivity tab, int i) {
		// Builds a fresh view from the adapter (no convertView), so it reflects the current data
		// even if the list has not laid that row out.
		return tab.mTournamentListAdapter.getView(i, null, list(tab));
	}

	/** What the server answers a GET of the URL. */
	protected static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads byte by byte to the end and decodes once, so multibyte UTF-8 characters are
			// never split.
			for (int b; (b = in.read()) >= 0;) out.write(b);
			return out.toString("UTF-8");
		}
	}
}

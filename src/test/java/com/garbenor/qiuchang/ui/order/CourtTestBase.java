package com.garbenor.qiuchang.ui.order;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.AppTestBase;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.XLocationManager;
import com.garbenor.qiuchang.activity.MainActivity;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.qiuchang.model.TimeRange;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the court booking tests: user 1 signed in, the looper, lists, views and a location fix. */
public abstract class CourtTestBase extends AppTestBase {

	@Before
	public void signIn() {
		storeLogin("13800000001", "e10adc3949ba59abbe56e057f20f883e");
		app().getSharedPreferences("im", Context.MODE_PRIVATE).edit().putString("httpuser", "1").commit();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The order tab of a new main screen. */
	protected static TabOrderActivity tabOrder() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (TabOrderActivity) main.getLocalActivityManager().getActivity(TabOrderActivity.class.getName());
	}

	protected static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.prlv)).getRefreshableView();
	}

	/** Waits for a row whose item matches, clicks it and returns the item. */
	@SuppressWarnings("unchecked")
	protected static <T> T click(ListView lv, Class<T> type, Predicate<T> p) throws Exception {
		int[] at = {-1};
		until(() -> {
			for (int i = 0; i < lv.getCount(); i++) {
				if (type.isInstance(lv.getItemAtPosition(i)) && p.test((T) lv.getItemAtPosition(i))) return (at[0] = i) >= 0;
			}
			return false;
		});
		lv.performItemClick(null, at[0], at[0]);
		return (T) lv.getItemAtPosition(at[0]);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void titleRight(Activity a) {
		((ViewGroup) a.findViewById(R.id.x_title_right)).getChildAt(0).performClick();
	}

	/** The host's part: location allowed and a GPS fix given until the AMap location client reports it. */
	protected static void located(double lat, double lng) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		boolean[] done = {false};
		XLocationManager.requestGetLocation((l, ok) -> done[0] = true);
		until(() -> {
			Location gps = new Location(LocationManager.GPS_PROVIDER);
			gps.setLatitude(lat);
			gps.setLongitude(lng);
			gps.setAccuracy(5);
			gps.setTime(System.currentTimeMillis());
			gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(gps);
			return done[0];
		});
	}

	/** The court screen of court 1 as the court list opens it, once both its loads (onCreate, onResume) are in:
	 * a later one would show today's slots under the date of a day picked meanwhile. */
	protected static CourseOrderActivity court() throws Exception {
		Intent i = new Intent(app(), CourseOrderActivity.class).putExtra("course", new Course("1"));
		ActivityController<CourseOrderActivity> c = Robolectric.buildActivity(CourseOrderActivity.class, i);
		int[] loads = {0};
		c.get().registerPlugin(new ActivityPlugin<CourseOrderActivity>() {
			@Override
			public void onEventRunEnd(Event e) {
				loads[0] += e.getEventCode() == QCEventCode.HTTP_GetCourtDetail ? 1 : 0;
			}
		});
		CourseOrderActivity a = c.setup().get();
		until(() -> loads[0] == 2 && a.findViewById(R.id.tv_name) != null && "1号场".equals(text(a, R.id.tv_name)));
		return a;
	}

	/** Scrolls the list of a to the row at position and returns its view id (once laid out). */
	protected static View row(Activity a, int position, int id) throws Exception {
		list(a).setSelection(position);
		until(() -> a.findViewById(id) != null);
		return a.findViewById(id);
	}

	/** On the court screen: the next day, its first free slot, then "next": the commit screen. */
	protected static CommitOrderActivity nextDaySlot(CourseOrderActivity court) throws Exception {
		String day = ((TextView) row(court, 3, R.id.tv_date)).getText().toString();
		court.findViewById(R.id.btn_next_day).performClick();
		until(() -> !day.equals(text(court, R.id.tv_date)));
		click(list(court), TimeRange.class, t -> "0".equals(t.is_order));
		titleRight(court);
		return (CommitOrderActivity) next(5000);
	}

	/** From the court screen of court 1: tomorrow's first free slot, a team name, commit: the pay screen. */
	protected static PayActivity toPay() throws Exception {
		CommitOrderActivity commit = nextDaySlot(court());
		((EditText) commit.findViewById(R.id.et_team)).setText("雄鹰队");
		commit.findViewById(R.id.btn_commit).performClick();
		return (PayActivity) next(5000);
	}

}

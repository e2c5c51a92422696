/*
 * Checks the order tab of the main screen: the venue list ordered around a GPS fix given by
 * located, a pull that reloads it, a fix that arrives after the first load, the notice pop-up, the
 * version update download and the map mode. Tests that change server rows copy or flag them first
 * and undo the change in finally, so later tests read the starting data.
 */
package com.garbenor.qiuchang.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.XLocationManager;
import com.garbenor.qiuchang.model.Venue;
import com.garbenor.qiuchang.ui.notice.Notice;
import com.garbenor.qiuchang.ui.notice.NoticeDetailActivity;
import com.garbenor.qiuchang.update.UpdateNotifyActivity;
import com.garbenor.qiuchang.view.dialog.NoticeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TabOrderTest extends CourtTestBase {

	/**
	 * Reads child 1, not 0. While that child is not laid out the result is "", so until keeps
	 * polling instead of failing on null; otherwise it is the name, a space, then the distance
	 * text.
	 */
	private static String firstVenue(ListView lv) {
		View row = lv.getChildAt(1);
		return row == null ? "" : ((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_distance)).getText();
	}

	@Test
	public void venuesNearTheUserAndPullToRefresh() throws Exception {
		located(31.2720, 121.4515);
		TabOrderActivity tab = tabOrder();
		ListView lv = list(tab);
		until(() -> firstVenue(lv).matches("北郊体育场 0\\.\\dkm"));
		// Venue 9 is a copy of venue 3 under a new id and name, so the reload has one more row to
		// show.
		Map<String, String> v = new LinkedHashMap<>(server.find("venue", "venue_id", "3"));
		v.put("venue_id", "9");
		v.put("name", "新开球场");
		server.rows("venue").add(v);
		try {
			View prlv = tab.findViewById(R.id.prlv);
			long t = SystemClock.uptimeMillis();
			// A single down near the top and up near the bottom, with the same downTime, is the
			// drag this test relies on to start the refresh.
			prlv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			prlv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, prlv.getHeight() - 10, 0));
			until(() -> lv.getCount() == 5);
		} finally {
			// Removed even when the wait fails, since later tests read the same server rows.
			server.rows("venue").remove(v);
		}
	}

	@Test
	public void aLocationComingAfterTheFirstLoadReloadsTheVenues() throws Exception {
		// With no last known fix, the first load cannot use the user's position, which the
		// four-or-more-digit kilometre distance below shows.
		ReflectionHelpers.setStaticField(XLocationManager.class, "sLastKnownLocation", null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ListView lv = list(tabOrder());
		until(() -> firstVenue(lv).matches("北郊体育场 \\d{4,}\\.\\dkm"));
		// The fix arrives after the list has loaded; the 0.x km distance proves the venues were
		// fetched again.
		located(31.2720, 121.4515);
		until(() -> ((Venue) lv.getItemAtPosition(1)).distance.matches("0\\.\\dkm"));
	}

	@Test
	public void noticePopUpOpensItsDetailThenNoNewerVersionOpensNothing() throws Exception {
		tabOrder();
		until(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
		NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
		assertEquals("球场五一开放时间调整", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		dialog.findViewById(R.id.linear_dialog).performClick();
		// Clicking the pop-up body opens the notice with id "1". The dialog then closes, and with
		// no newer version flagged nothing else starts.
		NoticeDetailActivity detail = (NoticeDetailActivity) next(5000);
		assertEquals("1", ((Notice) detail.getIntent().getSerializableExtra("notice")).getId());
		until(() -> !dialog.isShowing());
		assertNull(next(2000));
	}

	@Test
	public void withoutANoticeNoPopUp() throws Exception {
		// Copied before clearing, because clear empties the server's own list, which finally
		// refills.
		List<Map<String, String>> notices = new ArrayList<>(server.rows("notice"));
		server.rows("notice").clear();
		try {
			tabOrder();
			assertNull(next(3000));
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			server.rows("notice").addAll(notices);
		}
	}

	@Test
	public void newerVersionDownloadsAndHandsThePackageToTheInstaller() throws Exception {
		// Flags version 1.1 as needed; the finally block turns it back to "false".
		server.find("ver", "version", "1.1").put("need_update", "true");
		try {
			tabOrder();
			UpdateNotifyActivity notify = (UpdateNotifyActivity) next(5000);
			assertEquals("球场 1.1", text(notify, R.id.tv_title));
			notify.findViewById(R.id.btn_ok).performClick();
			// The first OK opens a second update screen, and its OK hands the downloaded file to
			// the installer.
			UpdateNotifyActivity install = (UpdateNotifyActivity) next(5000);
			install.findViewById(R.id.btn_ok).performClick();
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", i.getType());
			// Equal lengths show that the whole served package was written to the file the intent
			// points at.
			assertEquals(new File("target/resources.ap_").length(), new File(i.getData().getPath()).length());
		} finally {
			server.find("ver", "version", "1.1").put("need_update", "false");
		}
	}

	@Test
	public void mapModePinOpensCourtsAndDateChoiceOpensSearch() throws Exception {
		located(31.2720, 121.4515);
		TabOrderActivity tab = tabOrder();
		until(() -> firstVenue(list(tab)).startsWith("北郊体育场"));
		tab.findViewById(R.id.tv_left).performClick();
		MapOrderActivity map = (MapOrderActivity) next(5000);
		MapView mv = (MapView) map.findViewById(R.id.map_view);
		until(() -> mv.getMap().getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof Venue && "北郊体育场".equals(((Venue) m.getObject()).name)));
		// This is the screen point of the venue's coordinates; the tap lands 5 px right of it and
		// 5 px above it.
		Point p = mv.getMap().getProjection().toScreenLocation(new LatLng(31.27, 121.456));
		long t = SystemClock.uptimeMillis();
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x + 5, p.y - 5, 0));
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x + 5, p.y - 5, 0));
		CourseListActivity courts = (CourseListActivity) next(5000);
		assertEquals("北郊体育场", ((Venue) courts.getIntent().getSerializableExtra("venue")).name);
		// The defaults 1 and 0 differ, so missing extras on both sides give "1.0,1.0" against
		// "0.0,0.0" and fail instead of passing.
		assertEquals(map.getIntent().getDoubleExtra("lat", 1) + "," + map.getIntent().getDoubleExtra("lng", 1),
				courts.getIntent().getDoubleExtra("lat", 0) + "," + courts.getIntent().getDoubleExtra("lng", 0));
		map.findViewById(R.id.fl_date).performClick();
		// Accepting the date dialog opens the date search and closes the map screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(DateOrderActivity.class, next(5000).getClass());
		assertTrue(map.isFinishing());
	}
}

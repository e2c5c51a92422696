/*
 * Tests court booking from the order tab. It covers a venue's court list, a search by date and
 * hour that lists free courts one day at a time, the court screen's slot list, the path to
 * payment, and the court screen's map and call actions. The at helper builds expected dates in the
 * same month-day and hour-minute text the screen shows, so the tests compare text rather than
 * times. The navigation test registers two map activities in the shadow package manager, and this
 * changes which dialog the court screen opens.
 */
package com.garbenor.qiuchang.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ListView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.qiuchang.model.TimeRange;
import com.garbenor.qiuchang.model.Venue;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.qiuchang.view.dialog.DateDialog;
import com.garbenor.qiuchang.view.dialog.MapChooseDialog;
import com.garbenor.qiuchang.view.dialog.MapDialog;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseBookingTest extends CourtTestBase {

	/** Picks day (0 = today) and hour in the search dialog of the order tab: the search screen. */
	private static DateOrderActivity search(int day, int hour) throws Exception {
		tabOrder().findViewById(R.id.fl_date).performClick();
		DateDialog d = (DateDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The pair is {days from today, hour}. The positive button then opens the search screen.
		d.setStatus(new int[] {day, hour});
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return (DateOrderActivity) next(5000);
	}

	private static String at(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		// Keeps the shifted date but sets the time to hour:00:00. Milliseconds are not reset, but
		// the division by 1000 drops them. For example, at(1, 10) is tomorrow at 10:00, formatted
		// from the epoch-second string.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
		String s = String.valueOf(c.getTimeInMillis() / 1000);
		return DateFormatUtils.getMonthDay(s) + " " + DateFormatUtils.getHourMinute(s);
	}

	@Test
	public void aVenueListsItsCourtsAndACourtOpensItsScreen() throws Exception {
		click(list(tabOrder()), Venue.class, v -> "浦东足球公园".equals(v.name));
		CourseListActivity courts = (CourseListActivity) next(5000);
		click(list(courts), Course.class, c -> "2号场".equals(c.name));
		CourseOrderActivity court = (CourseOrderActivity) next(5000);
		until(() -> "七人制标准场，带看台".equals(text(court, R.id.tv_description)));
		assertEquals(3, list(courts).getCount());
	}

	@Test
	public void searchByDateAndHourListsFreeCourtsDayByDay() throws Exception {
		DateOrderActivity search = search(1, 10);
		ListView lv = list(search);
		// Tomorrow at 10:00 must list four courts. The day buttons then move forward one day and
		// back while the hour stays the same.
		until(() -> at(1, 10).equals(text(search, R.id.tv_date)) && lv.getCount() == 4);
		search.findViewById(R.id.btn_next_day).performClick();
		until(() -> at(2, 10).equals(text(search, R.id.tv_date)));
		search.findViewById(R.id.btn_pre_day).performClick();
		until(() -> at(1, 10).equals(text(search, R.id.tv_date)));
		Course c = click(lv, Course.class, x -> "A场".equals(x.name));
		CourseOrderActivity court = (CourseOrderActivity) next(5000);
		until(() -> list(court).getCount() > 5);
		// Row 4 of the court's slot list must be marked booked and must carry the once_id of the
		// course picked in the search.
		assertTrue(((TimeRange) list(court).getItemAtPosition(4)).booked);
		assertEquals(c.once_id, ((TimeRange) list(court).getItemAtPosition(4)).getId());
	}

	@Test
	public void aPastTimeIsRefused() throws Exception {
		DateOrderActivity search = search(0, 0);
		until(() -> at(0, 0).equals(text(search, R.id.tv_date)));
		search.findViewById(R.id.btn_pre_day).performClick();
		assertEquals("无法选择以前的时间", ShadowToast.getTextOfLatestToast());
		// The refused step leaves the shown date unchanged.
		assertEquals(at(0, 0), text(search, R.id.tv_date));
	}

	@Test
	public void theNextDayThenTheDayBeforeGoesBackToTheFirst() throws Exception {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		DateOrderActivity search = search(0, hour);
		until(() -> at(0, hour).equals(text(search, R.id.tv_date)));
		search.findViewById(R.id.btn_next_day).performClick();
		until(() -> at(1, hour).equals(text(search, R.id.tv_date)));
		search.findViewById(R.id.btn_pre_day).performClick();
		until(() -> at(0, hour).equals(text(search, R.id.tv_date)));
	}

	@Test
	public void slotsPickedOnAnotherDayGoThroughTheTeamNameToPay() throws Exception {
		PayActivity pay = toPay();
		assertEquals("1号场 五人制", text(pay, R.id.tvInfo));
		// The price is expected with one decimal place, as "￥300.0".
		assertEquals("￥300.0", text(pay, R.id.tvPrice));
	}

	@Test
	public void nextNeedsASlotTheTeamNeedsANameAndTodayHasNoDayBefore() throws Exception {
		CourseOrderActivity court = court();
		titleRight(court);
		assertEquals(app().getString(R.string.course_null_time_selected), ShadowToast.getTextOfLatestToast());
		// The day buttons sit in row 3 of the court list, and stepping back from today is refused.
		row(court, 3, R.id.btn_pre_day).performClick();
		assertEquals("无法选择以前的时间", ShadowToast.getTextOfLatestToast());
		CommitOrderActivity commit = nextDaySlot(court);
		((EditText) commit.findViewById(R.id.et_team)).setText(" ");
		// The team name set above is a single space, and it counts as no name.
		commit.findViewById(R.id.btn_commit).performClick();
		assertEquals(app().getString(R.string.toast_null_team_commit), ShadowToast.getTextOfLatestToast());
		// No screen may open after the refused commit.
		assertNull(next(500));
	}

	@Test
	public void navigationByTheMapAppsInstalledAndACallToTheVenue() throws Exception {
		CourseOrderActivity court = court();
		court.findViewById(R.id.ll_call_map).performClick();
		// With neither map package installed, the click opens the MapDialog instead of the
		// chooser.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MapDialog);
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		// Each pair is a package name and the URI scheme its activity registers for ACTION_VIEW.
		// With both registered, the second click shows the chooser.
		for (String[] p : new String[][] {{"com.autonavi.minimap", "androidamap"}, {"com.baidu.BaiduMap", "baidumap"}}) {
			ComponentName c = new ComponentName(p[0], p[0] + ".Main");
			pm.addActivityIfNotPresent(c);
			IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
			f.addDataScheme(p[1]);
			pm.addIntentFilterForActivity(c, f);
		}
		court.findViewById(R.id.ll_call_map).performClick();
		MapChooseDialog choose = (MapChooseDialog) ShadowDialog.getLatestDialog();
		ListView apps = (ListView) choose.findViewById(R.id.list_map);
		// Item 1 is the second entry in the chooser, and it is expected to be the second
		// registered package.
		apps.performItemClick(null, 1, 1);
		assertEquals("com.baidu.BaiduMap", shadowOf(court).getNextStartedActivity().getPackage());
		court.findViewById(R.id.rl_call).performClick();
		((SimpleDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
		Intent dial = shadowOf(court).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialled number is the venue's phone, served by the test server.
		assertEquals("tel:02150001001", dial.getDataString());
	}
}

/*
 * Robolectric tests of booking a court: finding courts by hour or by venue, the slots of a day,
 * and the booking form through to coin payment, the pay screen, or refusal. The helpers build on
 * each other. form signs in, opens court 1's slots for a day, taps rows and the pay button, then
 * waits for the price and the team. bookedByAnother writes rows straight into the server's border
 * and bbook tables to make a slot taken. Times are epoch seconds based on day, which is local
 * midnight.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitysTwo.FieldOrderTimeListActivity;
import com.garbenor.qiuchang.entitys.BookingFieldBean;
import com.garbenor.qiuchang.entitys.OrderInfoBean;
import com.garbenor.qiuchang.entitys.OrderBookingfieldBean;
import com.garbenor.qiuchang.views.datedialog.DateDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends BookingTestBase {

	@After
	public void plainUser() {
		// Runs after every test, so the vip_id of 0 set by the slots test does not carry over.
		user().put("vip_id", "5");
	}

	/** Midnight (epoch s) of the day plus days from today. */
	static long day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		// Clears hours, minutes and seconds; the leftover milliseconds are dropped by the
		// division.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** A paid booking of another user on the court from start (epoch s), for two hours. */
	static void bookedByAnother(String court, long start) {
		// Ids count on from 900 by table size: with 3 rows present the new id is "903", so each
		// call gets a new one.
		String id = String.valueOf(900 + server.rows("border").size());
		server.rows("border").add(row("order_id", id, "user_id", "102", "type", "0", "status", "1", "price", "0", "san_money", "0", "pay_type", "0", "create_time", "0"));
		// Ends 7200 s after the start, two hours later.
		server.rows("bbook").add(row("order_id", id, "court_id", court, "start_time", String.valueOf(start), "end_time", String.valueOf(start + 7200), "book_type", "1", "book_type_id", ""));
	}

	/** The slots screen of court 1 on the day of time (epoch s), once its slots are in. */
	static BookingfieldActivity slots(long time) throws Exception {
		BookingfieldActivity a = Robolectric.buildActivity(BookingfieldActivity.class, new Intent().putExtra("court_id", "1")
				.putExtra("start_time", String.valueOf(time)).putExtra("court_name", "1号五人制场")).setup().get();
		// Returns only once the five slots of the day are listed.
		until(() -> count(a, R.id.booking_field_list_lv) == 5);
		return a;
	}

	static BookingFieldBean slot(Activity a, int i) {
		return (BookingFieldBean) ((ListView) a.findViewById(R.id.booking_field_list_lv)).getItemAtPosition(i);
	}

	/** The booking form for the chosen rows of court 1's slots on a day from today, once the wallet, the VIP rate and
	 * the user's own team (雷霆FC, whose name and the user's phone fill the form) are in. */
	static BookingfieldDetailsActivity form(int plus, int... rows) throws Exception {
		signIn();
		// One hour past midnight selects that day.
		BookingfieldActivity a = slots(day(plus) + 3600);
		for (int i : rows) clickRow(a, R.id.booking_field_list_lv, i);
		a.findViewById(R.id.go_pay_iv).performClick();
		BookingfieldDetailsActivity form = (BookingfieldDetailsActivity) next(1000);
		// The form is ready once its price line, the joined team and the prefilled team name are
		// all shown.
		until(() -> text(form, R.id.nead_price_tv).startsWith("还需支付") && !text(form, R.id.team_joined_details_tv).isEmpty()
				&& !text(form, R.id.team_name_et).isEmpty());
		return form;
	}

	@Test
	public void courtsFreeAtAChosenHourOpenTheirSlots() throws Exception {
		MainActivity main = signIn();
		main.findViewById(R.id.booking_field_by_time_iv).performClick();
		// The by-time button first shows the date dialog, which is closed without choosing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DateDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		main.findViewById(R.id.tv_title_time).performClick();
		DateDialog dialog = (DateDialog) ShadowDialog.getLatestDialog();
		// Today at 10 o'clock, as the date text and the start_time checked below confirm.
		dialog.setStatus(new int[] {0, 10});
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FieldInnerListByTimeActivity list = (FieldInnerListByTimeActivity) next(1000);
		until(() -> count(list, R.id.field_inner_list_by_time_lv) == 3);
		String today = new SimpleDateFormat("yyyy年MM月dd日10时").format(new Date(day(0) * 1000));
		assertEquals(today, text(list, R.id.details_date_YTD_tv));
		list.findViewById(R.id.go_before_day_tv).performClick();
		// Going back from today is refused, so the date stays the same.
		assertEquals(today, text(list, R.id.details_date_YTD_tv));
		clickRow(list, R.id.field_inner_list_by_time_lv, 0);
		Intent slots = shadowOf(list).getNextStartedActivity();
		assertEquals("1", slots.getStringExtra("court_id"));
		// The chosen hour becomes the start: midnight plus 10 × 3600 s.
		assertEquals(String.valueOf(day(0) + 10 * 3600), slots.getStringExtra("start_time"));
	}

	@Test
	public void courtsOfAVenueAndACourtsBookedTimes() throws Exception {
		signIn();
		FieldInnerListActivity courts = Robolectric.buildActivity(FieldInnerListActivity.class, new Intent().putExtra("venue_id", "1")
				.putExtra("venue_name", "江湾体育公园").putExtra("fromWhere", "BookingFieldFragment")).setup().get();
		clickRow(courts, R.id.field_inner_list_lv, 1);
		assertEquals(2, count(courts, R.id.field_inner_list_lv));
		assertEquals("1", shadowOf(courts).getNextStartedActivity().getStringExtra("venue_id"));

		// Taken from 19:00 on the fourth day, so that start time appears among court 1's booked
		// times.
		bookedByAnother("1", day(4) + 19 * 3600);
		FieldInnerDetailsActivity venue = Robolectric.buildActivity(FieldInnerDetailsActivity.class, new Intent().putExtra("venue_id", "1")).setup().get();
		clickRow(venue, R.id.field_inner_reservation_list_lv, 0);
		FieldOrderTimeListActivity times = (FieldOrderTimeListActivity) next(1000);
		assertEquals("1号五人制场", text(times, R.id.title_center_text));
		until(() -> count(times, R.id.field_order_time_list_lv) > 0);
		ListView rows = times.findViewById(R.id.field_order_time_list_lv);
		int i = 0;
		while (!((OrderInfoBean.Order) rows.getItemAtPosition(i)).getStart_time().equals(String.valueOf(day(4) + 19 * 3600))) i++;
		clickRow(times, R.id.field_order_time_list_lv, i);
		assertEquals(String.valueOf(day(4) + 19 * 3600), shadowOf(times).getNextStartedActivity().getStringExtra("start_time"));
	}

	@Test
	public void slotsShowBookedAndPastWithinTheVipRangeAndCoinsBookAtOnce() throws Exception {
		// With this VIP level the test expects a three-slot limit, a seven-day range and 80 per
		// slot.
		user().put("vip_id", "0");
		signIn();
		BookingfieldActivity today = slots(day(0) + 3600);
		SimpleDateFormat at8 = new SimpleDateFormat("HH:mm");
		String now = at8.format(new Date());
		for (int i = 0; i < 5; i++) {
			// End time shifted back eight hours and formatted in the default zone; zero-padded
			// HH:mm strings compare in time order, so "14:05" after "12:00" means the slot is
			// over.
			String end = at8.format(new Date((Long.parseLong(slot(today, i).getEnd_time()) - 8 * 3600) * 1000));
			assertEquals(now.compareTo(end) > 0, slot(today, i).isOverTime());
		}
		String date = text(today, R.id.details_date_YTD_tv);
		today.findViewById(R.id.go_before_day_tv).performClick();
		assertEquals(date, text(today, R.id.details_date_YTD_tv));
		// Seven taps forward stop at six days ahead, the end of the range.
		for (int i = 0; i < 7; i++) today.findViewById(R.id.go_after_day_tv).performClick();
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(day(6) * 1000)), text(today, R.id.details_date_YTD_tv));

		bookedByAnother("1", day(2) + 21 * 3600);
		BookingfieldActivity a = slots(day(2) + 3600);
		// Slot 4 starts at 21:00, the time booked above.
		assertEquals("1", slot(a, 4).getIs_book());
		for (int i = 0; i < 4; i++) clickRow(a, R.id.booking_field_list_lv, i);
		// Rows 0 to 2 are chosen and the fourth tap is refused.
		assertTrue(ShadowToast.showedToast("最多可预订3场"));
		clickRow(a, R.id.booking_field_list_lv, 0);
		clickRow(a, R.id.booking_field_list_lv, 2);
		// Tapping rows 0 and 2 again leaves only row 1 chosen.
		assertEquals("已选场次：1场", text(a, R.id.field_selected_num_tv));
		a.findViewById(R.id.go_pay_iv).performClick();
		BookingfieldDetailsActivity form = (BookingfieldDetailsActivity) next(1000);
		until(() -> "还需支付：80.0元".equals(text(form, R.id.nead_price_tv)) && !text(form, R.id.team_joined_details_tv).isEmpty());
		// The coins cover the whole 80, so nothing is left to pay.
		form.findViewById(R.id.pay_for_alipay_select_sanlian_money_iv).performClick();
		assertEquals("还需支付：0.0元", text(form, R.id.nead_price_tv));
		form.findViewById(R.id.friendly_match_rel).performClick();
		// A friendly match makes the team name editable.
		assertTrue(form.findViewById(R.id.team_name_et).isFocusableInTouchMode());
		((EditText) form.findViewById(R.id.team_name_et)).setText("雄鹰队");
		((EditText) form.findViewById(R.id.team_phone_et)).setText("13900000001");
		float coins = Float.parseFloat(user().get("san_money"));
		form.findViewById(R.id.submit_order_iv).performClick();
		// The slots screen reloads and shows row 1 as booked.
		until(() -> count(a, R.id.booking_field_list_lv) == 5 && "1".equals(slot(a, 1).getIs_book()));
		Map<String, String> order = last("border");
		assertEquals("1", order.get("status"));
		assertEquals("0", order.get("pay_type"));
		// Exactly the 80 of the booking is taken from the coins.
		assertEquals(coins - 80, Float.parseFloat(user().get("san_money")), 0.001);
		assertTrue(form.isFinishing() && ShadowToast.showedToast("预订球场成功"));
	}

	@Test
	public void aBookingThatCostsGoesToPayWithRefereeVideoAndColour() throws Exception {
		// Row 2 of tomorrow, which starts at 14:00 as the check below shows.
		BookingfieldDetailsActivity form = form(1, 2);
		form.findViewById(R.id.select_judge_rel).performClick();
		BookingJudgeActivity judges = (BookingJudgeActivity) next(1000);
		clickRow(judges, R.id.booking_judge_list_lv, 0);
		assertEquals("金哨裁判组", text(form, R.id.select_judge_tv));
		assertEquals("还需支付：300.0元", text(form, R.id.nead_price_tv));
		form.findViewById(R.id.pay_for_alipay_select_video_iv).performClick();
		form.findViewById(R.id.select_team_color_rel).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.clothes_red_iv).performClick();
		assertEquals("红色", text(form, R.id.select_team_color_tv));
		form.findViewById(R.id.submit_order_iv).performClick();
		PayForChallengeActivity pay = (PayForChallengeActivity) next(1000);
		assertEquals("300.00", text(pay, R.id.recharge_money_tv));
		OrderBookingfieldBean bean = (OrderBookingfieldBean) pay.getIntent().getSerializableExtra("orderBookingfieldBean");
		// All the chosen extras are joined into one string for a single check.
		assertEquals("1|1|red|雷霆FC|" + (day(1) + 14 * 3600), bean.getReferee_id() + "|" + bean.getCameraman_id() + "|" + bean.getColor()
				+ "|" + bean.getTeam_name() + "|" + bean.getTime_zones().get(0).getStart_time());
	}

	@Test
	public void aSlotTakenMeanwhileARankingMatchWithoutRefereeOrANamelessTeamIsNotBooked() throws Exception {
		// Row 1 of the third day starts at 9:00, the slot taken below.
		BookingfieldDetailsActivity form = form(3, 1);
		form.findViewById(R.id.ranking_game_rel).performClick();
		assertEquals("还需支付：40.0元", text(form, R.id.nead_price_tv));
		form.findViewById(R.id.submit_order_iv).performClick();
		// A ranking match is refused without a referee group.
		assertTrue(ShadowToast.showedToast("请预约裁判组"));
		form.findViewById(R.id.friendly_match_rel).performClick();
		((EditText) form.findViewById(R.id.team_name_et)).setText("");
		form.findViewById(R.id.submit_order_iv).performClick();
		// A friendly match is refused with an empty team name.
		assertTrue(ShadowToast.showedToast("请输入球队名称"));
		((EditText) form.findViewById(R.id.team_name_et)).setText("雄鹰队");
		form.findViewById(R.id.pay_for_alipay_select_sanlian_money_iv).performClick();
		// Taken after the form was filled, so only the server can refuse it.
		bookedByAnother("1", day(3) + 9 * 3600);
		int orders = server.rows("border").size();
		form.findViewById(R.id.submit_order_iv).performClick();
		until(() -> ShadowToast.showedToast("订单——球场已被预订"));
		// The refused booking adds no order.
		assertEquals(orders, server.rows("border").size());
	}
}

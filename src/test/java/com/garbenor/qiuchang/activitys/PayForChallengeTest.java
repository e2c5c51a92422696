/*
 * Robolectric tests of the pay screen as the booking form opens it, paying by Alipay or WeChat,
 * paid or not, and spending coins beyond the wallet. pay() builds the screen from a one-slot
 * booking bean. The tests then check the stored order, the wallet, the slot's booked flag through
 * booked(), and how "my orders" lists the result. Each test uses its own day offset (5 to 9) so
 * that a slot booked in one test cannot clash with another. The @After hook resets both payment
 * stubs and marks WeChat as installed again.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.MyOrderBean;
import com.garbenor.qiuchang.entitys.OrderBookingfieldBean;
import com.garbenor.qiuchang.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayForChallengeTest extends BookingTestBase {

	@After
	public void unpaid() {
		// Clears both paid flags and restores the installed flag, so every test starts unpaid with
		// WeChat present.
		PayTask.setPaid(false);
		WXAPIFactory.setPaid(false);
		WXAPIFactory.setWXAppInstalled(true);
	}

	/** The pay screen of a friendly booking of court 1 from 14:00 on a day from today, as the booking form opens it. */
	static PayForChallengeActivity pay(int plus, String coins) throws Exception {
		signIn();
		OrderBookingfieldBean bean = new OrderBookingfieldBean();
		OrderBookingfieldBean.TimeZone zone = bean.new TimeZone();
		// One slot from 14:00 to 16:00 of day(plus), at a fee and court price of 200.0. coins is
		// the wallet amount the booking asks to spend.
		zone.setStart_time(String.valueOf(BookingTest.day(plus) + 14 * 3600));
		zone.setEnd_time(String.valueOf(BookingTest.day(plus) + 16 * 3600));
		bean.setTime_zones(Collections.singletonList(zone));
		bean.setCourt_id("1");
		bean.setGame_type("1");
		bean.setReferee_id("0");
		bean.setReferee_price("0");
		bean.setCameraman_id("0");
		bean.setFee("200.0");
		bean.setSan_money(coins);
		bean.setCourt_price("200.0");
		bean.setColor("");
		bean.setDescribe("1号五人制场");
		bean.setTeam_name("雄鹰队");
		bean.setPhone("13900000001");
		// fromType 2 together with the serialized bean is what the booking form passes, so the
		// screen takes its booking path.
		return Robolectric.buildActivity(PayForChallengeActivity.class, new Intent().putExtra("fromType", 2)
				.putExtra("orderBookingfieldBean", bean)).setup().get();
	}

	/** Whether court 1's slot from 14:00 on the day shows booked. */
	static String booked(int plus) throws Exception {
		// Lists court 1's slots starting from 01:00 of the day (day(plus) + 3600) and takes index
		// 2 as the 14:00 slot. It returns the slot's is_book string, "1" for booked and "0" for
		// free.
		return BookingTest.slot(BookingTest.slots(BookingTest.day(plus) + 3600), 2).getIs_book();
	}

	/** The newest order that my orders list. */
	static MyOrderBean newestInMyOrders() throws Exception {
		// Opens a fresh list each time so it reflects the latest stored orders; position 0 is
		// taken as the newest.
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		until(() -> count(orders, R.id.my_order_lv) > 0);
		return (MyOrderBean) ((ListView) orders.findViewById(R.id.my_order_lv)).getItemAtPosition(0);
	}

	/** Pays by WeChat on the pay screen; WeChat's answer screen, built as the host starts it, closes at once. */
	static void payByWeChat(PayForChallengeActivity pay) throws Exception {
		pay.findViewById(R.id.pay_for_wechat_rel).performClick();
		pay.findViewById(R.id.sure_pay_iv).performClick();
		// After the WeChat stub answers, the next screen must be WXPayEntryActivity. That screen,
		// and the pay screen, must both already be finishing.
		Activity answer = next(5000);
		assertTrue(answer instanceof WXPayEntryActivity && answer.isFinishing() && pay.isFinishing());
	}

	@Test
	public void alipayUnpaidSaysSoAndLeavesTheSlotFree() throws Exception {
		PayForChallengeActivity pay = pay(5, "50");
		String coins = user().get("san_money");
		assertEquals("200.00", text(pay, R.id.recharge_money_tv));
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("支付失败"));
		// Even when unpaid, the order is created and the booking-success toast is shown before the
		// pay screen closes.
		assertTrue(pay.isFinishing() && ShadowToast.showedToast("预订球场成功"));
		Map<String, String> order = last("border");
		// Unpaid Alipay order: status 0, pay_type 1, price 200.00 and the 50 coins recorded on the
		// order. The wallet itself must not change.
		assertEquals("0|1|200.00|50", order.get("status") + "|" + order.get("pay_type") + "|" + order.get("price") + "|" + order.get("san_money"));
		assertEquals(coins, user().get("san_money"));
		assertEquals("0", booked(5));
	}

	@Test
	public void alipayPaidShowsTheOrderInMyOrdersAndTheSlotBooked() throws Exception {
		PayTask.setPaid(true);
		PayForChallengeActivity pay = pay(6, "0");
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("支付成功"));
		assertEquals("1", last("border").get("status"));
		// Only a paid order marks the 14:00 slot booked; the unpaid test above expects "0".
		assertEquals("1", booked(6));
		MyOrderBean order = newestInMyOrders();
		assertEquals(last("border").get("order_id"), order.getOrder_id());
		assertEquals("1号五人制场", order.getNode_data().get(0).getCourt_name());
	}

	@Test
	public void weChatUnpaidSaysSoAndLeavesTheOrderUnpaid() throws Exception {
		payByWeChat(pay(7, "0"));
		assertTrue(ShadowToast.showedToast("支付失败"));
		// next(500) returning null means no further screen starts after the failed WeChat payment.
		assertNull(next(500));
		// pay_type 2 marks the WeChat choice; status stays 0 when unpaid.
		assertEquals("0|2", last("border").get("status") + "|" + last("border").get("pay_type"));
		assertEquals("0", booked(7));
	}

	@Test
	public void weChatPaidShowsTheOrderPaidInMyOrdersAndTheSlotBooked() throws Exception {
		WXAPIFactory.setPaid(true);
		payByWeChat(pay(9, "0"));
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertEquals("1|2", last("border").get("status") + "|" + last("border").get("pay_type"));
		assertEquals("1", booked(9));
		MyOrderBean order = newestInMyOrders();
		// The paid WeChat order must be listed first in "my orders" with status 1.
		assertEquals(last("border").get("order_id") + "|1", order.getOrder_id() + "|" + order.getStatus());
	}

	@Test
	public void anUnpaidRechargePaidByWeChatFromMyOrdersShowsPaid() throws Exception {
		WXAPIFactory.setPaid(true);
		// The recharge is seeded with pay_type 2, both in order_data and in the row, so paying it
		// again from "my orders" goes through the WeChat stub.
		Map<String, String> o = OrderTest.order("2", "0", -1, "{\"money\":\"30\",\"pay_type\":\"2\"}");
		o.put("pay_type", "2");
		MyOrderActivity a = OrderTest.orders();
		OrderTest.newest(a).findViewById(R.id.apply_refund_iv).performClick();
		assertTrue(next(5000) instanceof WXPayEntryActivity);
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertEquals("1", o.get("status"));
		until(() -> "已支付".equals(((TextView) OrderTest.newest(a).findViewById(R.id.order_tip_status_tv)).getText().toString()));
	}

	@Test
	public void coinsBeyondTheWalletAreRefused() throws Exception {
		// 500 coins is more than the wallet holds. The server refuses with its message, the pay
		// screen closes, and the order count stays the same.
		PayForChallengeActivity pay = pay(8, "500");
		int orders = server.rows("border").size();
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("订单——用户三联币不够支付订单"));
		assertTrue(pay.isFinishing());
		assertEquals(orders, server.rows("border").size());
	}
}

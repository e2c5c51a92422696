package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.MyOrderBean;
import com.garbenor.qiuchang.entitys.OrderBookingfieldBean;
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
		PayTask.setPaid(false);
		WXAPIFactory.setPaid(false);
		WXAPIFactory.setWXAppInstalled(false);
	}

	/** The pay screen of a friendly booking of court 1 from 14:00 on a day from today, as the booking form opens it. */
	static PayForChallengeActivity pay(int plus, String coins) throws Exception {
		signIn();
		OrderBookingfieldBean bean = new OrderBookingfieldBean();
		OrderBookingfieldBean.TimeZone zone = bean.new TimeZone();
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
		return Robolectric.buildActivity(PayForChallengeActivity.class, new Intent().putExtra("fromType", 2)
				.putExtra("orderBookingfieldBean", bean)).setup().get();
	}

	/** Whether court 1's slot from 14:00 on the day shows booked. */
	static String booked(int plus) throws Exception {
		return BookingTest.slot(BookingTest.slots(BookingTest.day(plus) + 3600), 2).getIs_book();
	}

	@Test
	public void alipayUnpaidSaysSoAndLeavesTheSlotFree() throws Exception {
		PayForChallengeActivity pay = pay(5, "0");
		assertEquals("200.00", text(pay, R.id.recharge_money_tv));
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("支付失败"));
		assertTrue(pay.isFinishing() && ShadowToast.showedToast("预订球场成功"));
		Map<String, String> order = last("border");
		assertEquals("0|1|200.00", order.get("status") + "|" + order.get("pay_type") + "|" + order.get("price"));
		assertEquals("0", booked(5));
	}

	@Test
	public void alipayPaidShowsTheOrderInMyOrdersAndTheSlotBooked() throws Exception {
		PayTask.setPaid(true);
		PayForChallengeActivity pay = pay(6, "0");
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("支付成功"));
		assertEquals("1", last("border").get("status"));
		assertEquals("1", booked(6));
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		until(() -> count(orders, R.id.my_order_lv) > 0);
		MyOrderBean order = (MyOrderBean) ((ListView) orders.findViewById(R.id.my_order_lv)).getItemAtPosition(0);
		assertEquals(last("border").get("order_id"), order.getOrder_id());
		assertEquals("1号五人制场", order.getNode_data().get(0).getCourt_name());
	}

	@Test
	public void weChatUnpaidLeavesTheOrderUnpaid() throws Exception {
		WXAPIFactory.setWXAppInstalled(true);
		PayForChallengeActivity pay = pay(7, "0");
		pay.findViewById(R.id.pay_for_wechat_rel).performClick();
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> pay.isFinishing());
		assertNull(next(500));
		assertEquals("0|2", last("border").get("status") + "|" + last("border").get("pay_type"));
		assertEquals("0", booked(7));
	}

	@Test
	public void coinsBeyondTheWalletAreRefused() throws Exception {
		PayForChallengeActivity pay = pay(8, "500");
		int orders = server.rows("border").size();
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("订单——用户三联币不够支付订单"));
		assertTrue(pay.isFinishing());
		assertEquals(orders, server.rows("border").size());
	}
}

/*
 * Runs the court booking flow up to the pay screen through toPay, then pays by Alipay or WeChat
 * and checks the screen that follows and the last court_order row on the test server. An unpaid
 * result must set the order's status to "5", record pay_type ("1" for Alipay, "2" for WeChat),
 * finish the pay screen and reopen the court screen with the booked slot listed again. A paid
 * result sets status "2" and opens my orders with the new order. The pay outcome switches are
 * static, so each test sets them before toPay and the @After method puts them back.
 */
package com.garbenor.qiuchang.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.qiuchang.model.SubOrder;
import com.garbenor.qiuchang.model.TimeRange;
import com.garbenor.qiuchang.ui.my.MyOrderListActivity;
import com.garbenor.qiuchang.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends CourtTestBase {

	/**
	 * The PayTask and WXAPIFactory flags outlive a test, so a paid or not-installed setting left
	 * here would change the outcome of the next test.
	 */
	@After
	public void unpaid() {
		PayTask.setPaid(false);
		WXAPIFactory.setPaid(false);
		WXAPIFactory.setWXAppInstalled(true);
	}

	private static Map<String, String> lastOrder() {
		// The order made by toPay is the newest row; an empty table makes get throw.
		List<Map<String, String>> rows = server.rows("court_order");
		return rows.get(rows.size() - 1);
	}

	/** Pays by WeChat; its answer screen hands the result to the pay screen, as Android does for a single-top activity. */
	private static void payByWeChat(PayActivity pay) throws Exception {
		pay.findViewById(R.id.viewWechat).performClick();
		pay.findViewById(R.id.btnSubmit).performClick();
		assertTrue(next(5000) instanceof WXPayEntryActivity);
		// The shadow application only records the answer screen's intent to PayActivity, so the
		// intent is popped here and delivered to the existing pay screen by hand.
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), answer.getComponent().getClassName());
		pay.onNewIntent(answer);
	}

	private static void unpaidCancelsAndReopensTheCourt(PayActivity pay, String payType) throws Exception {
		CourseOrderActivity court = (CourseOrderActivity) next(5000);
		// Polled because the court screen can show before the server row changes.
		until(() -> "5".equals(lastOrder().get("status")));
		assertEquals(payType, lastOrder().get("pay_type"));
		assertTrue(pay.isFinishing());
		until(() -> "1号场".equals(text(court, R.id.tv_name)));
		String booked = lastOrder().get("start_time");
		// The slot counts as free again once a TimeRange with the order's start_time shows up in
		// the reloaded list.
		until(() -> {
			for (int i = 0; i < list(court).getCount(); i++) {
				Object item = list(court).getItemAtPosition(i);
				if (item instanceof TimeRange && booked.equals(((TimeRange) item).start_time)) return true;
			}
			return false;
		});
	}

	private static void paidOpensMyOrdersWithTheNewOrder(PayActivity pay) throws Exception {
		ListView orders = list((MyOrderListActivity) next(5000));
		// getCount() > 1 makes position 1 readable; the item there must carry the son_order_id of
		// the newest server row.
		until(() -> orders.getCount() > 1 && lastOrder().get("son_order_id").equals(((SubOrder) orders.getItemAtPosition(1)).getId()));
		assertEquals("雄鹰队", lastOrder().get("team_name"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void alipayUnpaidCancelsTheOrderAndReopensTheCourt() throws Exception {
		PayActivity pay = toPay();
		// No method view is clicked, so Alipay is the choice the pay screen starts with, as the
		// pay_type "1" check confirms.
		pay.findViewById(R.id.btnSubmit).performClick();
		unpaidCancelsAndReopensTheCourt(pay, "1");
		assertEquals("订单取消支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alipayPaidOpensMyOrders() throws Exception {
		PayTask.setPaid(true);
		PayActivity pay = toPay();
		pay.findViewById(R.id.btnSubmit).performClick();
		paidOpensMyOrdersWithTheNewOrder(pay);
		assertEquals("2", lastOrder().get("status"));
	}

	@Test
	public void weChatUnpaidCancelsTheOrderAndReopensTheCourt() throws Exception {
		PayActivity pay = toPay();
		payByWeChat(pay);
		unpaidCancelsAndReopensTheCourt(pay, "2");
	}

	@Test
	public void weChatPaidOpensMyOrders() throws Exception {
		WXAPIFactory.setPaid(true);
		PayActivity pay = toPay();
		payByWeChat(pay);
		// The status is read right after onNewIntent, before waiting for the orders screen.
		assertEquals("2", lastOrder().get("status"));
		paidOpensMyOrdersWithTheNewOrder(pay);
	}

	@Test
	public void failuresToastAndLeaveThePayButtonUsable() throws Exception {
		PayActivity pay = toPay();
		WXAPIFactory.setWXAppInstalled(false);
		pay.findViewById(R.id.viewWechat).performClick();
		pay.findViewById(R.id.btnSubmit).performClick();
		assertEquals(app().getString(R.string.toast_wx_null), ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.viewAlipay).performClick();
		// A copy of the order, marked paid ("2") for the slot the pay screen carries, makes the
		// server see that slot as taken.
		Map<String, String> taken = new LinkedHashMap<>(lastOrder());
		taken.put("once_id", ((Course) pay.getIntent().getSerializableExtra("course")).time_range.get(0).getId());
		taken.put("status", "2");
		server.rows("court_order").add(taken);
		pay.findViewById(R.id.btnSubmit).performClick();
		until(() -> "所选时间段已被预订".equals(ShadowToast.getTextOfLatestToast()));
		// Removing the copy makes the original order the newest row again, so the same button must
		// now go through the unpaid path.
		server.rows("court_order").remove(taken);
		pay.findViewById(R.id.btnSubmit).performClick();
		unpaidCancelsAndReopensTheCourt(pay, "1");
	}
}

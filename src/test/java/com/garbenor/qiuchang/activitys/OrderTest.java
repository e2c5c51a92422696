/*
 * Robolectric tests of the "my orders" screen: refunding a paid booking, paying an unpaid recharge
 * again, row view reuse, and a refund the server refuses. Each test first seeds orders for user
 * 101 with order(), then opens the list with orders() and acts on newest(), the adapter's row 0.
 * The @After hook clears PayTask's paid flag that some tests set.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.MyOrderBean;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends BookingTestBase {

	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	/** A stored order of user 101 (a booking of court 1 from 19:00 on a day from today when plus >= 0). */
	static Map<String, String> order(String type, String status, int plus, String data) {
		// The id is 800 plus the current order count, so appending keeps ids distinct: with 3
		// stored orders the new one is "803". create_time is in seconds.
		Map<String, String> o = row("order_id", String.valueOf(800 + server.rows("border").size()), "user_id", "101", "type", type, "status", status,
				"price", "30", "san_money", "0", "pay_type", "1", "create_time", String.valueOf(System.currentTimeMillis() / 1000), "order_data", data);
		// The returned map is the stored row itself. A later put by a test (status "3" below)
		// therefore changes what the server sees.
		server.rows("border").add(o);
		// The booking runs from 19:00 of day(plus) for two hours (7200 s). A negative plus adds no
		// "bbook" row, which is how recharge and goods orders are seeded.
		long start = BookingTest.day(plus) + 19 * 3600;
		if (plus >= 0) server.rows("bbook").add(row("order_id", o.get("order_id"), "court_id", "1", "start_time", String.valueOf(start),
				"end_time", String.valueOf(start + 7200), "book_type", "1", "book_type_id", ""));
		return o;
	}

	/** My orders once listed, with a view of the newest row. */
	static MyOrderActivity orders() throws Exception {
		signIn();
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// The list must show at least one order before a test reads row 0.
		until(() -> count(a, R.id.my_order_lv) > 0);
		return a;
	}

	static View newest(MyOrderActivity a) {
		ListView l = a.findViewById(R.id.my_order_lv);
		// Passing a null convertView builds row 0 afresh, so the returned view matches the
		// adapter's current data.
		return l.getAdapter().getView(0, null, l);
	}

	@Test
	public void aPaidBookingIsRefundedThroughApplyRefund() throws Exception {
		Map<String, String> o = order("0", "1", 9, "{}");
		MyOrderActivity a = orders();
		newest(a).findViewById(R.id.apply_refund_iv).performClick();
		// Confirms the refund through the dialog's no_tv button; this leads on to the
		// ApplyRefundActivity screen.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.no_tv).performClick();
		ApplyRefundActivity done = (ApplyRefundActivity) next(3000);
		done.findViewById(R.id.ok_iv).performClick();
		assertTrue(done.isFinishing());
		// The stored order moves to status "2" once the refund is applied for. The list must then
		// show the pending-refund text.
		assertEquals("2", o.get("status"));
		until(() -> "申请退款中...".equals(((TextView) newest(a).findViewById(R.id.order_tip_status_tv)).getText().toString()));
	}

	@Test
	public void anUnpaidRechargeIsPaidAgain() throws Exception {
		// Set before the click so that paying the unpaid recharge again succeeds through the
		// Alipay stub.
		PayTask.setPaid(true);
		Map<String, String> o = order("2", "0", -1, "{\"money\":\"30\",\"pay_type\":\"1\"}");
		String coins = user().get("san_money");
		MyOrderActivity a = orders();
		newest(a).findViewById(R.id.apply_refund_iv).performClick();
		until(() -> ShadowToast.showedToast("支付成功"));
		assertEquals("1", o.get("status"));
		// The wallet grows by exactly the 30 in the order's order_data money field.
		assertEquals(Float.parseFloat(coins) + 30, Float.parseFloat(user().get("san_money")), 0.001);
		until(() -> "已支付".equals(((TextView) newest(a).findViewById(R.id.order_tip_status_tv)).getText().toString()));
		assertEquals(o.get("order_id"), ((MyOrderBean) ((ListView) a.findViewById(R.id.my_order_lv)).getItemAtPosition(0)).getOrder_id());
	}

	@Test
	public void aRechargeRowReusingAGoodsRowShowsNoPicture() throws Exception {
		order("5", "1", -1, "{\"img\":\"http://127.0.0.1/shirt.jpg\",\"describe\":\"球衣\"}");
		order("2", "1", -1, "{\"money\":\"30\",\"pay_type\":\"1\"}");
		MyOrderActivity a = orders();
		ListView l = a.findViewById(R.id.my_order_lv);
		// Row 1 is the goods order, whose image URL gives it a drawable. Feeding that view back in
		// as convertView for row 0, the recharge order, must clear the image.
		View row = l.getAdapter().getView(1, null, l);
		assertNotNull(((ImageView) row.findViewById(R.id.order_img_iv)).getDrawable());
		l.getAdapter().getView(0, row, l);
		assertNull(((ImageView) row.findViewById(R.id.order_img_iv)).getDrawable());
	}

	@Test
	public void aRefundOfAnOrderRefundedMeanwhileShowsTheServersCode() throws Exception {
		Map<String, String> o = order("0", "1", 10, "{}");
		MyOrderActivity a = orders();
		// The status is changed to "3" after the list was built, so the screen still offers a
		// refund while the server refuses with its own message.
		o.put("status", "3");
		newest(a).findViewById(R.id.apply_refund_iv).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.no_tv).performClick();
		until(() -> ShadowToast.showedToast("退款——订单已退款"));
	}
}

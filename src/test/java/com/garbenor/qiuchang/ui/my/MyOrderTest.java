/*
 * Tests the my-orders list, an order's detail, the order's court page opened read-only, and a
 * refund request. The list is reached through the main screen's third tab and the user centre's
 * row 1. A detail screen is opened by clicking the list row whose SubOrder has a given id, then
 * waiting until the team name has loaded. The refund test changes the status of order 1 on the
 * shared server and restores it in a finally block, because every test here opens order 1 or 2
 * from the same data.
 */
package com.garbenor.qiuchang.ui.my;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activity.MainActivity;
import com.garbenor.qiuchang.model.SubOrder;
import com.garbenor.qiuchang.ui.account.TabUserCenterActivity;
import com.garbenor.qiuchang.ui.order.CourseOrderActivity;
import com.garbenor.qiuchang.ui.order.CourtTestBase;
import com.garbenor.qiuchang.view.ActionSheet;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends CourtTestBase {

	/** My orders, from the user centre tab. */
	private static MyOrderListActivity myOrders() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Selecting tab 2 makes the tab host start the user centre activity. That activity is then
		// fetched from the LocalActivityManager using its class name as the id.
		main.getTabHost().setCurrentTab(2);
		Activity centre = main.getLocalActivityManager().getActivity(TabUserCenterActivity.class.getName());
		list(centre).performItemClick(null, 1, 1);
		return (MyOrderListActivity) next(5000);
	}

	private static MyOrderDetailActivity detail(MyOrderListActivity orders, String id) throws Exception {
		click(list(orders), SubOrder.class, o -> id.equals(o.getId()));
		MyOrderDetailActivity detail = (MyOrderDetailActivity) next(5000);
		// The detail loads its order after it opens. Waiting on the team name keeps the later
		// reads from seeing empty fields.
		until(() -> "蓝鲸队".equals(text(detail, R.id.tv_team)));
		return detail;
	}

	private static int titleButtons(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.x_title_right)).getChildCount();
	}

	private static String status(ListView lv, String id) {
		// Searches only the rows currently laid out. Child i shows adapter position
		// firstVisiblePosition + i, and rows whose item is not a SubOrder are skipped. Returns
		// null when the order is off screen.
		for (int i = 0; i < lv.getChildCount(); i++) {
			Object o = lv.getItemAtPosition(lv.getFirstVisiblePosition() + i);
			if (o instanceof SubOrder && id.equals(((SubOrder) o).getId())) {
				return ((TextView) lv.getChildAt(i).findViewById(R.id.tv_status)).getText().toString();
			}
		}
		return null;
	}

	private static void clickText(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) v.performClick();
		// Recurses depth-first and keeps going after a match, so every button with that text
		// anywhere in the tree is clicked.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
	}

	@Test
	public void anOrderShowsItsDetailAndItsCourtReadOnly() throws Exception {
		MyOrderDetailActivity detail = detail(myOrders(), "1");
		assertEquals("浦东足球公园 1号场", text(detail, R.id.tv_course_name));
		detail.findViewById(R.id.ll_course_detail).performClick();
		CourseOrderActivity court = (CourseOrderActivity) next(5000);
		until(() -> court.findViewById(R.id.tv_name) != null && "1号场".equals(text(court, R.id.tv_name)));
		assertEquals(app().getString(R.string.title_course_detail), text(court, R.id.x_tv_title));
		// Read-only here means the title's right area holds no buttons.
		assertEquals(0, titleButtons(court));
		assertEquals(2, list(court).getCount());
	}

	@Test
	public void aRefundRequestShowsInTheList() throws Exception {
		try {
			MyOrderListActivity orders = myOrders();
			MyOrderDetailActivity detail = detail(orders, "1");
			until(() -> titleButtons(detail) == 1);
			titleRight(detail);
			// A one-element array lets the lambda below hand the fragment it found back to the
			// test.
			ActionSheet[] sheet = {null};
			until(() -> (sheet[0] = (ActionSheet) detail.getSupportFragmentManager().findFragmentByTag("actionSheet")) != null
					&& sheet[0].getDialog() != null);
			clickText(sheet[0].getDialog().getWindow().getDecorView(), app().getString(R.string.actionsheet_refund));
			((SimpleDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
			until(detail::isFinishing);
			assertEquals("已申请退款", ShadowToast.getTextOfLatestToast());
			// The refund writes status "3" for sub-order 1. The finally block puts back "2".
			assertEquals("3", server.find("court_order", "son_order_id", "1").get("status"));
			until(() -> app().getString(R.string.pay_refund).equals(status(list(orders), "1")));
		} finally {
			server.find("court_order", "son_order_id", "1").put("status", "2");
		}
	}

	@Test
	public void aPlayedOrderOffersNoRefund() throws Exception {
		MyOrderDetailActivity detail = detail(myOrders(), "2");
		assertEquals("徐汇滨江球场 A场", text(detail, R.id.tv_course_name));
		assertEquals(0, titleButtons(detail));
	}
}

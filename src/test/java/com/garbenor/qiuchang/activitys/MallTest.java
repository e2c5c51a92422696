/*
 * Tests the hot-point screens and the mall against the test server's tables. Helpers open my
 * exchanges list and walk a listed commodity through its details to the purchase screen. Tests
 * cover point records, an exchange with an address that spends points and is listed after a pull,
 * a refused exchange, an early tap, and a paid mall purchase. PayTask's paid flag is reset after
 * each test.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitysTwo.CommodityDetailsActivity;
import com.garbenor.qiuchang.activitysTwo.ExchangeDetailsActivity;
import com.garbenor.qiuchang.activitysTwo.HotMallActivity;
import com.garbenor.qiuchang.activitysTwo.MyExchargeActivity;
import com.garbenor.qiuchang.activitysTwo.MyExchargeBean;
import com.garbenor.qiuchang.activitysTwo.MyHotActivity;
import com.garbenor.qiuchang.activitysTwo.MyHotDetailsActivity;
import com.garbenor.qiuchang.activitysTwo.ReceiptAddressActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallTest extends BookingTestBase {

	@After
	public void unpaid() {
		// Resets the paid flag that theMallSellsGoodsForMoneyAndCoins sets, so later tests start
		// unpaid.
		PayTask.setPaid(false);
	}

	/** My exchanges as the hot-point screen opens them, once listed. */
	static MyExchargeActivity exchanges() throws Exception {
		signIn();
		MyHotActivity hot = Robolectric.buildActivity(MyHotActivity.class).setup().get();
		hot.findViewById(R.id.my_excharge_rel).performClick();
		MyExchargeActivity a = (MyExchargeActivity) next(1000);
		// At least two rows are needed, since callers look for commodities "1" and "2" and for the
		// last row.
		until(() -> count(a, R.id.my_excharge_lv) >= 2);
		return a;
	}

	/** The purchase screen of a commodity that I exchanged before, through its details. */
	static ExchangeDetailsActivity exchange(MyExchargeActivity a, String commodity) throws Exception {
		ListView l = a.findViewById(R.id.my_excharge_lv);
		int i = 0;
		while (!((MyExchargeBean) l.getItemAtPosition(i)).getCommodity().getId().equals(commodity)) i++;
		clickRow(a, R.id.my_excharge_lv, i);
		CommodityDetailsActivity details = (CommodityDetailsActivity) next(1000);
		// The exchange button is tapped only once the name is filled, since an earlier tap is
		// ignored.
		until(() -> !text(details, R.id.name_tv).isEmpty());
		details.findViewById(R.id.go_exchange_iv).performClick();
		ExchangeDetailsActivity buy = (ExchangeDetailsActivity) next(1000);
		until(() -> !text(buy, R.id.commodity_name_tv).isEmpty());
		return buy;
	}

	@Test
	public void hotPointsAndTheirRecords() throws Exception {
		signIn();
		MyHotActivity hot = Robolectric.buildActivity(MyHotActivity.class).setup().get();
		// The shown points must match the server's hot_point for user 101.
		until(() -> user().get("hot_point").equals(text(hot, R.id.hot_point_tv)));
		hot.findViewById(R.id.title_right_im).performClick();
		MyHotDetailsActivity records = (MyHotDetailsActivity) next(1000);
		until(() -> count(records, R.id.my_hot_details_lv) == server.rows("bhot_record").size());
	}

	@Test
	public void anExchangeWithItsAddressIsStoredAndListed() throws Exception {
		// Read before exchanging; commodity "1" must lower it by 10.
		int hot = Integer.parseInt(user().get("hot_point"));
		MyExchargeActivity a = exchanges();
		ExchangeDetailsActivity buy = exchange(a, "1");
		assertEquals("三联足球", text(buy, R.id.commodity_name_tv));
		buy.findViewById(R.id.go_pay_iv).performClick();
		ReceiptAddressActivity address = (ReceiptAddressActivity) next(1000);
		((EditText) address.findViewById(R.id.name_et)).setText("李四");
		((EditText) address.findViewById(R.id.phone_et)).setText("13900000002");
		((TextView) address.findViewById(R.id.area_tv_2)).setText("上海-上海市-杨浦区");
		((EditText) address.findViewById(R.id.address_et)).setText("国和路2号");
		address.findViewById(R.id.submit_iv).performClick();
		// Submitting hands the address back to the purchase screen, where name and phone are
		// joined by three spaces.
		assertEquals("李四   13900000002", text(buy, R.id.add_address_name_mobile_tv));
		buy.findViewById(R.id.go_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("已兑换"));
		Map<String, String> stored = last("bexchange");
		// Fields joined with "|", so a failure shows all four at once.
		assertEquals("1|李四|上海-上海市-杨浦区|国和路2号", stored.get("commodity_id") + "|" + stored.get("consignee") + "|" + stored.get("province") + "|" + stored.get("address"));
		assertEquals(hot - 10, Integer.parseInt(user().get("hot_point")));
		assertTrue(buy.isFinishing());
		// A pull from the top reloads the list, which must then match the bexchange rows.
		pull(a.findViewById(R.id.my_excharge_srl), SwipyRefreshLayoutDirection.TOP);
		until(() -> count(a, R.id.my_excharge_lv) == server.rows("bexchange").size());
	}

	@Test
	public void anExchangeBeyondTheHotPointsIsRefused() throws Exception {
		// Commodity "2" costs more points than the user holds, so no row may be added.
		ExchangeDetailsActivity buy = exchange(exchanges(), "2");
		int stored = server.rows("bexchange").size();
		buy.findViewById(R.id.go_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("您的热点不足"));
		assertEquals(stored, server.rows("bexchange").size());
	}

	@Test
	public void exchangeTappedBeforeTheCommodityArrivesIsIgnored() throws Exception {
		MyExchargeActivity a = exchanges();
		clickRow(a, R.id.my_excharge_lv, count(a, R.id.my_excharge_lv) - 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		// The started intent is taken and the screen built only through resume, so the exchange
		// tap lands before the commodity has loaded; afterwards its name must still fill in.
		CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class, open).create().start().resume().get();
		details.findViewById(R.id.go_exchange_iv).performClick();
		until(() -> !text(details, R.id.name_tv).isEmpty());
		assertEquals("三联足球", text(details, R.id.name_tv));
	}

	@Test
	public void theMallSellsGoodsForMoneyAndCoins() throws Exception {
		// Sets the payment to succeed for this test only; unpaid resets it.
		PayTask.setPaid(true);
		MainActivity main = signIn();
		main.findViewById(R.id.iv_hotmall).performClick();
		HotMallActivity mall = (HotMallActivity) next(1000);
		clickRow(mall, R.id.hotmall_recyclerview, 0);
		GoodsInfoActivity goods = (GoodsInfoActivity) next(1000);
		until(() -> "三联定制球衣".equals(text(goods, R.id.goods_info_name)));
		goods.findViewById(R.id.goods_info_buy).performClick();
		ShoppingCarActivity car = (ShoppingCarActivity) next(1000);
		car.findViewById(R.id.shopping_buy).performClick();
		PayForChallengeActivity pay = (PayForChallengeActivity) next(1000);
		assertEquals("50.00", text(pay, R.id.recharge_money_tv));
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("支付成功") && car.isFinishing());
		// The newest border row's type and status, and below, the goods' store count and the
		// user's san_money after paying 50.00.
		assertEquals("5|1", last("border").get("type") + "|" + last("border").get("status"));
		assertEquals("4", server.find("bgoods", "goods_id", "1").get("store"));
		assertEquals("90.00", user().get("san_money"));
	}
}

/*
 * Drives the wallet through Robolectric against the test server: it checks the coin balance, the
 * VIP level and the records list, then recharges through the recharge screen and the pay screen.
 * The paid flag and the user's vip_id are shared state. Tests set them before they act, and the
 * @After method puts them back to false and "5" for the next test.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garbenor.qiuchang.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends BookingTestBase {

	/**
	 * Runs after every test, however the test ended, so a vip_id of "2" or a paid flag of true
	 * never carries into the next test.
	 */
	@After
	public void plainUser() {
		PayTask.setPaid(false);
		user().put("vip_id", "5");
	}

	/** The recharge screen's pay screen for the amount, as the wallet opens them. */
	static PayForChallengeActivity recharge(MyWalletActivity wallet, String amount) throws Exception {
		wallet.findViewById(R.id.recharge_sanlian_money_rel).performClick();
		RechargeSanlianMoneyActivity recharge = (RechargeSanlianMoneyActivity) next(1000);
		((EditText) recharge.findViewById(R.id.recharge_amount_et)).setText(amount);
		recharge.findViewById(R.id.sure_recharge_iv).performClick();
		assertTrue(recharge.isFinishing());
		return (PayForChallengeActivity) next(1000);
	}

	@Test
	public void walletShowsCoinsVipAndRecordsAndARechargeIsPaid() throws Exception {
		user().put("vip_id", "2");
		signIn();
		ActivityController<MyWalletActivity> c = Robolectric.buildActivity(MyWalletActivity.class).setup();
		MyWalletActivity wallet = c.get();
		until(() -> "VIP2".equals(text(wallet, R.id.vip_level_tv)));
		// This is the starting balance. The recharge below adds 50, so after reloading the wallet
		// expects 100 + 50 = 150.00, with two decimals.
		assertEquals("100", text(wallet, R.id.sanlian_money_tv));
		wallet.findViewById(R.id.title_right_im).performClick();
		MyWalletDetailsActivity records = (MyWalletDetailsActivity) next(1000);
		until(() -> count(records, R.id.my_wallet_details_lv) == 1);

		PayTask.setPaid(true);
		PayForChallengeActivity pay = recharge(wallet, "50");
		assertEquals("50.00", text(pay, R.id.recharge_money_tv));
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("支付成功"));
		// Cycles the wallet through stop and restart. The new balance is only checked after this
		// cycle, so the test relies on the wallet reloading at that point.
		c.pause().stop().restart().start().resume();
		until(() -> "150.00".equals(text(wallet, R.id.sanlian_money_tv)));
		pull(records.findViewById(R.id.my_wallet_details_srl), SwipyRefreshLayoutDirection.TOP);
		// The one starting record plus the new recharge gives two rows. Row 0 is expected to be
		// the new one, shown as +50.00.
		until(() -> count(records, R.id.my_wallet_details_lv) == 2);
		ListView l = records.findViewById(R.id.my_wallet_details_lv);
		assertEquals("+50.00", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.money_tv)).getText().toString());
	}

	@Test
	public void aRechargeOfNothingIsRefused() throws Exception {
		signIn();
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		PayForChallengeActivity pay = recharge(wallet, "0");
		// The order rows are counted before the click, so a refused zero amount that still created
		// an order would show up as a difference.
		int orders = server.rows("border").size();
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> ShadowToast.showedToast("充值——充值金额不能为0元"));
		assertEquals(orders, server.rows("border").size());
	}
}

/*
 * Tests the rows of the user centre list: the service phone, the call dialog that dials it, and
 * the about page's management link. The service phone is fetched from the server and kept in the
 * "service_phone" preference. The tests also build AccountActivity and TabMyActivity directly by
 * intent. Rows are clicked by raw list position, so moving a row in the list changes which number
 * or screen a test reaches.
 */
package com.garbenor.qiuchang.ui.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.SubOrder;
import com.garbenor.qiuchang.ui.my.MyOrderDetailActivity;
import com.garbenor.qiuchang.ui.my.TabMyActivity;
import com.garbenor.qiuchang.ui.tournament.RaceTestBase;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user centre tab (service phone, call dialog, about page) and the account and order tabs that nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends RaceTestBase {

	@Test
	public void serviceRowDialsTheFetchedAndKeptNumber() throws Exception {
		TabUserCenterActivity uc = Robolectric.buildActivity(TabUserCenterActivity.class).setup().get();
		// The fetch completes later, so the dial is only checked once the fetched number has been
		// saved.
		until(() -> "4008001234".equals(prefs().getString("service_phone", null)));
		assertEquals("tel:4008001234", call(uc, 4));
	}

	@Test
	public void refusedFetchDialsTheKeptNumber() throws Exception {
		// User "99" makes the fetch fail. The number saved beforehand must then be the one that is
		// dialled.
		prefs().edit().putString("httpuser", "99").putString("service_phone", "4000000001").commit();
		TabUserCenterActivity uc = Robolectric.buildActivity(TabUserCenterActivity.class).setup().get();
		until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("tel:4000000001", call(uc, 4));
	}

	@Test
	public void aboutPagesManagementLinkOpensTheServersAdmin() throws Exception {
		TabUserCenterActivity uc = Robolectric.buildActivity(TabUserCenterActivity.class).setup().get();
		list(uc).performItemClick(null, 6, 0);
		next(1000).findViewById(R.id.btn_management).performClick();
		Intent view = nextIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The link is the server's base URL with /admin/ appended.
		assertEquals(server.url() + "/admin/", view.getDataString());
	}

	@Test
	public void accountScreenOpenedByIntentShowsThePhoneAndDialsService() throws Exception {
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		// Row 0 of the account adapter shows the signed-in phone.
		TextView phone = (TextView) account.mAccountItemAdapter.getView(0, null, list(account)).findViewById(R.id.tv_phone);
		assertEquals("13800000001", phone.getText().toString());
		until(() -> "4008001234".equals(prefs().getString("service_phone", null)));
		assertEquals("tel:4008001234", call(account, 3));
	}

	@Test
	public void myTabOpenedByIntentListsTheOrdersAndLinksToTheAccount() throws Exception {
		TabMyActivity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
		// Waits for three rows. Position 1 must carry the sub-order with id "2".
		until(() -> list(my).getCount() == 3);
		list(my).performItemClick(null, 1, 0);
		Intent detail = nextIntent();
		assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", ((SubOrder) detail.getSerializableExtra("suborder")).getId());
		titleRight(my);
		assertEquals(AccountActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	/** Clicks the list row at the raw position, OK in the call dialog it opens; the number dialled. */
	private static String call(Activity a, int position) {
		list(a).performItemClick(null, position, 0);
		SimpleDialog dialog = (SimpleDialog) ShadowDialog.getLatestDialog();
		// Checks that the dialog is the call confirmation before pressing OK, so a different
		// dialog at that row fails here instead of at the dial check.
		assertEquals(a.getString(R.string.dialog_call), dialog.mContent);
		dialog.findViewById(R.id.btn_ok).performClick();
		Intent dial = nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Returns the tel: URI, for example "tel:4008001234".
		return dial.getDataString();
	}
}

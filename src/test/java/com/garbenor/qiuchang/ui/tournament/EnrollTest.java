/*
 * Each test starts from the tournament tab, opens the enrol form of the first row and checks what
 * the form, the pay screen and the server's race_enrol rows do. The cases are a paid entry, an
 * unpaid one, each missing or wrong field, a team name already in use and a race the user already
 * joined. Alipay stays unpaid unless a test calls PayTask.setPaid(true).
 */
package com.garbenor.qiuchang.ui.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.ui.order.PayActivity;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Enrolling a team from the tournament tab, and paying its entry. */
@RunWith(RobolectricTestRunner.class)
public class EnrollTest extends RaceTestBase {

	/** Unpaid again, and the enrolments of the test forgotten (a paid one would enrol the user in race 1 for the next test). */
	@After
	public void unpay() {
		PayTask.setPaid(false);
		// subList(3, size).clear() cuts the rows in place after the first three: with five rows,
		// rows 3 and 4 go and rows 0 to 2 stay. Fewer than three rows make subList throw.
		List<Map<String, String>> enrolments = server.rows("race_enrol");
		enrolments.subList(3, enrolments.size()).clear();
	}

	private static SubTabEnrollActivity enrol(TabTournamentActivity tab) throws Exception {
		// Row 0 is the row whose enrol area opens the form, and next(1000) yields that form.
		row(tab, 0).findViewById(R.id.ll_to_enroll).performClick();
		return (SubTabEnrollActivity) next(1000);
	}

	private static void fill(SubTabEnrollActivity e, String team, String phone) {
		e.mEditTextTeam.setText(team);
		e.mEditTextContact.setText("王五");
		e.mEditTextPhone.setText(phone);
		// One click ticks the agreement, which starts unticked; without it the form stops at the
		// agreement toast.
		e.mImageViewCheck.performClick();
		e.mButtonCommitEnroll.performClick();
	}

	private static void toast(String text) throws Exception {
		// Polled, as the toast can come after a server reply rather than at the click.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void paidEntryMarksTheRowEnrolledAndOpensTheHubWithTheSuccessDialog() throws Exception {
		PayTask.setPaid(true);
		TabTournamentActivity tab = tournaments();
		SubTabEnrollActivity enrol = enrol(tab);
		fill(enrol, "新星队", "13812345678");
		PayActivity pay = (PayActivity) next(5000);
		assertEquals("￥800", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
		pay.findViewById(R.id.btnSubmit).performClick();
		TournamentCenterActivity hub = (TournamentCenterActivity) next(5000);
		assertTrue(enrol.isFinishing() && pay.isFinishing());
		// The row view is rebuilt from the adapter, so its label shows the data as reloaded after
		// payment.
		assertEquals("已报名", ((TextView) row(tab, 0).findViewById(R.id.tv_tour_enroll)).getText().toString());
		assertEquals(0, hub.getTabHost().getCurrentTab());
		SimpleDialog dialog = (SimpleDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(hub.getString(R.string.dialog_join_success_content), dialog.mContent);
		Map<String, String> stored = last(server.rows("race_enrol"));
		// user_id 1 is the httpuser stored at sign-in, and paid 1 is the Alipay success.
		assertEquals("新星队|王五|13812345678|1|1", stored.get("name") + "|" + stored.get("linkman_name") + "|" + stored.get("phone") + "|" + stored.get("user_id")
				+ "|" + stored.get("paid"));
	}

	@Test
	public void unpaidEntryStaysOnThePayScreen() throws Exception {
		fill(enrol(tournaments()), "晨光队", "13812345678");
		PayActivity pay = (PayActivity) next(5000);
		pay.findViewById(R.id.btnSubmit).performClick();
		toast("订单取消支付");
		assertFalse(pay.isFinishing());
		assertNull(nextIntent());
		// The entry row is saved before payment, so it exists with paid "0".
		Map<String, String> stored = last(server.rows("race_enrol"));
		assertEquals("晨光队", stored.get("name"));
		assertEquals("0", stored.get("paid"));
	}

	@Test
	public void formChecksTeamContactPhoneAndAgreement() throws Exception {
		SubTabEnrollActivity e = enrol(tournaments());
		// Each commit fills one more field and expects the next toast, in the order team, contact,
		// phone, phone format, agreement. 12812345678 fails the phone check and 13812345678 passes
		// it.
		e.mButtonCommitEnroll.performClick();
		toast("请输入球队名称");
		e.mEditTextTeam.setText("新星队");
		e.mButtonCommitEnroll.performClick();
		toast("请输入联系人");
		e.mEditTextContact.setText("王五");
		e.mButtonCommitEnroll.performClick();
		toast("请输入联系电话");
		e.mEditTextPhone.setText("12812345678");
		e.mButtonCommitEnroll.performClick();
		toast("请输入正确的手机号");
		e.mEditTextPhone.setText("13812345678");
		e.mButtonCommitEnroll.performClick();
		toast("请先阅读并同意报名声明");
		assertNull(nextIntent());
	}

	@Test
	public void takenTeamNameIsRefused() throws Exception {
		// 雄鹰队 is a team name the server already holds.
		fill(enrol(tournaments()), "雄鹰队", "13812345678");
		toast("该球队名称已被使用");
		assertNull(nextIntent());
	}

	@Test
	public void alreadyEnrolledOpensTheHubOnItsDetail() throws Exception {
		list(tournaments()).performItemClick(null, 2, 0);
		TournamentCenterActivity hub = (TournamentCenterActivity) next(1000);
		// Tab 2 of the hub holds the enrol form.
		hub.getTabHost().setCurrentTab(2);
		SubTabEnrollActivity e = child(hub, SubTabEnrollActivity.class);
		fill(e, "新星队", "13812345678");
		TournamentCenterActivity again = (TournamentCenterActivity) next(5000);
		// Committing opens a new hub asked to show its detail tab, and the form closes.
		assertEquals("detail", again.getIntent().getStringExtra("tab"));
		assertTrue(e.isFinishing());
	}

	private static Map<String, String> last(List<Map<String, String>> rows) {
		// Throws on an empty list.
		return rows.get(rows.size() - 1);
	}
}

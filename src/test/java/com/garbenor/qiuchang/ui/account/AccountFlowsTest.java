/*
 * Covers account flows from a signed-in state: rebinding the phone, changing the password and
 * logging out. Each flow is checked against the test server's user rows and against the "im"
 * shared preferences. The @Before method stores phone 13800000001 with the encryptByMD5 value of
 * "123456" and sets httpuser to "1", so server rows found by user_id "1" belong to this login. The
 * flows that end at BeforeLoginActivity also leave the "pwd" preference empty.
 */
package com.garbenor.qiuchang.ui.account;

import static com.garbenor.qiuchang.ui.login.LoginFlowsTest.click;
import static com.garbenor.qiuchang.ui.login.LoginFlowsTest.fetchCode;
import static com.garbenor.qiuchang.ui.login.LoginFlowsTest.prefs;
import static com.garbenor.qiuchang.ui.login.LoginFlowsTest.toast;
import static com.garbenor.qiuchang.ui.login.LoginFlowsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garbenor.qiuchang.AppTestBase;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activity.BeforeLoginActivity;
import com.garbenor.qiuchang.activity.StartActivity;
import com.garbenor.utils.Encrypter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest extends AppTestBase {

	@Before
	public void signIn() {
		storeLogin("13800000001", Encrypter.encryptByMD5("123456"));
		// httpuser has to match the server's user_id for this phone, because the rebind and
		// password checks look the user up by id "1".
		prefs().edit().putString("httpuser", "1").commit();
	}

	/** Opens the user centre tab and clicks its row (positions count from 1). */
	private static TabUserCenterActivity userCentreRow(int position) {
		TabUserCenterActivity uc = Robolectric.buildActivity(TabUserCenterActivity.class).setup().get();
		((PullToRefreshListView) uc.findViewById(R.id.prlv)).getRefreshableView().performItemClick(null, position, position);
		return uc;
	}

	/**
	 * Fills all three password fields and submits. The caller checks the outcome, which depends on
	 * the old password matching and on the two new ones being equal.
	 */
	private static ChangePwdActivity changePwd(String old, String pwd, String again) {
		ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		type(a, R.id.et_old_pwd, old);
		type(a, R.id.et_new_pwd, pwd);
		type(a, R.id.et_new_pwd_again, again);
		click(a, R.id.btn_commit);
		return a;
	}

	@Test
	public void rebindPhoneLogsOutToBeforeLogin() throws Exception {
		userCentreRow(2);
		Activity bind = next(5000);
		// Type "3" is what the server records for a rebind code. The register flow uses "1" and
		// the forgot flow uses "2".
		fetchCode(bind, "13700000032", "3");
		click(bind, R.id.btn_ok);
		assertEquals(BeforeLoginActivity.class, next(5000).getClass());
		assertEquals("1", server.find("user", "phone", "13700000032").get("user_id"));
		// The phone change signs the user out, so the stored password is gone.
		assertNull(prefs().getString("pwd", null));
	}

	@Test
	public void rebindWithWrongCodeShowsTheFailure() throws Exception {
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		type(bind, R.id.et_phone, "13700000034");
		type(bind, R.id.et_code, "000000");
		click(bind, R.id.btn_ok);
		toast("验证码错误");
		// After a failed request the progress dialog has to be closed, not left showing.
		assertFalse(bind.isXProgressDialogShowing());
	}

	@Test
	public void changePasswordStoresTheNewOne() throws Exception {
		ChangePwdActivity a = changePwd("123456", "654321", "654321");
		toast(a.getString(R.string.toast_pwdchange_success));
		assertEquals(Encrypter.encryptByMD5("654321"), server.find("user", "user_id", "1").get("password"));
		// The server row and the local preference both hold the encryptByMD5 value of the new
		// password.
		assertEquals(Encrypter.encryptByMD5("654321"), prefs().getString("pwd", null));
		assertTrue(a.isFinishing());
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		changePwd("000000", "654321", "654321");
		toast("原密码错误");
		// A refused change leaves the stored password at the value set in @Before.
		assertEquals(Encrypter.encryptByMD5("123456"), prefs().getString("pwd", null));
	}

	@Test
	public void newPasswordsMustMatch() throws Exception {
		ChangePwdActivity a = changePwd("123456", "654321", "654322");
		assertEquals(a.getString(R.string.toast_pwd_diff), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutRemovesThePasswordSoTheNextStartOpensBeforeLogin() throws Exception {
		userCentreRow(5);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(BeforeLoginActivity.class, next(5000).getClass());
		assertNull(prefs().getString("pwd", null));
		// A fresh start with no stored password opens the pre-login screen again.
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(BeforeLoginActivity.class, next(5000).getClass());
	}
}

/*
 * Tests login, registration, password recovery and the signed-in-elsewhere dialog. It also exports
 * static helpers that the account tests import. The helpers work on one activity at a time: they
 * fill fields, press views, and pump the main looper until an expected toast appears. The code
 * helper adds a lookup of the sms row that the server kept for the phone. Success is judged by the
 * next screen opened and by three "im" preferences: user, pwd (the encryptByMD5 value) and
 * httpuser.
 */
package com.garbenor.qiuchang.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.qiuchang.AppTestBase;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activity.BeforeLoginActivity;
import com.garbenor.qiuchang.activity.DialogActivity;
import com.garbenor.qiuchang.activity.MainActivity;
import com.garbenor.utils.Encrypter;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest extends AppTestBase {

	public static SharedPreferences prefs() {
		// Opens the "im" file with mode 0, which is MODE_PRIVATE. The tests read user, pwd and
		// httpuser from this file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("im", 0);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Runs the main looper until the latest toast reads text. */
	public static void toast(String text) throws InterruptedException {
		// Runs at most 50 rounds. Each round advances the main looper by 100 ms of virtual time
		// and sleeps 20 ms of real time, so the whole wait is about 5 s of looper time and 1 s of
		// real time. The loop stops early once the text matches.
		for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		// Asserting after the loop reports the last toast seen when the wait runs out.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Types the phone, asks for a code and types the one the server generated and kept for it. */
	public static void fetchCode(Activity a, String phone, String type) throws InterruptedException {
		type(a, R.id.et_phone, phone);
		click(a, R.id.btn_code);
		toast(a.getString(R.string.toast_verify_send));
		// Finds the server's sms row by phone. Its type must equal the expected type, and its code
		// is what gets typed into et_code.
		Map<String, String> sms = server.find("sms", "phone", phone);
		assertEquals(type, sms.get("type"));
		type(a, R.id.et_code, sms.get("code"));
	}

	/**
	 * The next action is the first child of the title bar's right area, not a view with its own
	 * id.
	 */
	private static void clickNext(Activity a) {
		((ViewGroup) a.findViewById(R.id.x_title_right)).getChildAt(0).performClick();
	}

	private static Activity login(Activity a, String phone, String pwd) {
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, pwd);
		click(a, R.id.btn_login);
		return a;
	}

	private static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void loginFromBeforeLoginSavesItAndOpensMain() throws Exception {
		click(Robolectric.buildActivity(BeforeLoginActivity.class).setup().get(), R.id.btn_login);
		login(next(1000), "13800000001", "123456");
		assertEquals(MainActivity.class, next(5000).getClass());
		assertEquals("13800000001", prefs().getString("user", null));
		assertEquals(Encrypter.encryptByMD5("123456"), prefs().getString("pwd", null));
		// httpuser holds the server's user_id, which is "1" for this phone.
		assertEquals("1", prefs().getString("httpuser", null));
	}

	@Test
	public void phoneWithTrailingSpaceLogsIn() throws Exception {
		login(loginScreen(), "13800000001 ", "123456");
		assertEquals(MainActivity.class, next(5000).getClass());
	}

	@Test
	public void refusedPasswordShowsTheFailure() throws Exception {
		login(loginScreen(), "13800000001", "654321");
		toast("手机号或密码错误");
		assertNull(prefs().getString("pwd", null));
	}

	@Test
	public void shortPhoneOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
		// A ten-digit phone fails the phone check first, and the toast appears without any request
		// being made.
		Activity a = login(loginScreen(), "1380000000", "123456");
		assertEquals(a.getString(R.string.toast_invalid_phone), ShadowToast.getTextOfLatestToast());
		login(a, "13800000001", "12345");
		// A five-character password must not open any screen within 500 ms.
		assertNull(next(500));
		assertEquals(a.getString(R.string.toast_less_pwd), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerWithCodeAndPasswordLogsInToMain() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Type "1" is what the server keeps for a registration code.
		fetchCode(a, "13700000031", "1");
		clickNext(a);
		Activity pwd = next(5000);
		type(pwd, R.id.et_password, "abcdef");
		click(pwd, R.id.btn_complete);
		assertEquals(MainActivity.class, next(5000).getClass());
		Map<String, String> user = server.find("user", "phone", "13700000031");
		assertEquals(Encrypter.encryptByMD5("abcdef"), user.get("password"));
		// The stored httpuser must be the id the server gave the new user.
		assertEquals(user.get("user_id"), prefs().getString("httpuser", null));
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.et_phone, "13700000033");
		type(a, R.id.et_code, "000000");
		clickNext(a);
		toast(a.getString(R.string.toast_verify_err));
		// No screen may open after the refused code.
		assertNull(next(200));
	}

	@Test
	public void forgottenPasswordIsReplacedAndOnlyTheNewOneLogsIn() throws Exception {
		ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		fetchCode(a, "13800000031", "2");
		clickNext(a);
		Activity retrieve = next(5000);
		type(retrieve, R.id.et_password, "654321");
		click(retrieve, R.id.btn_complete);
		assertEquals(BeforeLoginActivity.class, next(5000).getClass());
		// Both the retrieve screen and the forgot screen must be finishing.
		assertTrue(retrieve.isFinishing() && a.isFinishing());
		login(loginScreen(), "13800000031", "123456");
		toast("手机号或密码错误");
		login(loginScreen(), "13800000031", "654321");
		assertEquals(MainActivity.class, next(5000).getClass());
	}

	@Test
	public void signedInElsewhereShowsTheDialog() throws Exception {
		// For phone 13800000039 the server reports a sign-in elsewhere, and the login then opens
		// DialogActivity instead of the main screen.
		login(loginScreen(), "13800000039", "123456");
		Activity d = next(5000);
		assertEquals(DialogActivity.class, d.getClass());
		assertEquals("您的账号已在其他设备登录，请重新登录", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
	}
}

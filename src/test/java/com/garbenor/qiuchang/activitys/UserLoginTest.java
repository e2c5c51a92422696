/*
 * Covers log-in to the hub by phone and password, by a third-party platform, and automatically
 * from a stored third-party user, each starting at LoginRegisterActivity with the permissions
 * granted. Platform.setUserId chooses which account the platform reports, and the @After method
 * resets it. Users who come back without a nickname pass through the profile screen via
 * completeProfile, which the registration tests also call. Results are checked on the stored user,
 * the stored password and the server's buser rows.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

/** Log-in with phone and password, third-party log-in (ShareSDK stand-in) and the automatic log-in of a third-party user. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest extends UserTestBase {

	/**
	 * Runs after each test so an account set by one test does not carry into the next. With no id,
	 * a platform log-in fails, as platformWithoutAccountShowsItsError expects.
	 */
	@After
	public void signOutOfPlatforms() {
		Platform.setUserId(null);
	}

	private static LoginRegisterActivity start() {
		// Granted before the activity is built, so the entry screen already holds them during
		// setup.
		grant();
		return Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
	}

	/** Opens LoginActivity from the entry screen and logs in there. */
	private static void logIn(String phone, String pwd) throws Exception {
		click(start(), R.id.login_iv);
		Activity login = next(3000);
		type(login, R.id.phone_et, phone);
		type(login, R.id.lock_et, pwd);
		click(login, R.id.login_iv);
	}

	/** Picks the preset region and types the nickname on SelectAddressActivity, and confirms. */
	static void completeProfile(Activity select, String nickname) throws InterruptedException {
		// Waits for the screen's first request to be answered before opening the region picker.
		answered((BaseActivity) select);
		click(select, R.id.address_rel);
		confirmPicker();
		type(select, R.id.nickname_et, nickname);
		click(select, R.id.ok_iv);
	}

	@Test
	public void aLostSessionOpensTheLogInOnce() throws Exception {
		MainActivity main = signIn();
		// Removing every session makes the next request of the signed-in user fail as expired.
		server.rows("bsession").clear();
		Robolectric.buildActivity(MyNewsActivity.class).setup();
		awaitAnswers();
		assertTrue(main.isFinishing());
		// Drains every started intent and counts those for the entry screen. Each
		// getNextStartedActivity call removes the intent it returns, so the loop ends at null.
		// Exactly one must appear, so a lost session noticed by several requests still opens
		// log-in once.
		int starts = 0;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			starts += LoginRegisterActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
		}
		assertEquals(1, starts);
	}

	@Test
	public void phoneAndPasswordLogIn() throws Exception {
		logIn("13900000001", "123456");
		assertTrue(next(5000) instanceof MainActivity);
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("张三", LoginUserInfoUtil.getLoginUserInfoBean(app).getNickname());
		// A successful log-in keeps the typed password in preferences as well as the user.
		assertEquals("123456", SharedPreferencesUtil.getPWD(app));
	}

	@Test
	public void userWithoutNicknameCompletesItFirst() throws Exception {
		logIn("13900000002", "123456");
		// This account has no nickname, so log-in stops on the profile screen before the hub.
		completeProfile(next(5000), "钱小二");
		assertTrue(next(5000) instanceof MainActivity);
		Map<String, String> user = server.find("buser", "user_id", "102");
		assertEquals("钱小二", user.get("nickname"));
		// The province stored locally must equal the one the server saved from the picker's preset
		// region.
		assertEquals(user.get("province_id"), LoginUserInfoUtil.getLoginUserInfoBean(RuntimeEnvironment.getApplication()).getProvince_id());
		assertEquals("123456", SharedPreferencesUtil.getPWD(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		logIn("13900000001", "654321");
		// The toast text comes from the server's error answer, so it is polled.
		assertTrue(until(() -> ShadowToast.showedToast("登录——密码错误"), 5000));
	}

	@Test
	public void knownQqAccountLogsIn() throws Exception {
		// This id matches an existing QQ user on the server, so log-in goes straight to the hub.
		Platform.setUserId("QQ104");
		click(start(), R.id.qq_login_rel);
		assertTrue(next(5000) instanceof MainActivity);
		assertEquals("王五", LoginUserInfoUtil.getLoginUserInfoBean(RuntimeEnvironment.getApplication()).getNickname());
	}

	@Test
	public void unknownWechatAccountBindsAPhoneAndRegisters() throws Exception {
		Platform.setUserId("WX900");
		click(start(), R.id.wechat_login_rel);
		Activity bind = next(5000);
		// The server knows no user with this id, so log-in leads to the binding screen, which
		// receives the platform id as open_id.
		assertEquals("WX900", bind.getIntent().getStringExtra("open_id"));
		verify(bind, "13700000021");
		click(bind, R.id.ok_bang_iv);
		completeProfile(next(5000), "微信阿强");
		assertTrue(next(5000) instanceof MainActivity);
		Map<String, String> user = server.find("buser", "weixin_id", "WX900");
		assertEquals("13700000021", user.get("phone"));
		assertEquals("微信阿强", user.get("nickname"));
	}

	@Test
	public void platformWithoutAccountShowsItsError() throws Exception {
		click(start(), R.id.weibo_login_rel);
		// No platform id was set, so the platform call fails and its exception message is shown in
		// the toast.
		assertTrue(until(() -> ShadowToast.showedToast("caught error: SinaWeibo is not available in this build"), 3000));
	}

	@Test
	public void storedQqUserLogsInAutomatically() throws Exception {
		// A stored user with a QQ id, plus the same id on the platform, makes the entry screen log
		// in on its own at setup; the phone stored afterwards comes from the server, since this
		// bean sets none.
		LoginUserInfoBean stored = new LoginUserInfoBean();
		stored.setUser_id("104");
		stored.setQq_id("QQ104");
		LoginUserInfoUtil.setLoginUserInfoBean(RuntimeEnvironment.getApplication(), stored);
		Platform.setUserId("QQ104");
		start();
		assertTrue(next(5000) instanceof MainActivity);
		assertEquals("13900000004", LoginUserInfoUtil.getLoginUserInfoBean(RuntimeEnvironment.getApplication()).getPhone());
	}
}

/*
 * Walks registration from the entry screen and both password screens, using verify to request a
 * code and type the one the server recorded in bsms. register stops before submitting, so a test
 * can open the agreement first or submit at once; changePassword submits. Registration goes on to
 * the profile screen, filled through UserLoginTest.completeProfile, and then to the hub. Checks
 * read the server's buser rows, where passwords are kept as SystemManager.getMD5 of the typed
 * text.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registration (code, agreement, password, region and nickname) and the forgotten or changed password. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest extends UserTestBase {

	/** RegisterActivity from the entry screen, filled in with a code the server sent and the password. */
	private static Activity register(String phone) throws Exception {
		grant();
		click(Robolectric.buildActivity(LoginRegisterActivity.class).setup().get(), R.id.register_iv);
		Activity register = next(3000);
		verify(register, phone);
		type(register, R.id.lock_et, "abc123");
		return register;
	}

	/** ForgetPWDActivity as AboutSanlianActivity opens it, filled in with a code the server sent and the new password. */
	private static Activity changePassword(String phone) throws Exception {
		click(Robolectric.buildActivity(AboutSanlianActivity.class).setup().get(), R.id.modify_pwd_rel);
		Activity change = next(3000);
		assertEquals("修改密码", text(change, R.id.title_center_text));
		verify(change, phone);
		type(change, R.id.lock_et, "abcdef");
		click(change, R.id.ok_iv);
		return change;
	}

	@Test
	public void registeredUserIsLoggedIn() throws Exception {
		Activity register = register("13700000009");
		// The check text opens the agreement screen over the register screen, which is clicked
		// again afterwards.
		click(register, R.id.check_tv);
		BookingJudgeExplainActivity agreement = (BookingJudgeExplainActivity) next(3000);
		answered(agreement);
		assertEquals("三联球战用户协议", text(agreement, R.id.title_center_text));
		click(register, R.id.register_iv);
		UserLoginTest.completeProfile(next(3000), "注册阿伟");
		MainActivity main = (MainActivity) next(5000);
		Map<String, String> user = server.find("buser", "phone", "13700000009");
		assertEquals(SystemManager.getMD5("abc123"), user.get("password"));
		assertEquals("注册阿伟", user.get("nickname"));
		assertEquals(user.get("user_id"), LoginUserInfoUtil.getLoginUserInfoBean(RuntimeEnvironment.getApplication()).getUser_id());
		PersonCenterActivity centre = centre(main);
		// A new user has no age, height, weight or number, so only the labels remain; joining them
		// with | compares all four in one assertion.
		assertEquals("年龄 岁|身高 cm|体重 kg|背号 ", text(centre, R.id.info_age_tv) + "|" + text(centre, R.id.info_height_tv) + "|"
				+ text(centre, R.id.info_weight_tv) + "|" + text(centre, R.id.info_num_tv));
	}

	@Test
	public void registeredPhoneIsRefused() throws Exception {
		// The phone belongs to an existing user, and the refusal comes only on the final submit
		// after the profile step.
		click(register("13900000001"), R.id.register_iv);
		UserLoginTest.completeProfile(next(3000), "注册阿明");
		assertTrue(until(() -> ShadowToast.showedToast("注册——该手机号已注册"), 5000));
	}

	@Test
	public void takenNicknameKeepsTheFormForAnother() throws Exception {
		click(register("13700000008"), R.id.register_iv);
		Activity select = next(3000);
		// The nickname is taken, so the server refuses and the profile screen stays open; a new
		// nickname on the same screen then completes registration.
		UserLoginTest.completeProfile(select, "李四");
		assertTrue(until(() -> ShadowToast.showedToast("注册——昵称已存在"), 5000));
		assertFalse(select.isFinishing());
		type(select, R.id.nickname_et, "注册阿强");
		click(select, R.id.ok_iv);
		assertTrue(next(5000) instanceof MainActivity);
		assertEquals("注册阿强", server.find("buser", "phone", "13700000008").get("nickname"));
	}

	@Test
	public void forgottenPasswordIsResetAndLogsIn() throws Exception {
		grant();
		click(Robolectric.buildActivity(LoginRegisterActivity.class).setup().get(), R.id.login_iv);
		Activity login = next(3000);
		// get_lock_iv opens the password screen with the forgotten-password title; changePassword
		// reaches the same kind of screen from about under another title.
		click(login, R.id.get_lock_iv);
		Activity forget = next(3000);
		assertEquals("忘记密码", text(forget, R.id.title_center_text));
		verify(forget, "13900000003");
		type(forget, R.id.lock_et, "654321");
		click(forget, R.id.ok_iv);
		assertTrue(until(forget::isFinishing, 5000));
		assertTrue(ShadowToast.showedToast("已修改"));
		// The log-in screen stayed open underneath, so it is reused to log in with the new
		// password.
		type(login, R.id.phone_et, "13900000003");
		type(login, R.id.lock_et, "654321");
		click(login, R.id.login_iv);
		assertTrue(next(5000) instanceof MainActivity);
	}

	@Test
	public void changedPasswordIsStored() throws Exception {
		// changePassword returns the screen, whose isFinishing is the polled condition.
		assertTrue(until(changePassword("13900000003")::isFinishing, 5000));
		assertEquals(SystemManager.getMD5("abcdef"), server.find("buser", "phone", "13900000003").get("password"));
	}

	@Test
	public void unknownPhoneIsRefused() throws Exception {
		// No user has this phone, so the server refuses the change with its not-found message.
		changePassword("13700000099");
		assertTrue(until(() -> ShadowToast.showedToast("登录——该用户不存在"), 5000));
	}
}

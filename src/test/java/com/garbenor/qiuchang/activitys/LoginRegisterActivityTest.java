/*
 * Tests the start screen's automatic login. storeUser saves a user bean and a plain password the
 * way a past login would. With the right password, MainActivity opens with five tabs and the start
 * screen finishes. A wrong password only shows a toast, and with no stored user the screen asks
 * for fine location and waits on its login and register buttons.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.RadioGroup;

import com.garbenor.qiuchang.AppTestBase;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest extends AppTestBase {

	/** A user who logged in before, stored as LoginActivity stores one (the bean, then the plain password). */
	public static void storeUser(String pwd) {
		Context app = RuntimeEnvironment.getApplication();
		LoginUserInfoBean user = new LoginUserInfoBean();
		user.setUser_id("101");
		user.setPhone("13900000001");
		// The bean keeps this fixed hash, while the plain password passed in is saved apart and
		// decides whether login succeeds.
		user.setPassword("e14fcd72fc01736928c70c08a0328de5");
		LoginUserInfoUtil.setLoginUserInfoBean(app, user);
		SharedPreferencesUtil.savePWD(app, pwd);
	}

	private LoginRegisterActivity start() {
		return Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
	}

	@Test
	public void storedUserLogsInAndOpensMainWithTabs() throws Exception {
		storeUser("123456");
		LoginRegisterActivity login = start();
		// No tap is made: the stored credentials alone must lead to MainActivity.
		MainActivity main = (MainActivity) next(5000);
		assertEquals(5, ((RadioGroup) main.findViewById(R.id.main_tabs_rg)).getChildCount());
		assertTrue(login.isFinishing());
		// The nickname is not set by storeUser, so it must come from the server's user row during
		// login.
		assertEquals("张三", LoginUserInfoUtil.getLoginUserInfoBean(main).getNickname());
		assertEquals("android", server.find("buser", "user_id", "101").get("device"));
	}

	@Test
	public void storedUserWithWrongPasswordStays() throws Exception {
		storeUser("654321");
		LoginRegisterActivity login = start();
		// A null result means no activity was started within the wait.
		assertNull(next(3000));
		assertEquals("登录——密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void withoutStoredUserStaysOnChoice() throws Exception {
		LoginRegisterActivity login = start();
		// The permission request is recorded as a started REQUEST_PERMISSIONS intent; after it is
		// taken, no other activity may be queued.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.findViewById(R.id.login_iv).isShown() && login.findViewById(R.id.register_iv).isShown());
	}
}

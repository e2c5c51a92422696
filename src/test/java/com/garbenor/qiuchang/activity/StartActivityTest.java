/*
 * Robolectric tests of where the start screen leads, using the server that AppTestBase starts.
 * With no stored login it opens BeforeLoginActivity. With a login the server accepts it opens
 * MainActivity with three tabs, and with one it refuses it opens BeforeLoginActivity and shows the
 * error toast. After back is pressed during the splash it opens nothing. Each test waits with
 * next, which runs the main looper until a screen is started.
 */
package com.garbenor.qiuchang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbenor.qiuchang.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends AppTestBase {

	private StartActivity start() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	@Test
	public void withoutStoredLoginOpensBeforeLogin() throws Exception {
		StartActivity start = start();
		assertEquals(BeforeLoginActivity.class, next(5000).getClass());
		assertTrue(start.isFinishing());
	}

	@Test
	public void storedLoginOpensMainWithThreeTabs() throws Exception {
		storeLogin("13800000001", "e14fcd72fc01736928c70c08a0328de5");
		StartActivity start = start();
		MainActivity main = (MainActivity) next(5000);
		assertEquals(3, main.getTabWidget().getTabCount());
		assertTrue(start.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
		c.get().onBackPressed();
		c.pause().stop().destroy();
		// Nothing started within 3 s after the screen is destroyed.
		assertNull(next(3000));
	}

	@Test
	public void refusedLoginOpensBeforeLogin() throws Exception {
		storeLogin("13800000001", "0123456789abcdef0123456789abcdef");
		start();
		assertEquals(BeforeLoginActivity.class, next(5000).getClass());
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
	}
}

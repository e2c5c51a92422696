package com.garbenor.qiuchang.activitys;

import com.garbenor.qiuchang.AppTestBase;

import org.robolectric.Robolectric;

/** Generation B tests: user 101 signs in as the app does it (stored user, LoginRegisterActivity's auto-login). */
public abstract class BTestBase extends AppTestBase {

	protected static MainActivity signIn() throws Exception {
		LoginRegisterActivityTest.storeUser("123456");
		Robolectric.buildActivity(LoginRegisterActivity.class).setup();
		return (MainActivity) next(5000);
	}
}

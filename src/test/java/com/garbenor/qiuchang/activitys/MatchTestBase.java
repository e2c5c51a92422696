package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the ranking game, match, card, entry card and rating tests. */
public abstract class MatchTestBase extends BTestBase {

	/** Another stored B user (password 123456) signs in as the app does it; MainActivity comes up. */
	protected static MainActivity signIn(String userId, String phone) throws Exception {
		LoginUserInfoBean user = new LoginUserInfoBean();
		user.setUser_id(userId);
		user.setPhone(phone);
		user.setPassword("e10adc3949ba59abbe56e057f20f883e");
		LoginUserInfoUtil.setLoginUserInfoBean(RuntimeEnvironment.getApplication(), user);
		SharedPreferencesUtil.savePWD(RuntimeEnvironment.getApplication(), "123456");
		Robolectric.buildActivity(LoginRegisterActivity.class).setup();
		return (MainActivity) next(5000);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Row i of the list (once it has it), as the list shows it. */
	protected static View row(ListView l, int i) throws Exception {
		until(() -> l.getAdapter() != null && l.getAdapter().getCount() > i);
		return l.getAdapter().getView(i, null, l);
	}

	protected static void clickRow(ListView l, int i) throws Exception {
		l.performItemClick(row(l, i), i, i);
	}

	/** The screen that the app started next, of class cls (built and started). */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> cls) throws Exception {
		Activity a = next(5000);
		assertTrue(String.valueOf(a), cls.isInstance(a));
		return (T) a;
	}

	/** A stored record as the server keeps it (what the app made before the test). */
	protected static Map<String, String> record(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	protected static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}

package com.garbenor.qiuchang;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.qiuchang.activity.StartActivity;
import com.garbenor.qiuchang.activitys.BookingfieldActivity;
import com.garbenor.qiuchang.activitys.LoginRegisterActivity;
import com.garbenor.qiuchang.activitys.LoginRegisterActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The host: launches each start screen, follows what the app opens, prints and draws each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness extends AppTestBase {

	/**
	 * Each start screen without and with a stored log-in; without one, the user's tap on 登录 shows the log-in form.
	 * Last, generation B's slots of a court for tomorrow, with the first one chosen.
	 */
	@Test
	public void run() throws Exception {
		follow(Robolectric.buildActivity(StartActivity.class).setup().get()).findViewById(R.id.btn_login).performClick();
		follow(next(3000));
		storeLogin("13800000001", "e10adc3949ba59abbe56e057f20f883e");
		follow(Robolectric.buildActivity(StartActivity.class).setup().get());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		follow(Robolectric.buildActivity(LoginRegisterActivity.class).setup().get()).findViewById(R.id.login_iv).performClick();
		follow(next(3000));
		LoginRegisterActivityTest.storeUser("123456");
		follow(Robolectric.buildActivity(LoginRegisterActivity.class).setup().get());
		Activity slots = Robolectric.buildActivity(BookingfieldActivity.class, new Intent().putExtra("court_id", "1")
				.putExtra("start_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400)).putExtra("court_name", "1号五人制场")).setup().get();
		awaitAnswers();
		ListView list = slots.findViewById(R.id.booking_field_list_lv);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		show(slots);
	}

	/** Shows the screen and each one that the app opens by itself after it; returns the last. */
	static Activity follow(Activity a) throws Exception {
		Activity last = null;
		for (; a != null; a = next(3000)) show(last = a);
		return last;
	}

	/** Once the screen's requests are answered and it is laid out again, prints and draws it. */
	static void show(Activity a) throws Exception {
		awaitAnswers();
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		System.out.println("== " + a.getClass().getName());
		View decor = a.getWindow().getDecorView();
		texts(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/screens/" + a.getClass().getName().replace("com.garbenor.qiuchang.", "") + ".png");
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
	}

	static void texts(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println("   " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
		}
	}
}

package com.garbenor.qiuchang.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.fragments.HomeFragment;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the log-in, profile, message and follow tests: typing, clicking, waiting for answers, pickers. */
public abstract class UserTestBase extends BTestBase {

	/** The permissions the log-in screens ask for, granted as a user grants them. */
	protected static void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
	}

	/** Runs the main looper until cond holds; false if it doesn't within ms. */
	protected static boolean until(BooleanSupplier cond, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		return true;
	}

	/** Waits until the screen's progress dialog has closed again (its request answered). */
	protected static void answered(BaseActivity a) throws InterruptedException {
		until(() -> a.myDialog != null && !a.myDialog.isShowing(), 5000);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The view of the dashboard tab (HomeFragment) of the hub. */
	protected static View home(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) return f.getView();
		}
		return null;
	}

	/** The person centre, opened from the dashboard. */
	protected static PersonCenterActivity centre(MainActivity main) throws Exception {
		home(main).findViewById(R.id.iv_content).performClick();
		return (PersonCenterActivity) next(3000);
	}

	/** Confirms the picker sheet last shown at its preset choice. */
	protected static void confirmPicker() {
		ShadowDialog.getLatestDialog().findViewById(R.id.views_picker_ok).performClick();
	}

	/** Asks for a code on the screen for the phone and types in the code the server sent. */
	protected static void verify(Activity a, String phone) throws InterruptedException {
		int sent = server.rows("bsms").size();
		type(a, R.id.phone_et, phone);
		click(a, R.id.get_verification_code_ll);
		until(() -> server.rows("bsms").size() > sent, 3000);
		until(() -> false, 500);
		type(a, R.id.verification_code_et, server.rows("bsms").get(sent).get("code"));
	}

	/** In the image picker screen a opened, taps the one picture on the phone; a gets the picker's answer. */
	protected static void pickPicture(Activity a) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
			out.write(new byte[]{1, 2, 3});
		}
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
		((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
		shadowOf(a).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}

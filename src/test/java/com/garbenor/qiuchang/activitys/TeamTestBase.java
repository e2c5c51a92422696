package com.garbenor.qiuchang.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.fragments.NewTeamsFragment;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the team tests. Seeded: user 101 owns 雷霆FC (1001, member 103), 111 owns 蓝鲸队 (1002, 112 is its 领队),
 * 112 owns 飓风俱乐部 (1003, member 114),
 * 113 and 114 own no team (114 is in 猛虎队 too).
 */
public abstract class TeamTestBase extends BTestBase {

	/** The user signs in the way the app does it (stored user, LoginRegisterActivity's auto-login); the hub opens. */
	protected static MainActivity signInAs(String id, String phone) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LoginUserInfoBean user = new LoginUserInfoBean();
		user.setUser_id(id);
		user.setPhone(phone);
		user.setPassword("e10adc3949ba59abbe56e057f20f883e");
		LoginUserInfoUtil.setLoginUserInfoBean(app, user);
		SharedPreferencesUtil.savePWD(app, "123456");
		Robolectric.buildActivity(LoginRegisterActivity.class).setup();
		return (MainActivity) next(5000);
	}

	/** A screen started as its callers start it, with String extras given as key, value, ... */
	protected static <T extends Activity> T open(Class<T> cls, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			else intent.putExtra((String) extras[i], (String) extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The rows of a list, once its adapter is set. */
	protected static int rows(Activity a, int list) throws Exception {
		AdapterView<?> v = a.findViewById(list);
		until(() -> v.getAdapter() != null);
		return v.getAdapter().getCount();
	}

	protected static NewTeamsFragment hub(MainActivity main) {
		for (Object f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof NewTeamsFragment) return (NewTeamsFragment) f;
		}
		return null;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps a view of the popup window last shown. */
	protected static void clickPopup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Confirms the picker sheet last shown at its preset choice. */
	protected static void confirmPicker() {
		ShadowDialog.getLatestDialog().findViewById(R.id.views_picker_ok).performClick();
	}

	/** The image picker stand-in that a started for a result: one picture on the phone is tapped and a gets the answer. */
	protected static void pickPicture(Activity a, String name) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			out.write("picture".getBytes());
		}
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
		((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
		shadowOf(a).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	protected static Map<String, String> team(String name) {
		return server.find("bteam", "name", name);
	}
}

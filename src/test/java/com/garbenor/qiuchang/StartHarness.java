package com.garbenor.qiuchang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.qiuchang.activity.StartActivity;
import com.garbenor.qiuchang.activitys.LoginRegisterActivity;
import com.garbenor.qiuchang.activitys.LoginRegisterActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The host: launches each start screen, follows what the app opens, prints and draws each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness extends AppTestBase {

	@Test
	public void run() throws Exception {
		for (Activity a = Robolectric.buildActivity(StartActivity.class).setup().get(); a != null; a = next(3000)) {
			show(a);
		}
		LoginRegisterActivityTest.storeUser("123456");
		for (Activity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get(); a != null; a = next(3000)) {
			show(a);
		}
	}

	static void show(Activity a) throws Exception {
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

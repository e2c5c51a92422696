// Stand-in for afinal: fills the @ViewInject fields of an object with its views and wires their click handlers.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity {

	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	public static void initInjectedView(final Object injectedSource, View sourceView) {
		try {
			for (Field field : injectedSource.getClass().getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				field.setAccessible(true);
				if (field.get(injectedSource) != null) {
					continue;
				}
				View view = sourceView.findViewById(inject.id());
				field.set(injectedSource, view);
				if (inject.click().length() > 0) {
					final Method method = injectedSource.getClass().getMethod(inject.click(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(injectedSource, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		} catch (ReflectiveOperationException e) {
			// Any failure is rethrown and stops injection; afinal instead prints it and goes on
			// with the next field.
			throw new RuntimeException(e);
		}
	}
}

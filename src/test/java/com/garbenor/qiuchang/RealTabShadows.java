// Robolectric shadows that let TabActivity screens host their tabs for real (Robolectric stands in for Android here).
package com.garbenor.qiuchang;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
public class RealTabShadows {
	@Implements(TabActivity.class) public static class RealTabActivity extends ShadowActivityGroup {}
	@Implements(TabHost.class) public static class RealTabHost extends ShadowViewGroup {}
	@Implements(TabHost.TabSpec.class) public static class RealTabSpec {}
	@Implements(LocalActivityManager.class) public static class RoboLocalActivityManager {
		private final Map<String, Activity> children = new HashMap<String, Activity>();
		@Implementation protected Window startActivity(String id, Intent intent) throws Exception {
			Activity a = children.get(id);
			if (a == null) {
				// as Android's LocalActivityManager: the tab screen runs, and its window's view goes to TabHost, not to a window of its own
				a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.create().start().postCreate(null).resume().get();
				children.put(id, a);
			}
			return a.getWindow();
		}
		@Implementation protected Activity getActivity(String id) { return children.get(id); }
		@Implementation protected void removeAllActivities() { children.clear(); }
	}
}

/*
 * Sets up the shared framework when the app starts and keeps login details in the private "im"
 * preferences file. onCreate sets the HTTP key, registers the activity screen class, installs the
 * server URL manager with URLUtils.Prefix as its default, and registers the application as a
 * listener for the repeat-login event. When that event finishes, onEventRunEnd opens
 * DialogActivity with the event's first parameter as its message. The static helpers share the
 * "user" and "pwd" keys: saveLoginInfo writes them, loginOut removes the password, and canLogin
 * needs both to be non-blank.
 */
package com.garbenor.qiuchang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.XScreenFactory;
import com.garbenor.extention.server.ServerUrlManager;
import com.garbenor.qiuchang.activity.DialogActivity;
import com.garbenor.utils.SystemUtils;

public class QCApplication extends XApplication{
	
	public static final String HTTP_SEVER = " ";
	public static final int HTTP_PORT = 0;
	public static final String HTTP_IP = " ";
	
	public static final String HTTP_KEY = "YOUR_HTTP_KEY";
	
	@Override
	public void onCreate() {
		super.onCreate();
		setHttpKey(HTTP_KEY);
		
		XScreenFactory.registerImplementation(QCActivityScreen.class);
		addManager(ServerUrlManager.getInstance().setDefaultUrlPrefix(URLUtils.Prefix));
		
		registerEventRunners();
		
		// The listener registered here is the application itself, and onEventRunEnd below checks
		// for this same code.
		AndroidEventManager.getInstance().addEventListener(QCEventCode.LOCAL_RepeatLogin, this);
	}
	
	private void registerEventRunners(){
		AndroidEventManager.getInstance();
	}
	
	@Override
	protected void onActivityResume(BaseActivity activity) {
	}
	
	public static void saveLoginInfo(String user , String pwd,String user_id){
		SharedPreferences sp = XApplication.getApplication().getSharedPreferences("im", Context.MODE_PRIVATE);
		// commit writes synchronously before returning, and the user_id argument is stored under
		// the "httpuser" key.
		sp.edit().putString("user", user)
				 .putString("pwd", pwd)
				 .putString("httpuser", user_id)
				 .commit();
	}
	
	public static void loginOut() {
		SharedPreferences sp = XApplication.getApplication().getSharedPreferences("im", Context.MODE_PRIVATE);
		// Only the password is removed and the user name stays, but canLogin still returns false
		// afterwards because its blank-password check fails.
		sp.edit().remove("pwd").commit();
	}
	
	public static boolean canLogin(){
		SharedPreferences sp = XApplication.getApplication().getSharedPreferences("im", Context.MODE_PRIVATE);
		String user = sp.getString("user", null);
		if (SystemUtils.isTrimEmpty(user)) {
			return false;
		}
		
		String pwd = sp.getString("pwd", null);
		if (SystemUtils.isTrimEmpty(pwd)) {
			return false;
		}
		return true;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (QCEventCode.LOCAL_RepeatLogin == event.getEventCode()) {
			Intent intent = new Intent(this,DialogActivity.class);
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from an
			// application context rather than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The first event parameter is cast to String, so a parameter of another type there
			// throws ClassCastException.
			intent.putExtra("error_content", (String)event.getParamAtIndex(0));
			startActivity(intent);
		}
	}
}

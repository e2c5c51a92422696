/*
 * Splash screen that chooses where the app starts. It requests a location and, after RemainTime ms
 * on the main-thread handler, either logs in automatically with the stored phone and password or
 * opens BeforeLoginActivity. The login runs as an HTTP_Login event handled by StartLoginRunner.
 * onEventRunEnd then opens MainActivity on success or BeforeLoginActivity on failure, and finishes
 * the splash either way. onDestroy cancels the pending runnable, so a splash closed early never
 * navigates.
 */
package com.garbenor.qiuchang.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.XBaseActivity;
import com.garbenor.qiuchang.QCApplication;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.XLocationManager;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.utils.SystemUtils;

import org.json.JSONObject;

public class StartActivity extends XBaseActivity
	implements XLocationManager.OnGetLocationListener{
	/**
	 * Splash delay in milliseconds: 2000 is 2 seconds.
	 */
	public static final int RemainTime = 2000;
	private Runnable mStartRunnable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		MobclickAgent.updateOnlineConfig(this);
		XLocationManager.requestGetLocation(this);
		mStartRunnable = new Runnable() {
			
			@Override
			public void run() {
				if(QCApplication.canLogin()){
					SharedPreferences sp = XApplication.getApplication().getSharedPreferences("im", Context.MODE_PRIVATE);
					String userId = sp.getString("user", null);
					String pwd = sp.getString("pwd", null);
					// The runner is registered just before the push so HTTP_Login has a handler
					// when it runs.
					mEventManager.registerEventRunner(QCEventCode.HTTP_Login, new StartLoginRunner());
					// StartLoginRunner reads these back by index: 0 is the phone, 1 the password.
					pushEvent(QCEventCode.HTTP_Login, userId,pwd);
					
				}else{
					SystemUtils.launchActivity(StartActivity.this, BeforeLoginActivity.class);
					finish();
				}
			}
		};
		XApplication.getApplication().getMainThreadHandler().postDelayed(mStartRunnable, RemainTime);
	}

	@Override
	protected void onDestroy() {
		// Removed before super so the delayed navigation cannot fire once the activity is gone.
		XApplication.getApplication().getMainThreadHandler().removeCallbacks(mStartRunnable);
		super.onDestroy();
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only HTTP_Login outcomes navigate; other events only reach the base handler.
		if(event.isSuccess()){
			if(event.getEventCode()==QCEventCode.HTTP_Login){
				SystemUtils.launchActivity(StartActivity.this, MainActivity.class);
				finish();
			}
		}else{
			if(event.getEventCode()==QCEventCode.HTTP_Login){
				SystemUtils.launchActivity(StartActivity.this, BeforeLoginActivity.class);
				finish();
			}
		}
	}

	@Override
	public void onGetLocationFinished(AMapLocation amapLocation,
			boolean bSuccess) {
	}
	
	public static class StartLoginRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			// These casts expect the two String params pushed by the splash runnable; either may
			// be null if the preferences lack it.
			String user_id = (String) event.getParamAtIndex(0);
			String password_md5 = (String) event.getParamAtIndex(1);
			
			RequestParams requestParams = new RequestParams();
			requestParams.add("phone", user_id);
			requestParams.add("password", password_md5);
			
			// getString throws if the response has no user_id, which leaves onEventRun before
			// success is set.
			JSONObject jsonObject = doPost(event, "/user/login", requestParams);
			String eb_userId = jsonObject.getString("user_id");
			// Success is set only when a non-empty user_id comes back; otherwise this code never
			// marks it, and the splash opens BeforeLoginActivity.
			if(!TextUtils.isEmpty(eb_userId)){
				event.setSuccess(true);
			}
		}
	}

}

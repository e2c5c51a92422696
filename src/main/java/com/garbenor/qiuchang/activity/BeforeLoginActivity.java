/*
 * Landing screen with two buttons that open LoginActivity or RegisterActivity. On create it runs
 * the LoginActivityLaunched event and subscribes to LOCAL_MainActivityLaunched, so it finishes
 * itself once the main screen pushes that event.
 */
package com.garbenor.qiuchang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XBaseActivity;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.ui.login.LoginActivity;
import com.garbenor.qiuchang.ui.login.RegisterActivity;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BeforeLoginActivity extends XBaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and their onClick handlers to views in the layout given by
		// onInitAttribute.
		FinalActivity.initInjectedView(this);
		
		mEventManager.runEvent(QCEventCode.LoginActivityLaunched);
		// Registered through the base class so that onEventRunEnd receives the main-screen launch
		// event pushed by MainActivity.
		addAndManageEventListener(QCEventCode.LOCAL_MainActivityLaunched);
	}
	
	@ViewInject(id=R.id.btn_login,click="onClick")
	TextView mTextViewLogin;
	
	@ViewInject(id=R.id.btn_register,click="onClick")
	TextView mTextViewRegister;

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		ba.mHasTitle = false;
		ba.mActivityLayoutId = R.layout.activity_before_login;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_login){
			SystemUtils.launchActivity(this, LoginActivity.class);
		}else if(v.getId()==R.id.btn_register){
			SystemUtils.launchActivity(this, RegisterActivity.class);
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		if(event.getEventCode()==QCEventCode.LOCAL_MainActivityLaunched){
			// The main screen is up, so this landing screen removes itself from the back stack.
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The default handling finishes this activity, and then the launcher is brought forward,
		// so back leaves the app.
		super.onBackPressed();
		SystemUtils.launchHome(this);
	}
	
}

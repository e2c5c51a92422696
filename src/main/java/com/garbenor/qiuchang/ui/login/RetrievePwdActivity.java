/*
 * Last step of password recovery: receives the phone and code from ForgetActivity, validates the
 * new password, and pushes HTTP_Retrieve. On success it shows a confirmation toast and opens
 * BeforeLoginActivity, and a LoginActivityLaunched event closes this screen.
 */
package com.garbenor.qiuchang.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XBaseActivity;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activity.BeforeLoginActivity;
import com.garbenor.qiuchang.ui.login.runner.RetrievePwdRunner;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RetrievePwdActivity extends XBaseActivity implements View.OnClickListener{

	@ViewInject(id=R.id.et_password)		EditText				mEditTextPassword;
	
	@ViewInject(id=R.id.btn_complete)		Button					mButtonComplete;
	
	
	private String	mPassword;
	private String	mPhone;
	private String	mCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		
		// The launching Intent must carry extras; ForgetActivity writes both keys after a
		// successful verification.
		mPhone = getIntent().getExtras().getString("phone");
		mCode = getIntent().getExtras().getString("code");
		mEventManager.registerEventRunner(QCEventCode.HTTP_Retrieve, new RetrievePwdRunner());
		addAndManageEventListener(QCEventCode.LoginActivityLaunched);
		initView();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton 			= true;
		baseAttribute.mActivityLayoutId 		= R.layout.activity_retrieve_pwd;
		baseAttribute.mTitleTextStringId 		= R.string.forget;
	}
	
	private void initView(){}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_complete){
			if(checkPass()){
				// The order here is phone, password, code, unlike the phone, code, password order
				// in RegPasswordActivity.
				pushEvent(QCEventCode.HTTP_Retrieve,mPhone,mPassword,mCode);
			}
		}
	}
	
	/**
	 * Trims the input, then requires 6 to 16 characters inclusive. For example, a 16-character
	 * password passes, and a 17-character one fails with the same toast used for too short.
	 */
	private boolean checkPass(){
		mPassword = mEditTextPassword.getText().toString().trim();
		if(TextUtils.isEmpty(mPassword)){
			mToastManager.show(getString(R.string.toast_null_pwd));
			return false;
		}else if(mPassword.length()<6||mPassword.length()>16){
			mToastManager.show(getString(R.string.toast_less_pwd));
			return false;
		}else {
			return true;
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Tested before isSuccess, so the screen closes on that event whatever its result.
		if(event.getEventCode() == QCEventCode.LoginActivityLaunched){
			finish();
		}
		if(event.isSuccess()){
			if(event.getEventCode()==QCEventCode.HTTP_Retrieve){
				mToastManager.show(getString(R.string.forget_success));
				SystemUtils.launchActivity(this, BeforeLoginActivity.class);
			}
		}
	}
	
}

/*
 * Signs a user in with phone and password, and links to registration and password recovery.
 * onClick validates both fields, stores the trimmed values in mPhone and mPassword, then pushes
 * HTTP_Login with them. A successful result launches MainActivity, and the screen finishes itself
 * when a LOCAL_MainActivityLaunched event arrives.
 */
package com.garbenor.qiuchang.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.XBaseActivity;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activity.MainActivity;
import com.garbenor.qiuchang.ui.login.runner.LoginRunner;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LoginActivity extends XBaseActivity implements View.OnClickListener{

	@ViewInject(id=R.id.et_phone)				EditText			mEditTextPhone;
	@ViewInject(id=R.id.et_pwd)					EditText			mEditTextPassword;
	@ViewInject(id=R.id.btn_login)				Button				mButtonLogin;
	@ViewInject(id=R.id.btn_reg)				Button				mButtonRegister;
	@ViewInject(id=R.id.btn_forget)				Button				mButtonForget;
	
	private String						mPhone;
	private String						mPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		
		mEventManager.registerEventRunner(QCEventCode.HTTP_Login, new LoginRunner());
		addAndManageEventListener(QCEventCode.LOCAL_MainActivityLaunched);
		initView();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId 		= R.layout.activity_login;
		baseAttribute.mTitleTextStringId 		= R.string.login;
		baseAttribute.mAddBackButton = true;
	}
	
	private void initView() {
		// Prefills the phone field with the value saved under "user", and leaves it blank when
		// none is stored.
		String user = SharedPreferenceDefine.getStringValue("user", null);
		if(!TextUtils.isEmpty(user)){
			mEditTextPhone.setText(user);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_login){
			// The && short-circuits, so checkPass runs only after the phone passes and at most one
			// toast appears. Both fields are assigned as side effects before pushEvent reads them.
			if(checkPhone() && checkPass()){
				pushEvent(QCEventCode.HTTP_Login,mPhone,mPassword);
			}
		}else if(v.getId()==R.id.btn_reg){
			SystemUtils.launchActivity(this, RegisterActivity.class);
		}else if(v.getId()==R.id.btn_forget){
			SystemUtils.launchActivity(this, ForgetActivity.class);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Handled before isSuccess, so the screen closes on this event regardless of its outcome.
		// A successful login only launches MainActivity and leaves finishing to this event.
		if(event.getEventCode() == QCEventCode.LOCAL_MainActivityLaunched){
			finish();
		}
		if(event.isSuccess()){
			if(event.getEventCode()==QCEventCode.HTTP_Login){
				SystemUtils.launchActivity(this, MainActivity.class);
			}
		}
	}
	
	private boolean checkPhone() {
		mPhone = mEditTextPhone.getText().toString().trim();
		if(TextUtils.isEmpty(mPhone)){
			mToastManager.show(getString(R.string.toast_null_phone));
			return false;
		}
		// Only the length is tested, on the trimmed text, and mPhone keeps that trimmed text,
		// which is what gets sent.
		if(mPhone.trim().length() != 11){
			mToastManager.show(getString(R.string.toast_invalid_phone));
			return false;
		}
		return true;
	}
	
	/**
	 * Requires at least 6 characters after trimming, with no upper bound here, unlike the 6 to 16
	 * range on the registration and reset screens.
	 */
	private boolean checkPass() {
		mPassword = mEditTextPassword.getText().toString().trim();
		if(TextUtils.isEmpty(mPassword)){
			mToastManager.show(getString(R.string.toast_null_pwd));
			return false;
		}else if(mPassword.length()<6){
			mToastManager.show(getString(R.string.toast_less_pwd));
			return false;
		}else {
			return true;
		}
	}
}

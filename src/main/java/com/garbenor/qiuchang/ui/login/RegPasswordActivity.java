/*
 * Final registration step: takes the phone and code passed from RegisterActivity, checks the new
 * password, and pushes HTTP_Reg with phone, code and password. A successful result launches
 * MainActivity, and a LOCAL_MainActivityLaunched event closes this screen.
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
import com.garbenor.qiuchang.activity.MainActivity;
import com.garbenor.qiuchang.ui.login.runner.RegRunner;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RegPasswordActivity extends XBaseActivity implements View.OnClickListener{
	
	@ViewInject(id=R.id.et_password)				EditText		mEditTextPassword;
	@ViewInject(id=R.id.btn_complete)				Button			mButtonComplete;
	
	private String	mPassword;
	private String	mPhone;
	private String	mCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		
		//获取上一步传来的手机号和验证码
		mPhone = getIntent().getExtras().getString("phone");
		// Both extras must be present in the launching Intent; without a Bundle, getExtras returns
		// null and these calls throw.
		mCode = getIntent().getExtras().getString("code");
		
		mEventManager.registerEventRunner(QCEventCode.HTTP_Reg, new RegRunner());
		addAndManageEventListener(QCEventCode.LOCAL_MainActivityLaunched);
		initView();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton 			= true;
		baseAttribute.mActivityLayoutId 		= R.layout.activity_reg_password;
		baseAttribute.mTitleTextStringId 		= R.string.register;
	}
	
	private void initView(){}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_complete){
			if(checkPass()){
				// Arguments go in the order phone, code, password; RetrievePwdActivity pushes its
				// values in a different order.
				pushEvent(QCEventCode.HTTP_Reg,mPhone,mCode,mPassword);
			}
		}
	}
	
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
		if(event.getEventCode() == QCEventCode.LOCAL_MainActivityLaunched){
			finish();
		}
		
		if(event.isSuccess()){
			if(event.getEventCode()==QCEventCode.HTTP_Reg){
				SystemUtils.launchActivity(this, MainActivity.class);
			}
		}
	}
}

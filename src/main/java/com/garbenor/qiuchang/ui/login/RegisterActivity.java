/*
 * First registration step: phone entry, code request and code check, the same flow as the recovery
 * screen but sending "1" where that one sends "2". btn_code validates the phone and pushes
 * HTTP_GetCode, and success starts a 60-second countdown on mHandler that keeps the button
 * disabled. The title-right button pushes HTTP_VerifyCode, and success passes phone and code to
 * RegPasswordActivity in a Bundle. btn_back_login swaps to LoginActivity, and a
 * LOCAL_MainActivityLaunched event closes this screen.
 */
package com.garbenor.qiuchang.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XBaseActivity;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.ui.login.runner.GetCodeRunner;
import com.garbenor.qiuchang.ui.login.runner.VerifyCodeRunner;
import com.garbenor.utils.SystemUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterActivity extends XBaseActivity implements View.OnClickListener{

	/**
	 * The only what-value posted to mHandler, so a single removeMessages call cancels every
	 * pending tick.
	 */
	private static final int				MSG_COUNTDOWN = 1;
	
	@ViewInject(id=R.id.et_phone)			EditText	mEditTextPhone;
	@ViewInject(id=R.id.btn_code)			Button		mButtonCode;
	@ViewInject(id=R.id.et_code)			EditText	mEditTextCode;
	@ViewInject(id=R.id.btn_back_login)		Button		mButtonBackLogin;
	
	@SuppressLint("HandlerLeak")
	private Handler							mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Re-enters startCountDown with one second less than the tick carried in arg1.
			startCountDown(msg.arg1 - 1);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetCode, new GetCodeRunner());
		mEventManager.registerEventRunner(QCEventCode.HTTP_VerifyCode, new VerifyCodeRunner());
		addAndManageEventListener(QCEventCode.LOCAL_MainActivityLaunched);
		initView();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton 			= true;
		baseAttribute.mActivityLayoutId 		= R.layout.activity_register;
		baseAttribute.mTitleTextStringId 		= R.string.register;
	}
	
	private void initView() {
		// Adds the title-right button, whose clicks arrive in onTitleRightButtonClicked.
		addTextButtonInTitleRight(R.string.register_next);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_code){
			if(checkPhone()){
				pushEvent(QCEventCode.HTTP_GetCode,"1",mEditTextPhone.getText().toString().trim());	
			}	
		}else if(v.getId() == R.id.btn_back_login){
			// Finishing after the launch takes this screen off the back stack.
			SystemUtils.launchActivity(this, LoginActivity.class);
			finish();
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == QCEventCode.LOCAL_MainActivityLaunched){
			finish();
		}
		if(event.isSuccess()){
			if(event.getEventCode() == QCEventCode.HTTP_GetCode){
				mToastManager.show(getString(R.string.toast_verify_send));
				//开始倒计时
				startCountDown(60);
				// Stays disabled until onCountDownFinish, so no second code can be requested
				// during the countdown.
				mButtonCode.setEnabled(false);
				mButtonCode.setBackgroundResource(R.drawable.gen_btn);
			}else if(event.getEventCode() == QCEventCode.HTTP_VerifyCode){
				dismissXProgressDialog();
				Bundle bundle = new Bundle();
				bundle.putString("phone", mEditTextPhone.getText().toString().trim());
				bundle.putString("code", mEditTextCode.getText().toString());
				SystemUtils.launchActivity(this, RegPasswordActivity.class,bundle);
				// Cancels the remaining ticks and re-enables the button once the code is accepted.
				onCountDownFinish();
			}
		}else{
			// A failed code request gets no toast here; only a failed verification dismisses the
			// dialog and reports the error.
			if(event.getEventCode() == QCEventCode.HTTP_VerifyCode){
				dismissXProgressDialog();
				mToastManager.show(getString(R.string.toast_verify_err));
			}
		}
		
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		
		if(checkPhone()){
			String code = mEditTextCode.getText().toString();
			if(TextUtils.isEmpty(code)){
				mToastManager.show(getString(R.string.toast_null_code));
			}else {
				pushEvent(QCEventCode.HTTP_VerifyCode,mEditTextPhone.getText().toString().trim(),"1", mEditTextCode.getText().toString().trim());
				showXProgressDialog();
			}
		}
	}
	
	/**
	 * Accepts only an 11-character trimmed number made of 1, then one of 3, 4, 5, 7 or 8, then
	 * nine digits: 15912345678 passes, and 16912345678 fails. Whitespace-only input is not empty,
	 * so it gets the invalid-phone toast.
	 */
	private boolean checkPhone() {
		String str = mEditTextPhone.getText().toString();
		Pattern p = Pattern.compile("^1(3|5|7|8|4)\\d{9}");
		Matcher m = p.matcher(str.trim());
		if(TextUtils.isEmpty(str)){
			mToastManager.show(getString(R.string.toast_null_phone));
			return false;
		}
		
		if(str.trim().length() != 11 || !m.matches()){
			mToastManager.show(getString(R.string.toast_invalid_phone));
			return false;
		}
		
		return true;
	}
	
	/**
	 * 倒计时
	 */
	private void startCountDown(int seconds){
		// Starting from 60, the button shows 60 down to 1; the tick holding 1 calls this with 0,
		// which ends the countdown through onCountDownFinish.
		if(seconds > 0){
			mButtonCode.setText(new StringBuilder().append(seconds).toString());
			Message msg = new Message();
			msg.what = MSG_COUNTDOWN;
			msg.arg1 = seconds;
			mHandler.sendMessageDelayed(msg, 1000);
		}else {
			onCountDownFinish();
		}
	}
	
	public void onCountDownFinish(){
		mHandler.removeMessages(MSG_COUNTDOWN);
		mButtonCode.setText(getString(R.string.register_btn));
		mButtonCode.setEnabled(true);
		mButtonCode.setBackgroundResource(R.drawable.gen_btn);
	}
	
	@Override
	protected void onDestroy() {
		// Drops queued ticks so no callback touches the button after the activity is destroyed.
		mHandler.removeMessages(MSG_COUNTDOWN);
		super.onDestroy();
	}
}

/*
 * First step of password recovery: the user enters a phone number, requests a code, then submits
 * it for checking. A btn_code click validates the phone and pushes HTTP_GetCode; a successful
 * result starts a 60-second countdown on mHandler that keeps the button disabled. The title-right
 * button validates again and pushes HTTP_VerifyCode, and a successful result passes phone and code
 * in a Bundle to RetrievePwdActivity. A LoginActivityLaunched event closes this screen.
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

public class ForgetActivity extends XBaseActivity implements View.OnClickListener{

	/**
	 * The only what-value the countdown posts, so a single removeMessages call cancels every
	 * pending tick.
	 */
	private static final int				MSG_COUNTDOWN = 1;
	
	@ViewInject(id=R.id.btn_code)			Button		mButtonCode;
	@ViewInject(id=R.id.et_phone)			EditText	mEditTextPhone;
	@ViewInject(id=R.id.et_code)			EditText	mEditTextCode;
	
	@SuppressLint("HandlerLeak")
	private Handler							mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each tick calls startCountDown with one less than the value it carried, so the
			// button counts down once a second.
			startCountDown(msg.arg1 - 1);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetCode, new GetCodeRunner());
		mEventManager.registerEventRunner(QCEventCode.HTTP_VerifyCode, new VerifyCodeRunner());
		addAndManageEventListener(QCEventCode.LoginActivityLaunched);
		
		addTextButtonInTitleRight(R.string.forget_next);
		
	}
	
	@Override
	protected void onDestroy() {
		// Drops any queued tick so the handler does not touch mButtonCode after the activity is
		// gone.
		mHandler.removeMessages(MSG_COUNTDOWN);
		super.onDestroy();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton 			= true;
		baseAttribute.mActivityLayoutId 		= R.layout.activity_forget;
		baseAttribute.mTitleTextStringId 		= R.string.forget;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_code){
			if(checkPhone()){
				// The literal "2" goes before the trimmed phone; RegisterActivity passes "1" in
				// the same slot.
				pushEvent(QCEventCode.HTTP_GetCode,"2",mEditTextPhone.getText().toString().trim());	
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
				// Reached only when the phone passes checkPhone and the code is non-empty; both
				// the success and the failure branch of HTTP_VerifyCode dismiss this dialog.
				pushEvent(QCEventCode.HTTP_VerifyCode,mEditTextPhone.getText().toString().trim(),"2", mEditTextCode.getText().toString().trim());
				showXProgressDialog();
			}
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int nEventCode = event.getEventCode();
		// Checked before isSuccess, so this screen closes on that event whatever its outcome.
		if(nEventCode == QCEventCode.LoginActivityLaunched){
			finish();
		}
		if(event.isSuccess()){
			if(nEventCode == QCEventCode.HTTP_GetCode){
				mToastManager.show(getString(R.string.toast_verify_send));
				//开始倒计时
				startCountDown(60);
				// Stays disabled until onCountDownFinish, so no second code can be requested
				// during the countdown.
				mButtonCode.setEnabled(false);
				mButtonCode.setBackgroundResource(R.drawable.gen_btn);
			}else if(nEventCode == QCEventCode.HTTP_VerifyCode){
				dismissXProgressDialog();
				Bundle bundle = new Bundle();
				bundle.putString("phone", mEditTextPhone.getText().toString().trim());
				bundle.putString("code", mEditTextCode.getText().toString());
				SystemUtils.launchActivity(this, RetrievePwdActivity.class,bundle);
				onCountDownFinish();
			}
		}else{
			if(nEventCode == QCEventCode.HTTP_VerifyCode){
				dismissXProgressDialog();
				mToastManager.show(getString(R.string.toast_verify_err));
			}
		}
	}
	
	/**
	 * Accepts only an 11-character trimmed number made of 1, then one of 3, 4, 5, 7 or 8, then
	 * nine digits: 13812345678 passes, and 12812345678 fails on its second digit. Input of only
	 * spaces is not empty, so it gets the invalid-phone toast.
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
		// Starting from 60, the button shows 60 down to 1; the tick that carries 1 calls this with
		// 0, which takes the else branch and ends the countdown.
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
		// Removing pending ticks first lets this run mid-countdown, as after a successful
		// verification, without a later tick overwriting the button text.
		mHandler.removeMessages(MSG_COUNTDOWN);
		mButtonCode.setText(getString(R.string.register_btn));
		mButtonCode.setEnabled(true);
		mButtonCode.setBackgroundResource(R.drawable.gen_btn);
	}
}

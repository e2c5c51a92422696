/*
 * Rebinds the signed-in user's account to a new phone number through a chain of HTTP events. The
 * code button validates the number and requests a code, then starts a 60-second countdown on that
 * button; the OK button validates again and sends a verify event. Each success in onEventRunEnd
 * triggers the next step: a verified code leads to the rebind request, and a successful rebind
 * signs the user out and opens the pre-login screen. Any failed event only hides the progress
 * dialog.
 */
package com.garbenor.qiuchang.ui.account;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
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
import com.garbenor.qiuchang.QCApplication;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activity.BeforeLoginActivity;
import com.garbenor.qiuchang.ui.login.runner.GetCodeRunner;
import com.garbenor.qiuchang.ui.login.runner.VerifyCodeRunner;
import com.garbenor.utils.SystemUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BindPhoneActivity extends XBaseActivity implements View.OnClickListener {
	
	@ViewInject(id = R.id.et_phone)
	EditText 	mEditTextPhone;
	@ViewInject(id = R.id.et_code)
	EditText 	mEditTextCode;
	@ViewInject(id = R.id.btn_code)
	Button 		mButtonCode;
	@ViewInject(id = R.id.btn_ok)
	Button 		mButtonOk;
	
	/**
	 * User id read once from the "im" preferences in initView; empty when no "httpuser" entry
	 * exists.
	 */
	private String mUser_id;
	private String mPhone;
	private String mCode;
	
	private static final int MSG_COUNTDOWN = 1;
	
	/**
	 * Each message carries the remaining seconds in arg1, and handling it restarts the countdown
	 * one lower, so a start of 60 takes about 60 seconds to reach zero.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg_back) {
			startCountDown(msg_back.arg1-1);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
	
		addAndManageEventListener(QCEventCode.LoginActivityLaunched);
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetCode, new GetCodeRunner());
		mEventManager.registerEventRunner(QCEventCode.HTTP_VerifyCode, new VerifyCodeRunner());
		mEventManager.registerEventRunner(QCEventCode.HTTP_ReBind, new BindPhoneRunner());
	
		initView();
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_bind_phone;
		ba.mTitleTextStringId = R.string.bind_phone;
	}

	private void initView(){
		SharedPreferences sp = getSharedPreferences("im", MODE_PRIVATE);
		mUser_id = sp.getString("httpuser", "");
	}
	
	@Override
	public void onClick(View v) {
		// Both fields are re-read on every click so validation and the events use the current
		// text.
		mPhone = mEditTextPhone.getText().toString().trim();
		mCode = mEditTextCode.getText().toString();

		if(v.getId() == R.id.btn_code){
			if(checkPhone()){
				pushEvent(QCEventCode.HTTP_GetCode, "3", mPhone);
			}
		}else if(v.getId() == R.id.btn_ok){
			if(checkPhone()){
				showXProgressDialog();
				pushEvent(QCEventCode.HTTP_VerifyCode, mPhone, "3", mCode ,mUser_id);	
			}
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		if(event.isSuccess()){
			if(event.getEventCode() == QCEventCode.HTTP_GetCode){
				mToastManager.show(getString(R.string.toast_verify_send));
			
				startCountDown(60);
				mButtonCode.setEnabled(false);
				mButtonCode.setBackgroundResource(R.drawable.gen_btn);
			}
			
			// A successful verify re-reads the fields and, if a code is present, chains the rebind
			// request with user id, phone and code in that order, which is the order
			// BindPhoneRunner reads them by index.
			if(event.getEventCode() == QCEventCode.HTTP_VerifyCode){
				mPhone = mEditTextPhone.getText().toString().trim();
				mCode = mEditTextCode.getText().toString();
				
				if(TextUtils.isEmpty(mCode)){
					mToastManager.show(getString(R.string.toast_null_code));
				}else{
					pushEvent(QCEventCode.HTTP_ReBind, mUser_id, mPhone ,mCode);
				}
			}
		
			if(event.getEventCode() == QCEventCode.HTTP_ReBind){
				dismissXProgressDialog();
				// Clears the session before opening the pre-login screen; the countdown is then
				// reset so no tick message stays queued.
				QCApplication.loginOut();
				mToastManager.show(getString(R.string.toast_rebind_success));
				SystemUtils.launchActivity(this, BeforeLoginActivity.class);
				onCountDownFinish();
			}
		}else{
			dismissXProgressDialog();
		}
	}
	
	/**
	 * Returns true only for an 11-character number made of 1, then one of 3, 4, 5, 7 or 8, then
	 * nine digits; for example "15" plus nine digits passes while "16" plus nine digits fails.
	 * Empty input shows the null-phone toast, any other failure the invalid-phone toast.
	 */
	private boolean checkPhone(){
		boolean flag = false;
		
		Pattern pattern = Pattern.compile("^1(3|5|7|8|4)\\d{9}");
		Matcher matcher = pattern.matcher(mPhone.trim());
		
		if(TextUtils.isEmpty(mPhone)){
			mToastManager.show(getString(R.string.toast_null_phone));
		}else if(mPhone.trim().length() == 11 && matcher.matches()){
			flag = true;
		}else{
			mToastManager.show(getString(R.string.toast_invalid_phone));
		}
		
		return flag;
	}
	
	/**
	 * A positive value shows the number on the button and schedules the next tick one second
	 * later; zero or less restores the button through onCountDownFinish.
	 */
	private void startCountDown(int time) {
		if (time > 0) {
			mButtonCode.setText(new StringBuilder().append(time).toString());
			Message msg = new Message();
			msg.what = MSG_COUNTDOWN;
			msg.arg1 = time;
			mHandler.sendMessageDelayed(msg, 1000);
		} else {
			onCountDownFinish();
		}
	}
	
	/**
	 * Drops pending ticks before restoring the label, so a running countdown stops here.
	 */
	public void onCountDownFinish() {
		mHandler.removeMessages(MSG_COUNTDOWN);
		mButtonCode.setText(getString(R.string.register_btn));
		mButtonCode.setEnabled(true);
		mButtonCode.setBackgroundResource(R.drawable.gen_btn);
	}
	
	@Override
	protected void onDestroy() {
		// Removes queued ticks so the handler does not touch views after destruction.
		mHandler.removeMessages(MSG_COUNTDOWN);
		super.onDestroy();
	}
}

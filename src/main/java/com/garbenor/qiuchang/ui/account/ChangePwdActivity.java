/*
 * Lets the user change the password: the commit button validates three fields, then sends the user
 * id with the old and new passwords as an HTTP event handled by ChangePwdRunner. On success the
 * returned hash of the new password replaces the stored "pwd" preference and the screen closes; on
 * failure only the progress dialog is hidden.
 */
package com.garbenor.qiuchang.ui.account;

import android.content.SharedPreferences;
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ChangePwdActivity extends XBaseActivity implements View.OnClickListener{

	@ViewInject(id = R.id.et_old_pwd)
	EditText 	mEditTextOldPwd;
	@ViewInject(id = R.id.et_new_pwd)
	EditText 	mEditTextNewPwd;
	@ViewInject(id = R.id.et_new_pwd_again)
	EditText 	mEditTextNewPwdAgain;
	@ViewInject(id = R.id.btn_commit)
	Button 		mButtonCommit;
	
	private String mOldPwd;
	private String mNewPwd;
	private String mNewPwdAgain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		mEventManager.registerEventRunner(QCEventCode.HTTP_ChangePwd, new ChangePwdRunner());
		initView();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_change_pwd;
		ba.mTitleTextStringId = R.string.chang_pwd;
	}

	/**
	 * Left empty; views are bound through the injected fields.
	 */
	private void initView(){
	
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_commit){
			mOldPwd = mEditTextOldPwd.getText().toString().trim();
			mNewPwd = mEditTextNewPwd.getText().toString().trim();
			mNewPwdAgain = mEditTextNewPwdAgain.getText().toString().trim();
			
			if(checkPwd()){
				showXProgressDialog();
				// The user id comes from the same "im" preferences key used by the other account
				// screens, defaulting to an empty string.
				SharedPreferences sp = getSharedPreferences("im", MODE_PRIVATE);
				String user_id = sp.getString("httpuser", "");
				
				pushEvent(QCEventCode.HTTP_ChangePwd, user_id, mOldPwd, mNewPwd);
			}
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		if(event.isSuccess()){
			if(event.getEventCode() == QCEventCode.HTTP_ChangePwd){
				// Return param 0 is the MD5 string added by ChangePwdRunner; commit writes it
				// synchronously before the screen closes.
				String new_pwd_md5 = (String) event.getReturnParamAtIndex(0);
				
				SharedPreferences sp = getSharedPreferences("im", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("pwd", new_pwd_md5);
				editor.commit();
				
				dismissXProgressDialog();
				mToastManager.show(getString(R.string.toast_pwdchange_success));
				onBackPressed();
			}
		}else{
			dismissXProgressDialog();
		}
	}
	
	/**
	 * Checks run in order: any empty field, then any length outside 6 to 16 characters, then a
	 * mismatch between the two new entries, each with its own toast. For example a five-character
	 * old password fails the length rule even when the new entries match.
	 */
	private boolean checkPwd(){
		boolean flag = false;
		
		if(TextUtils.isEmpty(mOldPwd) 
		|| TextUtils.isEmpty(mNewPwd) 
		|| TextUtils.isEmpty(mNewPwdAgain)){
			mToastManager.show(getString(R.string.toast_null_pwd));
		}else if(mOldPwd.length() < 6 || mNewPwd.length() < 6 || mNewPwdAgain.length() <6
			|| mOldPwd.length() > 16 || mNewPwd.length() > 16 || mNewPwdAgain.length() > 16){
			mToastManager.show(getString(R.string.toast_less_pwd));
		}else if(!mNewPwd.equals(mNewPwdAgain)){
			mToastManager.show(getString(R.string.toast_pwd_diff));
		}else{
			flag = true;
		}
		
		return flag;
	}
}

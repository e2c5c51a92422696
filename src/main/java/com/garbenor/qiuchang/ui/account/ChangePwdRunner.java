/*
 * Hashes both the old and the new password with MD5 before posting them with the user id to the
 * password-change endpoint. When the reply's "ok" field is true it marks the event successful and
 * returns the new hash, which the activity stores as the saved password.
 */
package com.garbenor.qiuchang.ui.account;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.utils.Encrypter;

import org.json.JSONObject;

public class ChangePwdRunner extends XHttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String user_id = (String) event.getParamAtIndex(0);
		String old_pwd = (String) event.getParamAtIndex(1);
		String new_pwd = (String) event.getParamAtIndex(2);
		
		String old_pwd_md5 = Encrypter.encryptByMD5(old_pwd);
		String new_pwd_md5 = Encrypter.encryptByMD5(new_pwd);
		
		RequestParams params = new RequestParams();
		params.add("user_id", user_id);
		params.add("old_pwd", old_pwd_md5);
		params.add("new_pwd", new_pwd_md5);
		JSONObject jo = doPost(event , "/user/modpwd" , params);

		if(jo.getBoolean("ok")){
			event.setSuccess(true);
			event.addReturnParam(new_pwd_md5);
		}
	}
}

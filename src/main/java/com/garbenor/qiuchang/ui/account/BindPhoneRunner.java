/*
 * Posts the user id, phone and code, read from the event params in that order, to the bind-phone
 * endpoint, and marks the event successful only when the reply's "ok" field is true.
 */
package com.garbenor.qiuchang.ui.account;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.http.XHttpRunner;

import org.json.JSONObject;

public class BindPhoneRunner extends XHttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String user_id = (String) event.getParamAtIndex(0);
		String phone = (String) event.getParamAtIndex(1);
		String code = (String) event.getParamAtIndex(2);
		
		RequestParams params = new RequestParams();
		params.add("user_id", user_id);
		params.add("phone", phone);
		params.add("code", code);
		JSONObject jo = doPost(event , "/user/bindphone" , params);

		if(jo.getBoolean("ok")){
			event.setSuccess(true);
		}
	}
}

/*
 * Requests a verification code by posting the code type and phone, plus the user id when one is
 * given, to /user/getcode; the event is marked successful only when the reply's ok flag is true
 * and is otherwise left as it was.
 */
package com.garbenor.qiuchang.ui.login.runner;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.http.XHttpRunner;

public class GetCodeRunner extends XHttpRunner{
    @Override
    public void onEventRun(Event event) throws Exception {
        String type = (String)event.getParamAtIndex(0);
        String phone = (String)event.getParamAtIndex(1);
        String user_id = (String)event.getParamAtIndex(2);
        RequestParams params = new RequestParams();
        params.add("type", type);
        params.add("phone", phone);
        if(!TextUtils.isEmpty(user_id)){
            params.add("user_id", user_id);
        }
        boolean ok = doPost(event, "/user/getcode", params).getBoolean("ok");
        if(ok){
            event.setSuccess(true);
        }
    }

}

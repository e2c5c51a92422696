/*
 * Posts the phone, code type and code to /user/verify, adding user_id only when it is neither null
 * nor empty. Params are read as phone, type, code, user id, unlike GetCodeRunner, which takes type
 * before phone.
 */
package com.garbenor.qiuchang.ui.login.runner;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.http.XHttpRunner;

/**
 * 校验验证码，有效时事件成功
 */
public class VerifyCodeRunner extends XHttpRunner{

    @Override
    public void onEventRun(Event event) throws Exception {
        String phone = (String)event.getParamAtIndex(0);
        String type = (String)event.getParamAtIndex(1);
        String code = (String)event.getParamAtIndex(2);
        String user_id = (String)event.getParamAtIndex(3);
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("type", type);
        params.add("code", code);
        if(!TextUtils.isEmpty(user_id)){
            params.add("user_id", user_id);
        }
        boolean ok = doPost(event, "/user/verify", params).getBoolean("ok");
        // A false ok leaves the event's success state untouched rather than setting it false.
        if(ok){
            event.setSuccess(true);
        }
    }
}

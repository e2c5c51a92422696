/*
 * Resets a password by posting the phone, the verification code and the Encrypter.encryptByMD5
 * form of the new password to /user/findpwd. Event params come in the order phone, new password,
 * code, and the event succeeds only when the reply's ok flag is true.
 */
package com.garbenor.qiuchang.ui.login.runner;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.utils.Encrypter;

public class RetrievePwdRunner extends XHttpRunner{


    @Override
    public void onEventRun(Event event) throws Exception {
        String phone = (String)event.getParamAtIndex(0);
        String new_pass = (String)event.getParamAtIndex(1);
        String code = (String)event.getParamAtIndex(2);
        String pwd_md5 = Encrypter.encryptByMD5(new_pass);
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("new_pass", pwd_md5);
        params.add("code", code);
        boolean ok = doPost(event, "/user/findpwd", params).getBoolean("ok");
        if(ok){
            event.setSuccess(true);
        }
    }

}

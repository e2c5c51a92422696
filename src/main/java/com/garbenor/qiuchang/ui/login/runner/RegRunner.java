/*
 * Registers a user by posting the phone, the verification code and the Encrypter.encryptByMD5 form
 * of the password to /user/reg. Event params are read in the order phone, code, password. A
 * non-empty user_id in the reply counts as success: the login info is saved just as after a login,
 * and the event is marked successful.
 */
package com.garbenor.qiuchang.ui.login.runner;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.QCApplication;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.utils.Encrypter;

public class RegRunner extends XHttpRunner{
    @Override
    public void onEventRun(Event event) throws Exception {
        String phone = (String)event.getParamAtIndex(0);
        String code = (String)event.getParamAtIndex(1);
        String password = (String)event.getParamAtIndex(2);
        String pwd_md5 = Encrypter.encryptByMD5(password);
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("code", code);
        params.add("password", pwd_md5);
        String userId = doPost(event, "/user/reg", params).getString("user_id");
        if(!TextUtils.isEmpty(userId)){
            QCApplication.saveLoginInfo(phone, pwd_md5, userId);
            event.setSuccess(true);
        }
    }

}

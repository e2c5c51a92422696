/*
 * Logs a user in by posting the phone and the Encrypter.encryptByMD5 form of the password to
 * /user/login. A non-empty user_id in the reply means success: the phone, that encoded password
 * and the id are saved through QCApplication, and then the event is marked successful.
 */
package com.garbenor.qiuchang.ui.login.runner;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.QCApplication;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.utils.Encrypter;

public class LoginRunner extends XHttpRunner{

    @Override
    public void onEventRun(Event event) throws Exception {
        String phone = (String)event.getParamAtIndex(0);
        String password = (String)event.getParamAtIndex(1);
        String pwd_md5 = Encrypter.encryptByMD5(password);
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", phone);
        requestParams.add("password", pwd_md5);
        String userId = doPost(event, "/user/login", requestParams).getString("user_id");
        if(!TextUtils.isEmpty(userId)){
            //登录成功
            QCApplication.saveLoginInfo(phone, pwd_md5, userId);
            event.setSuccess(true);
        }
    }
}

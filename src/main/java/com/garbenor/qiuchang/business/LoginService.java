/*
 * Posts the account entry requests through ServiceRequest: phone login and registration,
 * third-party login, two third-party registration forms, password reset and the SMS code request.
 * The login and registration calls also send the ver, device and deviceuuid fields, and every call
 * that checks a code sends verify_id together with verify_code.
 */
package com.garbenor.qiuchang.business;

import static com.garbenor.qiuchang.business.ServiceRequest.post;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenor.qiuchang.commons.HttpStatic;

/**
 * Stateless: each method builds one request and returns before the reply arrives.
 */
public class LoginService {

    public static void login(Context context, String phone, String password, String ver, String device,
                             String deviceuuid, AsyncHttpResponseHandler callBack) {
        // Sends phone and password together with ver, device and deviceuuid.
        post(context, HttpStatic.LOGIN_LOGIN, callBack, "phone", phone, "password", password, "ver", ver,
                "device", device, "deviceuuid", deviceuuid);
    }

    public static void register(Context context, String phone, String password, String verify_code, String nickname,
                                String province_id, String city_id, String county_id, String verify_id, String device,
                                String ver, String deviceuuid, AsyncHttpResponseHandler callBack) {
        // Sends all eleven fields, including province_id, city_id and county_id; any field passed
        // as null is left out of the request.
        post(context, HttpStatic.LOGIN_REGISTER, callBack, "phone", phone, "password", password,
                "verify_code", verify_code, "nickname", nickname, "province_id", province_id, "city_id", city_id,
                "county_id", county_id, "verify_id", verify_id, "device", device, "ver", ver, "deviceuuid", deviceuuid);
    }

    //type: 第三方平台, open_id: 该平台的用户标识
    public static void otherLogin(Context context, String type, String open_id, String ver, String device,
                                  String deviceuuid, AsyncHttpResponseHandler callBack) {
        // The same device fields as login, with type and open_id in place of phone and password.
        post(context, HttpStatic.LOGIN_OTHER_LOGIN, callBack, "type", type, "open_id", open_id, "ver", ver,
                "device", device, "deviceuuid", deviceuuid);
    }

    public static void otherRegister(Context context, String phone, String verify_id, String verify_code, String type,
                                     String open_id, String ver, String device, String deviceuuid,
                                     AsyncHttpResponseHandler callBack) {
        // Sends phone, verify_id and verify_code along with the third-party type, open_id and the
        // device fields.
        post(context, HttpStatic.LOGIN_OTHER_REGISTER, callBack, "phone", phone, "verify_id", verify_id,
                "verify_code", verify_code, "type", type, "open_id", open_id, "ver", ver, "device", device,
                "deviceuuid", deviceuuid);
    }

    public static void otherRegister2(Context context, String phone, String verify_id, String verify_code, String type,
                                      String open_id, String ver, String device, String deviceuuid, String province_id,
                                      String city_id, String county_id, String nickname,
                                      AsyncHttpResponseHandler callBack) {
        // Everything otherRegister sends plus province_id, city_id, county_id and nickname, posted
        // to a separate endpoint; nothing here calls the two in sequence.
        post(context, HttpStatic.LOGIN_OTHER_REGISTER_2, callBack, "phone", phone, "verify_id", verify_id,
                "verify_code", verify_code, "type", type, "open_id", open_id, "ver", ver, "device", device,
                "deviceuuid", deviceuuid, "province_id", province_id, "city_id", city_id, "county_id", county_id,
                "nickname", nickname);
    }

    public static void forgetPWD(Context context, String phone, String password, String verify_id, String verify_code,
                                 AsyncHttpResponseHandler callBack) {
        // Sends the new password with phone, verify_id and verify_code, and no device fields.
        post(context, HttpStatic.LOGIN_FORGET_PWD, callBack, "phone", phone, "password", password,
                "verify_id", verify_id, "verify_code", verify_code);
    }

    //返回 data{code, sms_id}
    public static void sendVerify(Context context, String phone, AsyncHttpResponseHandler callBack) {
        // Sends only the phone number.
        post(context, HttpStatic.LOGIN_SEND_VERIFY, callBack, "phone", phone);
    }
}

/*
 * Posts the banner, agreement, emblem and version requests through ServiceRequest; getEmblem sends
 * no parameters at all.
 */
package com.garbenor.qiuchang.business;

import static com.garbenor.qiuchang.business.ServiceRequest.post;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenor.qiuchang.commons.HttpStatic;

public class SettingService {

    //position: 1 积分赛, 3 场地预订; size: 1 大图, 2 小图
    public static void getBanner(Context context, String position, String size, AsyncHttpResponseHandler callBack) {
        // For example, position "3" with size "2" asks for the small images of the court booking
        // spot, by the codes above.
        post(context, HttpStatic.SETTING_GET_BANNER, callBack, "position", position, "size", size);
    }

    public static void getAgreement(Context context, String type_id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.SETTING_GET_AGREEMENT, callBack, "type_id", type_id);
    }

    public static void getEmblem(Context context, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.SETTING_GET_EMBLEM, callBack);
    }

    public static void getVer(Context context, String ver, AsyncHttpResponseHandler callBack) {
        // Sends the ver string as the caller gives it.
        post(context, HttpStatic.SETTING_GET_VER, callBack, "ver", ver);
    }
}

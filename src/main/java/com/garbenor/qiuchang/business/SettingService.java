package com.garbenor.qiuchang.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.commons.HttpStatic;
import com.garbenor.qiuchang.tools.NetWorkState;
import com.garbenor.qiuchang.utils.HttpUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

public class SettingService {

    //position: 1 积分赛, 3 场地预订; size: 1 大图, 2 小图
    public static void getBanner(Context context, String position, String size, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.SETTING_GET_BANNER, callBack, "position", position, "size", size);
    }

    public static void getAgreement(Context context, String type_id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.SETTING_GET_AGREEMENT, callBack, "type_id", type_id);
    }

    public static void getEmblem(Context context, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.SETTING_GET_EMBLEM, callBack);
    }

    public static void getVer(Context context, String ver, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.SETTING_GET_VER, callBack, "ver", ver);
    }

    //参数按 名称, 值, 名称, 值... 排列; 值为 null 的不发送
    private static void post(Context context, String url, AsyncHttpResponseHandler callBack, Object... keyValues) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        HttpUtil.post(context, url, params, callBack);
    }
}

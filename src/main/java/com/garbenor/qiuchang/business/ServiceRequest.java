/*
 * Builds a RequestParams from alternating name and value arguments and sends it through HttpUtil
 * as a POST or a GET. If the device is offline, it shows a short toast and sends nothing, and this
 * check runs before any argument is read.
 */
package com.garbenor.qiuchang.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.tools.NetWorkState;
import com.garbenor.qiuchang.utils.HttpUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

/** The services' requests: offline toasts; parameters as name, value, name, value...; null values are not sent. */
class ServiceRequest {

    static void post(Context context, String url, AsyncHttpResponseHandler callBack, Object... keyValues) {
        RequestParams params = params(context, keyValues);
        if (params != null) {
            HttpUtil.post(context, url, params, callBack);
        }
    }

    static void get(Context context, String url, AsyncHttpResponseHandler callBack, Object... keyValues) {
        RequestParams params = params(context, keyValues);
        if (params != null) {
            HttpUtil.get(context, url, params, callBack);
        }
    }

    /**
     * Returns null only when offline; post and get test for it and skip the request, so the
     * callback never runs in that case.
     */
    private static RequestParams params(Context context, Object... keyValues) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return null;
        }
        RequestParams params = new RequestParams();
        // keyValues must have even length with a String at each even index: an odd count throws
        // ArrayIndexOutOfBoundsException, a non-String name throws ClassCastException, and no
        // arguments give empty params.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}

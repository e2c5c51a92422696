package com.garbenor.qiuchang.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.commons.HttpStatic;
import com.garbenor.qiuchang.tools.NetWorkState;
import com.garbenor.qiuchang.utils.HttpUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

public class CommodityService {

    //返回 {code, data[]}, code 为字符串
    public static void getGoodsList(Context context, String page, String user_id, AsyncHttpResponseHandler callBack) {
        request(context, false, HttpStatic.GET_GOODS_LIST, callBack, "page", page, "user_id", user_id);
    }

    public static void getCommodityInfo(Context context, String commodity_id, AsyncHttpResponseHandler callBack) {
        request(context, true, HttpStatic.COMMODITY_COMMODITY_INFO, callBack, "commodity_id", commodity_id);
    }

    //province: "省-市-县" 文字
    public static void buyCommodity(Context context, String commodity_id, String consignee, String mobile,
                                    String province, String address, AsyncHttpResponseHandler callBack) {
        request(context, true, HttpStatic.COMMODITY_BUY_COMMODITY, callBack, "commodity_id", commodity_id,
                "consignee", consignee, "mobile", mobile, "province", province, "address", address);
    }

    public static void getCommodityOrderList(Context context, String offset, String limit,
                                             AsyncHttpResponseHandler callBack) {
        request(context, true, HttpStatic.COMMODITY_COMMODITY_ORDER_LIST, callBack, "offset", offset, "limit", limit);
    }

    //参数按 名称, 值, 名称, 值... 排列; 值为 null 的不发送
    private static void request(Context context, boolean post, String url, AsyncHttpResponseHandler callBack,
                                Object... keyValues) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        if (post) {
            HttpUtil.post(context, url, params, callBack);
        } else {
            HttpUtil.get(context, url, params, callBack);
        }
    }
}

/*
 * Wraps the shop endpoints: the goods list is fetched with GET, while commodity info, purchase and
 * the order list use POST. Each goes through ServiceRequest and its reply comes to the caller's
 * handler.
 */
package com.garbenor.qiuchang.business;

import static com.garbenor.qiuchang.business.ServiceRequest.get;
import static com.garbenor.qiuchang.business.ServiceRequest.post;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenor.qiuchang.commons.HttpStatic;

public class CommodityService {

    //返回 {code, data[]}, code 为字符串
    public static void getGoodsList(Context context, String page, String user_id, AsyncHttpResponseHandler callBack) {
        get(context, HttpStatic.GET_GOODS_LIST, callBack, "page", page, "user_id", user_id);
    }

    /**
     * Sends commodity_id alone.
     */
    public static void getCommodityInfo(Context context, String commodity_id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.COMMODITY_COMMODITY_INFO, callBack, "commodity_id", commodity_id);
    }

    //province: "省-市-县" 文字
    public static void buyCommodity(Context context, String commodity_id, String consignee, String mobile,
                                    String province, String address, AsyncHttpResponseHandler callBack) {
        // The delivery fields consignee, mobile, province and address go in one request with
        // commodity_id; any of them passed as null is left out.
        post(context, HttpStatic.COMMODITY_BUY_COMMODITY, callBack, "commodity_id", commodity_id,
                "consignee", consignee, "mobile", mobile, "province", province, "address", address);
    }

    public static void getCommodityOrderList(Context context, String offset, String limit,
                                             AsyncHttpResponseHandler callBack) {
        // Orders are paged by offset and limit, while getGoodsList pages by a page number.
        post(context, HttpStatic.COMMODITY_COMMODITY_ORDER_LIST, callBack, "offset", offset, "limit", limit);
    }
}

/*
 * Fetches evaluation and goods data with GET requests through ServiceRequest: submitting a score,
 * listing and reading evaluations, and reading one goods item.
 */
package com.garbenor.qiuchang.business;

import static com.garbenor.qiuchang.business.ServiceRequest.get;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenor.qiuchang.commons.HttpStatic;

/**
 * Holds only static calls and keeps no state between them.
 */
public class HomeDataService {

    //user_id 给 uid 评分
    public static void getConfirm(Context context, String user_id, String score, String uid,
                                  AsyncHttpResponseHandler callBack) {
        get(context, HttpStatic.USER_USER_EVALUATE_SURE, callBack, "user_id", user_id, "score", score, "uid", uid);
    }

    //返回 {code, data[]}
    public static void getCommentList(Context context, String user_id, int page, AsyncHttpResponseHandler callBack) {
        get(context, HttpStatic.USER_USER_EVALUATE, callBack, "user_id", user_id, "page", page);
    }

    /**
     * Sends user_id alone with no paging, while getCommentList also sends an int page that is
     * autoboxed into the varargs.
     */
    public static void getMyComment(Context context, String user_id, AsyncHttpResponseHandler callBack) {
        get(context, HttpStatic.USER_USER_EVALUATE_MYSELF, callBack, "user_id", user_id);
    }

    //返回 {code, data{detail0[]}}, code 为字符串
    public static void getGoodsInfo(Context context, String goods_id, String user_id, AsyncHttpResponseHandler callBack) {
        get(context, HttpStatic.GET_GOODS_INFO, callBack, "goods_id", goods_id, "user_id", user_id);
    }
}

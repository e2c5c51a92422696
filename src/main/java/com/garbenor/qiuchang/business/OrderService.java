/*
 * Builds order, recharge, refund, referee-list, battle and competition-entry requests for the API
 * server's order endpoints. Each method checks connectivity first; when offline it shows a short
 * toast and returns without calling the handler, and otherwise it posts through HttpUtil.post.
 * Several endpoints have two forms: one sends individual form fields through RequestParams, and a
 * bean variant serializes a whole object with Gson into a UTF-8 JSON StringEntity posted as the
 * body. The methods keep no state, and the members of each pair are alternatives for the same URL
 * rather than steps to call in order.
 */
package com.garbenor.qiuchang.business;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.AcceptBattleReBean;
import com.garbenor.qiuchang.entitys.OrderBookingfieldBean;
import com.garbenor.qiuchang.entitys.OrderBookingfieldReBean;
import com.garbenor.qiuchang.entitys.RechargeReBean;
import com.garbenor.qiuchang.tools.NetWorkState;
import com.garbenor.qiuchang.utils.HttpUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.List;

/**
 * Stateless; each call builds its own Gson and params, so nothing is reused between requests.
 */
public class OrderService {



    //功能 : 预定球场表单提交
    //参数 :
    //     court_id 球场id
    //     game_type 和赛制
    //     referee_id   裁判id
    //     cameraman_id  摄像id
     //    fee  总费用（计算后）
     //    san_money  虚拟币支付
     //    color  衣服颜色
     //    pay_type   支付类型
     //    describe  描述
    //    referee_price   裁判费
     //    team_name   已有队名
     //    phone  领队
    //      time_zones      时间 开始结束 日期
//参数 :   可以新建一个表实体类   调用POST方法addOrder
     public static void addOrder(Context context, String court_id,
                              String game_type,
                              String referee_id,
                              String cameraman_id,
                              String fee,
                              String san_money,
                              String color,
                              String pay_type,
                              String describe,
                              String referee_price,
                              String team_name,
                              String phone,
                              List<OrderBookingfieldBean.TimeZone> time_zones,
                                 AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("court_id", court_id);
        params.put("game_type", game_type);
        params.put("referee_id", referee_id);
        params.put("cameraman_id", cameraman_id);
        params.put("fee", fee);
        params.put("san_money", san_money);
        params.put("color", color);
        params.put("pay_type", pay_type);
        params.put("describe", describe);
        params.put("referee_price", referee_price);
        params.put("team_name", team_name);
        params.put("phone", phone);
        // RequestParams holds flat key-value pairs, so Gson serializes the list of time slots into
        // one JSON array string; two TimeZone entries, for example, become a single time_zones
        // field holding a two-element array.
        String json = new Gson().toJson(time_zones);
        params.put("time_zones", json);
        // Every field above goes out as a form value; only time_zones carries JSON.
        HttpUtil.post(context, "http://api-server.example/api//order/addOrder", params, callBack);
    }


    /**
     * Same endpoint as the form version, but the whole bean, time slots included, is sent as a
     * JSON request body.
     */
    public static void addOrder(Context context, OrderBookingfieldBean orderBookingfieldBean,
                                 AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        //post参数请求服务器接口
        StringEntity entity = null;
        // The StringEntity constructor that takes a charset name declares
        // UnsupportedEncodingException, which is why the build sits in a try; the catch only
        // prints the stack trace.
        try {
            String json = new Gson().toJson(orderBookingfieldBean);
            // The utf-8 charset keeps the bytes of non-ASCII text, such as team names, intact in
            // the body.
            entity = new StringEntity(json,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // entity takes the place of RequestParams here, so the entity form of HttpUtil.post is
        // called.
        HttpUtil.post(context,"http://api-server.example/api//order/addOrder", entity, callBack);
    }


    /**
     * Posts its bean to the same addOrder URL as both addOrder overloads; only the bean type, and
     * so the JSON fields, differ.
     */
    public static void addOrderRe(Context context, OrderBookingfieldReBean orderBookingfieldReBean,
                                AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        //post参数请求服务器接口
        StringEntity entity = null;
        try {
            String json = new Gson().toJson(orderBookingfieldReBean);
            entity = new StringEntity(json,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.post(context,"http://api-server.example/api//order/addOrder", entity, callBack);
    }


    /**
     * Form-field recharge: money and pay_type are strings sent as given; rechargeRe posts to the
     * same URL with a JSON body.
     */
    public static void recharge(Context context, String money, String pay_type,
                                 AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("money", money);
        params.put("pay_type",pay_type);
        HttpUtil.post(context, "http://api-server.example/api//order/recharge", params, callBack);
    }

    /**
     * JSON-body variant of recharge, built from a RechargeReBean.
     */
    public static void rechargeRe(Context context, RechargeReBean rechargeReBean,
                               AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        //post参数请求服务器接口
        StringEntity entity = null;
        try {
            String json = new Gson().toJson(rechargeReBean);
            entity = new StringEntity(json,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.post(context,"http://api-server.example/api//order/recharge", entity, callBack);
    }


    /**
     * Asks for a refund of one order, identified only by order_id.
     */
    public static void refund(Context context, String order_id,
                                 AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        HttpUtil.post(context, "http://api-server.example/api//order/refund", params, callBack);
    }

    /**
     * offset and limit page through referees and are strings, so any numeric formatting is up to
     * the caller.
     */
    public static void refereeList(Context context, String offset, String limit,
                                 AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("limit", limit);
        HttpUtil.post(context, "http://api-server.example/api//order/refereeList", params, callBack);
    }


    /**
     * Form-field version of acceptBattle; acceptBattleRe sends the same request as a JSON bean
     * body.
     */
    public static void acceptBattle(Context context, String pay_type, String fee,
                                 String san_money, String qualifying_id, String clothes_color,
                                 AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pay_type", pay_type);
        params.put("fee", fee);
        params.put("san_money", san_money);
        params.put("qualifying_id", qualifying_id);
        params.put("clothes_color", clothes_color);
        HttpUtil.post(context, "http://api-server.example/api//order/acceptBattle", params, callBack);
    }


    public static void acceptBattleRe(Context context, AcceptBattleReBean acceptBattleReBean,
                                    AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        //post参数请求服务器接口
        StringEntity entity = null;
        try {
            String json = new Gson().toJson(acceptBattleReBean);
            entity = new StringEntity(json,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.post(context,"http://api-server.example/api//order/acceptBattle", entity, callBack);
    }




    /**
     * Enters a competition, optionally linking an earlier order.
     */
    public static void enterCompetition(Context context, String pay_type, String fee,
                                    String san_money, String competition_id, String old_order_id,
                                    AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pay_type", pay_type);
        params.put("fee", fee);
        params.put("san_money", san_money);
        params.put("competition_id", competition_id);
        // old_order_id is added only when it is non-null and non-empty: passing "" or null omits
        // the key, while "42" sends old_order_id=42.
        if (old_order_id != null && old_order_id.length() != 0) {
            params.put("old_order_id", old_order_id);
        }
        HttpUtil.post(context, "http://api-server.example/api//order/enterCompetition", params, callBack);
    }

}

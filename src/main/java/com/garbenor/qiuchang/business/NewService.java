/*
 * Wraps the team, ticket-card, race and goods-order endpoints of the API server as static request
 * helpers. Each method checks connectivity with NetWorkState and, when offline, shows a short
 * toast and returns without calling the handler. Otherwise it fills a RequestParams and sends it
 * through HttpUtil.get or HttpUtil.post with the caller's AsyncHttpResponseHandler. No state is
 * kept between calls. Integer arguments such as type, card_type and page are put into the params
 * as ints, and a few methods use such a flag to choose which keys to send.
 */
package com.garbenor.qiuchang.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.tools.NetWorkState;
import com.garbenor.qiuchang.utils.HttpUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

/**
 * Stateless collection of request builders; results come back only through the handler passed to
 * each method.
 */
public class NewService {
    /**
     * Fetches one team's races; ball_team_id is the only key sent.
     */
    public static void ballRaceList(Context context, String ball_team_id, AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("ball_team_id", ball_team_id);

        HttpUtil.get(context, "http://api-server.example/api/teamInfo/teamRace" , params, callBack);
    }

    /**
     * page is sent as an int with no bounds check, so whether numbering starts at 0 or 1 is
     * settled between the caller and the server; the list is keyed by team, not by user.
     */
    public static void postsList(Context context, String ball_team_id, int page, AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("ball_team_id", ball_team_id);
        params.put("page", page);

        HttpUtil.get(context, "http://api-server.example/api/teamInfo/ballteamCollection", params, callBack);
    }

    /**
     * Loads the ticket-card home data for one user, sent under uid.
     */
    public static void home(Context context, String user_id, AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", user_id);

        HttpUtil.get(context, "http://api-server.example/api/ticketCard/index", params, callBack);
    }

    /**
     * The type key is fixed at 0 here and at 1 in ticketCard_team, matching the individual 0 and
     * team 1 values that startRace uses.
     */
    public static void ticketCard_person(Context context, AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", 0);

        HttpUtil.get(context, "http://api-server.example/api/ticketCard/person", params, callBack);
    }
    public static void ticketCard_team(Context context, AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", 1);

        HttpUtil.get(context, "http://api-server.example/api/ticketCard/team", params, callBack);
    }

    /**
     * Publishes a race; type decides which fee and contact fields are sent, and arguments that its
     * branch does not use are never read.
     */
    public static void startRace(Context context, String title, String uid, String address,
                                                    String start_time, String race_type, String person_fee,
                                                    String limit, int type, String phone, String team_fee, String team_name,
                                                    AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("uid", uid);
        params.put("address", address);
        params.put("start_time", start_time);
        params.put("race_type", race_type);
        params.put("limit", limit);

        params.put("type", type);
        // Worked case: type 1 adds phone, team_fee and team_name and leaves out person_fee; type 0
        // adds only person_fee; any other value sends only title, uid, address, start_time,
        // race_type, limit and type.
        if (type == 1) {//团
            params.put("phone", phone);
            params.put("team_fee", team_fee);
            params.put("team_name", team_name);
        } else if (type == 0) {//个人
            params.put("person_fee", person_fee);
        }
        HttpUtil.get(context, "http://api-server.example/api/ticketCard/startRace", params, callBack);

    }


    /**
     * Claims an individual card; card_type is an int, while team_flag and limit are forwarded as
     * strings exactly as given.
     */
    public static void getPersonCard(Context context, String card_id,
                                          String uid, String name, String tel,
                                          String start_time,
                                          String team_flag, String limit, int card_type,
                                          AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("card_id", card_id);
        params.put("uid", uid);
        params.put("name", name);
        params.put("tel", tel);
        params.put("start_time", start_time);
        params.put("team_flag", team_flag);
        params.put("limit", limit);
        params.put("card_type", card_type);
        HttpUtil.get(context, "http://api-server.example/api/ticketCard/getPersonCard", params, callBack);
    }

    /**
     * Claims a card for a team; unlike getPersonCard it sends no card_type or team_flag and goes
     * out as a POST.
     */
    public static void getTeamCard(Context context, String card_id,
                                          String uid, String team_name, String team_user,
                                          String tel,
                                          String start_time, String limit,
                                          AsyncHttpResponseHandler callBack) {

        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("card_id", card_id);
        params.put("uid", uid);
        params.put("team_name", team_name);
        params.put("team_user", team_user);
        params.put("tel", tel);
        params.put("start_time", start_time);

        params.put("limit", limit);
        HttpUtil.post(context,"http://api-server.example/api/ticketCard/getTeamCard", params, callBack);
    }
    /**
     * Loads one card's detail; is_get is forwarded as an int, and its meaning rests with the
     * server.
     */
    public static void cardDetail(Context context,String id,int is_get,
                                      AsyncHttpResponseHandler callBack) {

        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("is_get", is_get);

        HttpUtil.get(context, "http://api-server.example/api/ticketCard/cardDetail", params, callBack);
    }

    /**
     * Team counterpart of cardDetail; only id is sent, with no is_get flag.
     */
    public static void teamCardDetail(Context context,String id,
                                      AsyncHttpResponseHandler callBack) {

        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", id);

        HttpUtil.get(context, "http://api-server.example/api/ticketCard/teamCardDetail", params, callBack);
    }

    /**
     * Lists cards the user has claimed; myPostCard sends the identical card_type and uid pair, so
     * only the endpoint tells the two lists apart.
     */
    public static void myGetTicket(Context context, int card_type,String uid,
                                     AsyncHttpResponseHandler callBack) {

        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("card_type", card_type);
        params.put("uid", uid);

        HttpUtil.get(context, "http://api-server.example/api/ticketCard/myGetTicket", params, callBack);
    }

    /**
     * Lists cards the user has published, with the same keys as myGetTicket.
     */
    public static void myPostCard(Context context, int card_type,String uid,
                                     AsyncHttpResponseHandler callBack) {

        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("card_type", card_type);
        params.put("uid", uid);

        HttpUtil.get(context, "http://api-server.example/api/ticketCard/myPostCard", params, callBack);

    }

    /**
     * Returns a claimed card; card_type selects which identifier accompanies card_id and user_id.
     */
    public static void returnBack(Context context, int card_type, String id,
                               String card_id, String user_id,String team_id ,
                                     AsyncHttpResponseHandler callBack) {

        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("card_type", card_type);
        // Worked case: card_type 0 sends id and drops team_id; any other value, such as 1, sends
        // team_id and drops id.
        if (card_type ==0 ) {
            params.put("id", id);
        } else {
            params.put("team_id", team_id);
        }
        // card_id and user_id are sent in both branches, after the branch-specific key.
        params.put("card_id", card_id);
        params.put("user_id", user_id);

        HttpUtil.get(context, "http://api-server.example/api/ticketCard/returnBack", params, callBack);
    }

    /**
     * Cancels a card; unlike returnBack, id is sent for every card_type and there is no team_id
     * key.
     */
    public static void cancelCard(Context context, int card_type, String id,
                                String user_id,
                                AsyncHttpResponseHandler callBack) {

        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("card_type", card_type);
        params.put("id", id);
        params.put("user_id", user_id);

        HttpUtil.get(context, "http://api-server.example/api/ticketCard/cancelCard", params, callBack);
    }

    /**
     * Lists the user's races one page at a time; type and page are ints forwarded unchanged.
     */
    public static void myRace(Context context, int type, String uid, int page,
                                 AsyncHttpResponseHandler callBack) {

        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("uid", uid);
        params.put("page", page);

        HttpUtil.get(context, "http://api-server.example/api/ticketCard/myRace", params, callBack);
    }

    /**
     * Places a goods order: money values stay strings, number and goods_id are ints, and img is a
     * string value rather than an attached file.
     */
    public static void goodsAddOrder(Context context,
                                          String user_id,
                                          int pay_type,
                                          String fee,
                                          String san_money,
                                          int number,
                                          int goods_id,
                                       String pri_price,
                                          String describe,
                                          String phone,
                                          String img,
                                          AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("pay_type", pay_type);
        params.put("fee", fee);
        params.put("san_money", san_money);
        params.put("number", number);
        params.put("goods_id", goods_id);
        params.put("pri_price",pri_price);
        params.put("describe", describe);
        params.put("phone", phone);
        params.put("img",img);
        // Apart from getTeamCard, the other requests in this class use GET, while this order goes
        // out as a POST.
        HttpUtil.post(context, "http://api-server.example/api/order/goodsaddOrder", params, callBack);
    }



}

/*
 * Posts the requests for the user's profile, follows, messages, hot points, orders and wallet
 * through ServiceRequest.post, one method per endpoint. Each call returns at once and the reply
 * comes to the caller's handler; nothing is sent while offline. Three methods share the
 * USER_UPDATE_USER endpoint with different sets of fields, and two send a list of ball team ids
 * instead of a string.
 */
package com.garbenor.qiuchang.business;

import static com.garbenor.qiuchang.business.ServiceRequest.post;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenor.qiuchang.commons.HttpStatic;

import java.util.ArrayList;

public class UserService {

    public static void logout(Context context, AsyncHttpResponseHandler callBack) {
        // The URL is built by appending /user/logout to HttpStatic.GEN rather than taken from one
        // constant, so a change to GEN moves this endpoint as well.
        post(context, HttpStatic.GEN + "/user/logout", callBack);
    }

    public static void getMyInfo(Context context, AsyncHttpResponseHandler callBack) {
        // Sends no parameters, as do getPoint and wallet.
        post(context, HttpStatic.USER_GET_MY_INFO, callBack);
    }

    //未读消息数量
    public static void getPoint(Context context, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.USER_GET_POINT, callBack);
    }

    public static void userInfo(Context context, String user_id, AsyncHttpResponseHandler callBack) {
        // Sends only the user_id of the profile asked for.
        post(context, HttpStatic.USER_USER_INFO, callBack, "user_id", user_id);
    }

    //img: 相册图片地址, 逗号分隔
    public static void updateUser(Context context, String nickname, String intro, String birthday, String height,
                                  String weight, String customary, String goodAt, String sex, String email, String img,
                                  String province_id, String city_id, String county_id,
                                  AsyncHttpResponseHandler callBack) {
        // All thirteen profile fields go to USER_UPDATE_USER; because null values are dropped,
        // only the fields that are not null reach the server.
        post(context, HttpStatic.USER_UPDATE_USER, callBack, "nickname", nickname, "intro", intro,
                "birthday", birthday, "height", height, "weight", weight, "customary", customary, "goodAt", goodAt,
                "sex", sex, "email", email, "img", img, "province_id", province_id, "city_id", city_id,
                "county_id", county_id);
    }

    public static void updateUserAvatar(Context context, String avatar, AsyncHttpResponseHandler callBack) {
        // Same endpoint as updateUser, but sends avatar alone.
        post(context, HttpStatic.USER_UPDATE_USER, callBack, "avatar", avatar);
    }

    public static void addUserNickName(Context context, String nickname, String province_id, String city_id,
                                       String county_id, AsyncHttpResponseHandler callBack) {
        // Same endpoint again, this time with the nickname and the three region ids.
        post(context, HttpStatic.USER_UPDATE_USER, callBack, "nickname", nickname, "province_id", province_id,
                "city_id", city_id, "county_id", county_id);
    }

    //type: 0 场馆, 1 球队, 2 用户, 3 积分赛, 4 赛事
    public static void attention(Context context, String type, String id, AsyncHttpResponseHandler callBack) {
        // type selects the kind of target by the codes above and id names it; for example, type
        // "1" with a team's id follows that team.
        post(context, HttpStatic.USER_ATTENTION, callBack, "type", type, "id", id);
    }

    public static void cancelAttention(Context context, String type, String id, AsyncHttpResponseHandler callBack) {
        // Takes the same type codes and id as attention.
        post(context, HttpStatic.USER_CANCEL_ATTENTION, callBack, "type", type, "id", id);
    }

    public static void attentionVenue(Context context, String user_id, String lat, String lng, String offset,
                                      String limit, AsyncHttpResponseHandler callBack) {
        // lat comes before lng here, the reverse of BookingService; the parameter names, not their
        // order, tell the two apart.
        post(context, HttpStatic.USER_ATTENTION_VENUE, callBack, "user_id", user_id, "lat", lat, "lng", lng,
                "offset", offset, "limit", limit);
    }

    public static void attentionBallTeam(Context context, String user_id, String offset, String limit,
                                         AsyncHttpResponseHandler callBack) {
        // This call and the user, qualifying and races follow lists below differ only in endpoint;
        // each sends user_id and then the paging pair.
        post(context, HttpStatic.USER_ATTENTION_BALLTEAM, callBack, "user_id", user_id, "offset", offset,
                "limit", limit);
    }

    public static void attentionUser(Context context, String user_id, String offset, String limit,
                                     AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.USER_ATTENTION_USER, callBack, "user_id", user_id, "offset", offset,
                "limit", limit);
    }

    public static void attentionQualifying(Context context, String user_id, String offset, String limit,
                                           AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.USER_ATTENTION_QUALIFYING, callBack, "user_id", user_id, "offset", offset,
                "limit", limit);
    }

    public static void attentionRaces(Context context, String user_id, String offset, String limit,
                                      AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.USER_ATTENTION_RACES, callBack, "user_id", user_id, "offset", offset,
                "limit", limit);
    }

    public static void userRaces(Context context, ArrayList<String> ball_team_ids, String offset, String limit,
                                 AsyncHttpResponseHandler callBack) {
        // ball_team_ids is passed as one list value, not joined into a string, and RequestParams
        // chooses how to encode it.
        post(context, HttpStatic.USER_USER_RACES, callBack, "ball_team_ids", ball_team_ids, "offset", offset,
                "limit", limit);
    }

    public static void userJoinedTeam(Context context, String user_id, AsyncHttpResponseHandler callBack) {
        // Sends user_id alone, with no paging.
        post(context, HttpStatic.USER_USER_JOINED_TEAM, callBack, "user_id", user_id);
    }

    //status: 1 已完成, 0 未完成
    public static void userQualifyingExploits(Context context, String user_id, String status, String offset,
                                              String limit, AsyncHttpResponseHandler callBack) {
        // status is sent between user_id and the paging pair.
        post(context, HttpStatic.USER_USER_QUALIFYING_EXPLOITS, callBack, "user_id", user_id, "status", status,
                "offset", offset, "limit", limit);
    }

    public static void userQualifying(Context context, ArrayList<Integer> ball_team_ids, String offset, String limit,
                                      AsyncHttpResponseHandler callBack) {
        // Like userRaces, but the team ids are Integers.
        post(context, HttpStatic.USER_USER_QUALIFYING, callBack, "ball_team_ids", ball_team_ids, "offset", offset,
                "limit", limit);
    }

    public static void getMessage(Context context, String _id, AsyncHttpResponseHandler callBack) {
        // getMessage and delMessage each identify a single message by _id.
        post(context, HttpStatic.USER_GET_MESSAGE, callBack, "_id", _id);
    }

    //msg_type: 0 场地预订, 1 积分赛, 2 活动, 3 球队管理, 4 系统
    public static void messageList(Context context, String msg_type, String offset, String limit,
                                   AsyncHttpResponseHandler callBack) {
        // For example, msg_type "4" with offset "0" and limit "10" asks for the first ten system
        // messages.
        post(context, HttpStatic.USER_MESSAGE_LIST, callBack, "msg_type", msg_type, "offset", offset,
                "limit", limit);
    }

    public static void delMessage(Context context, String _id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.USER_DEL_MESSAGE, callBack, "_id", _id);
    }

    public static void clearPoint(Context context, String msg_type, AsyncHttpResponseHandler callBack) {
        // Sends a msg_type, the same field that messageList filters by.
        post(context, HttpStatic.USER_CLEAR_POINT, callBack, "msg_type", msg_type);
    }

    public static void hotBallTeam(Context context, String ball_team_id, String ball_team_name,
                                   AsyncHttpResponseHandler callBack) {
        // Sends both the team's id and its name.
        post(context, HttpStatic.USER_HOT_BALLTEAM, callBack, "ball_team_id", ball_team_id,
                "ball_team_name", ball_team_name);
    }

    public static void getHotPointRecord(Context context, String offset, String limit,
                                         AsyncHttpResponseHandler callBack) {
        // Paged by offset and limit with no user id, like userOrder and walletRecord.
        post(context, HttpStatic.USER_GET_HOTPOINTRECORD, callBack, "offset", offset, "limit", limit);
    }

    public static void userOrder(Context context, String offset, String limit, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.USER_USER_ORDER, callBack, "offset", offset, "limit", limit);
    }

    public static void wallet(Context context, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.USER_WALLET, callBack);
    }

    public static void walletRecord(Context context, String offset, String limit, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.USER_WALLET_RECORD, callBack, "offset", offset, "limit", limit);
    }
}

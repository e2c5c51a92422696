/*
 * Wraps the card and team-member endpoints of the API server as static request helpers. Each
 * method first checks connectivity through NetWorkState and, when offline, shows a short toast and
 * returns. Otherwise it fills a RequestParams and passes it, with the caller's
 * AsyncHttpResponseHandler, to HttpUtil.get or HttpUtil.post, so results reach the screen only
 * through that handler. The methods share no state and need no call order. The user id goes out as
 * uid for some endpoints and as user_id for others, so each key must follow its endpoint, not the
 * Java parameter name.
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
 * Has no fields, and every method is static and builds a fresh RequestParams, so calls from
 * different screens share nothing through this class.
 */
public class EntryCardService {


    //功能 : 获取比赛球员名单/入场卡列表
    //参数 :
    //     user_id:用户id
    //     ball_team_id:球队id
    //     type:类型
    public static void getEntryCard(Context context, String user_id,String ball_team_id,
                                   String type, AsyncHttpResponseHandler callBack) {
        // The offline branch returns before any request is built and never calls callBack, so a
        // caller waiting on the handler to hide a progress view or retry gets neither success nor
        // failure.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        // The caller's user_id argument is sent under the key uid here.
        params.put("uid", user_id);
        params.put("ball_team_id", ball_team_id);
        params.put("type", type);
        HttpUtil.get(context, "http://api-server.example/api/card/card" , params, callBack);
    }


    //功能 : 球员名单界面展示
    //参数 :
    //     user_id:用户id
    //     ball_team_id:球队id
    //     competition_id:比赛id
    public static void getEntryCardPlayer(Context context, String user_id,String ball_team_id,
                                          String competition_id, AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("competition_id", competition_id);
        params.put("ball_team_id", ball_team_id);
        // Unlike getEntryCard, the user id goes out as user_id, and the type key is replaced by
        // competition_id.
        params.put("user_id", user_id);
        HttpUtil.get(context, "http://api-server.example/api/card/competitionMembers" , params, callBack);
    }


    //功能 : 没有入场卡
    //参数 :
    //     user_id:用户id
    //     competition_id:比赛id
    //     ball_team_id:球队id
    public static void setCancelCard(Context context, String user_id,String ball_team_id,
                                        String competition_id, AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("competition_id", competition_id);
        params.put("ball_team_id", ball_team_id);
        params.put("uid", user_id);
        // setSendCard posts exactly the same three keys, so only the cancelCard versus sendCard
        // URL separates the no-card and has-card requests.
        HttpUtil.post(context, "http://api-server.example/api/card/cancelCard" , params, callBack);
    }


    //功能 : 有入场卡
    //参数 :
    //     user_id:用户id
    //     competition_id:比赛id
    //     ball_team_id:球队id
    public static void setSendCard(Context context, String user_id,String ball_team_id,
                                   String competition_id, AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("competition_id", competition_id);
        params.put("ball_team_id", ball_team_id);
        params.put("uid", user_id);
        HttpUtil.post(context, "http://api-server.example/api/card/sendCard" , params, callBack);
    }

    //功能 : 获取入场卡信息
    //参数 :
    //     user_id:用户id
    //     competition_id:比赛id
    //     ball_team_id:球队id
    public static void getCompetitionInfo(Context context, String user_id,String ball_team_id,
                                          String competition_id, AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("competition_id", competition_id);
        params.put("ball_team_id", ball_team_id);
        // Same key names as getEntryCardPlayer, user_id included; only the endpoint differs.
        params.put("user_id", user_id);
        HttpUtil.get(context, "http://api-server.example/api/card/competitionInfo" , params, callBack);
    }


    //功能 : 上传头像
    //参数 :
    //     user_id:用户id
    //     competition_id:比赛id
    //     ball_team_id:球队id
     //    url路径
    public static void setuploadHeadPic(Context context, String user_id,String ball_team_id,
                                          String competition_id, String url,AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("competition_id", competition_id);
        params.put("ball_team_id", ball_team_id);
        params.put("uid", user_id);
        // url is posted as a plain string field; this method attaches no file, only the path text.
        params.put("url", url);
        HttpUtil.post(context, "http://api-server.example/api/card/uploadHeadPic" , params, callBack);
    }


    //功能 : 添加成员
    //参数 :
    //     uid:用户id
     //    ball_team_id:球队id
     //    phone手机号
     //    nickname昵称
     //    clubnumber会员编号
    public static void addPlayer(Context context, String uid,String ball_team_id,String phone,String nickname,
                                           String clubnumber, AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        // phone, nickname and clubnumber describe the new member while uid identifies the caller;
        // no field is checked for empty values before sending.
        params.put("phone", phone);
        params.put("ball_team_id", ball_team_id);
        params.put("uid", uid);
        params.put("nickname", nickname);
        params.put("clubnumber", clubnumber);
        // This request goes to the teamInfo path, not the card path used by the rest of this
        // class.
        HttpUtil.get(context, "http://api-server.example/api/teamInfo/addMember" , params, callBack);
    }



}

/*
 * Wraps each team, activity, notice, album and user-list request in a static method that posts
 * form parameters through HttpUtil. The response goes to the caller's AsyncHttpResponseHandler.
 * Every method first checks connectivity; when offline it only shows a short toast and returns,
 * and the handler gets no callback. No state is shared between calls, because each call builds its
 * own RequestParams. Most methods send every argument as given, while userList, ballTeamList and
 * the filter overload of search leave out empty values.
 */
package com.garbenor.qiuchang.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.tools.NetWorkState;
import com.garbenor.qiuchang.utils.HttpUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Has no fields and no instance methods, so calls can come from any screen without setup or a
 * required order.
 */
public class BallTeamService {
    /**
     * 创建球队
     *
     * @param logo
     * @param name
     * @param type
     * @param intro
     * @param build_time
     * @param province_id
     * @param city_id
     * @param county_id
     * @param short_name
     * @param httpResponseHandler
     */
    public static void buildTeam(Context context, String logo, String name, String type, String intro, String build_time,
                                 String province_id, String city_id, String county_id, String short_name, AsyncHttpResponseHandler httpResponseHandler) {
        // When offline nothing is posted and httpResponseHandler never runs, so any work the
        // caller placed in its callbacks will not happen; the toast is the only feedback.
        // Otherwise all ten values are posted unconditionally, with logo sent as a plain string
        // rather than a file upload.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("logo", logo);
            params.put("name", name);
            params.put("type", type);
            params.put("intro", intro);
            params.put("build_time", build_time);
            params.put("province_id", province_id);
            params.put("city_id", city_id);
            params.put("county_id", county_id);
            params.put("short_name", short_name);
            // From here on the outcome reaches the caller only through httpResponseHandler; this
            // method itself returns nothing.
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/buildTeam", params,
                    httpResponseHandler);
        }
    }

    /**
     * 球队详情
     *
     * @param ball_team_id
     * @param httpResponseHandler
     */
    public static void ballTeamInfo(Context context, String ball_team_id, AsyncHttpResponseHandler httpResponseHandler) {
        // Same offline guard as buildTeam; only ball_team_id is posted, with no paging values.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/ballTeamInfo", params,
                    httpResponseHandler);
        }
    }

    /**
     * 球队相册列表
     *
     * @param ball_team_id
     * @param httpResponseHandler
     */
    public static void ballTeamImgList(Context context, String ball_team_id, AsyncHttpResponseHandler httpResponseHandler) {
        // Posts ball_team_id alone; the album list has no offset or limit here, unlike
        // ballTeamMembers and ballRaceList.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/ballTeamImgList", params,
                    httpResponseHandler);
        }
    }

    /**
     * 添加球队相册
     *
     * @param ball_team_id
     * @param imgs
     * @param httpResponseHandler
     */
    public static void addBallTeamImg(Context context, String ball_team_id, ArrayList<File> imgs, AsyncHttpResponseHandler httpResponseHandler) {
        // Files are keyed img1, img2 and so on in list order, so a list of three files sends img1,
        // img2 and img3 alongside ball_team_id. An empty list sends only the team id, and imgs
        // must not be null.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            // RequestParams.put with a File throws FileNotFoundException when the file is missing.
            // Any exception here stops the whole upload rather than sending only the files added
            // so far.
            try {
                for (int i = 0; i < imgs.size(); i++) {
                    params.put("img" + (i + 1), imgs.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reports the failure through the same handler the request would have used, with
                // status 0 and no headers or body. Callers therefore see one failure path, and the
                // return skips the post.
                httpResponseHandler.sendFailureMessage(0, null, null, e);
                return;
            }
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/addBallTeamImg", params,
                    httpResponseHandler);
        }
    }

    /**
     * 删除球队相册
     *
     * @param img_id
     * @param httpResponseHandler
     */
    public static void delBallTeamImg(Context context, String img_id, AsyncHttpResponseHandler httpResponseHandler) {
        // Only img_id is posted; no team id goes with it, so the caller needs nothing but the
        // image's own id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("img_id", img_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/delBallTeamImg", params,
                    httpResponseHandler);
        }
    }

    /**
     * 球队成员列表
     *
     * @param ball_team_id
     * @param offset
     * @param limit
     * @param httpResponseHandler
     */
    public static void ballTeamMembers(Context context, String ball_team_id, String offset, String limit, AsyncHttpResponseHandler httpResponseHandler) {
        // offset and limit are strings sent without checks, so an empty or non-numeric value
        // reaches the request unchanged; any paging arithmetic must happen in the caller.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            params.put("offset", offset);
            params.put("limit", limit);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/ballTeamMembers", params,
                    httpResponseHandler);
        }
    }

    /**
     * Activity列表
     *
     * @param ball_team_id
     * @param httpResponseHandler
     */
    public static void ballTeamActList(Context context, String ball_team_id, AsyncHttpResponseHandler httpResponseHandler) {
        // Unlike the member and race lists, this activity list call sends no offset or limit, only
        // the team id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/ballTeamActList", params,
                    httpResponseHandler);
        }
    }

    /**
     * Activity详情
     *
     * @param ball_team_id
     * @param activity_id
     * @param httpResponseHandler
     */
    public static void activityInfo(Context context, String ball_team_id, String activity_id, AsyncHttpResponseHandler httpResponseHandler) {
        // Sends activity_id together with ball_team_id, whereas joinAct and quitAct post
        // activity_id alone.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            params.put("activity_id", activity_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/activityInfo", params,
                    httpResponseHandler);
        }
    }

    /**
     * 公告列表
     *
     * @param ball_team_id
     * @param httpResponseHandler
     */
    public static void noticeList(Context context, String ball_team_id, AsyncHttpResponseHandler httpResponseHandler) {
        // No paging or user parameters; the notice list is requested by ball_team_id only.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/noticeList", params,
                    httpResponseHandler);
        }
    }

    /**
     * 添加Activity
     *
     * @param ball_team_id
     * @param user_id
     * @param name
     * @param activity_time
     * @param ensure_money
     * @param addr
     * @param plan_person_num
     * @param type
     * @param intro
     * @param httpResponseHandler
     */
    public static void addAct(Context context, String ball_team_id, String user_id, String name, String activity_time, String ensure_money
            , String addr, String plan_person_num, String type, String intro, AsyncHttpResponseHandler httpResponseHandler) {
        // All nine values, including ensure_money, activity_time and plan_person_num, are posted
        // as strings without parsing or empty checks, so any format rules must be applied before
        // calling.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            params.put("user_id", user_id);
            params.put("name", name);
            params.put("activity_time", activity_time);
            params.put("ensure_money", ensure_money);
            params.put("addr", addr);
            params.put("plan_person_num", plan_person_num);
            params.put("type", type);
            params.put("intro", intro);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/addAct", params,
                    httpResponseHandler);
        }
    }

    /**
     * 添加公告
     *
     * @param ball_team_id
     * @param user_id
     * @param content
     * @param httpResponseHandler
     */
    public static void addNotice(Context context, String ball_team_id, String user_id, String content, AsyncHttpResponseHandler httpResponseHandler) {
        // user_id is passed explicitly here, while addNoticeComment posts only the notice id and
        // content.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            params.put("user_id", user_id);
            params.put("content", content);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/addNotice", params,
                    httpResponseHandler);
        }
    }

    /**
     * 踢出球队成员
     *
     * @param ball_team_id
     * @param user_id
     * @param ball_team_name
     * @param httpResponseHandler
     */
    public static void kickTeamMember(Context context, String ball_team_id, String user_id, String ball_team_name, AsyncHttpResponseHandler httpResponseHandler) {
        // ball_team_name is posted with both ids, as in inviteJoinBallTeam and dissolveBallTeam,
        // so callers must have the team name at hand as well as its id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            params.put("user_id", user_id);
            params.put("ball_team_name", ball_team_name);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/kickTeamMember", params,
                    httpResponseHandler);
        }
    }

    /**
     * 用户列表
     *
     * @param search
     * @param offset
     * @param limit
     * @param httpResponseHandler
     */
    public static void userList(Context context, String search, String offset, String limit, AsyncHttpResponseHandler httpResponseHandler) {
        // search is left out when empty, so "" requests the list with no search key, while offset
        // and limit are always sent. search must not be null because length() is called on it. The
        // path here is under the user group rather than the team group.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            if (search.length() > 0) {
                params.put("search", search);
            }
            params.put("offset", offset);
            params.put("limit", limit);
            HttpUtil.post(context, "http://teamapp.example/api//user/userList", params,
                    httpResponseHandler);
        }
    }

    /**
     * 邀请用户加入球队
     *
     * @param ball_team_id
     * @param invited_user_id
     * @param ball_team_name
     * @param httpResponseHandler
     */
    public static void inviteJoinBallTeam(Context context, String ball_team_id, String invited_user_id, String ball_team_name, AsyncHttpResponseHandler httpResponseHandler) {
        // The invited user's id goes under invited_user_id, a different key from the user_id used
        // by addAct, addNotice and kickTeamMember.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            params.put("invited_user_id", invited_user_id);
            params.put("ball_team_name", ball_team_name);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/inviteJoinBallTeam", params,
                    httpResponseHandler);
        }
    }

    /**
     * 更新球队信息
     *
     * @param ball_team_id
     * @param logo
     * @param name
     * @param type
     * @param intro
     * @param build_time
     * @param province_id
     * @param city_id
     * @param county_id
     * @param short_name
     * @param httpResponseHandler
     */
    public static void updateBallTeam(Context context, String ball_team_id, String logo, String name,
                                      String type, String intro, String build_time, String province_id, String city_id,
                                      String county_id, String short_name, AsyncHttpResponseHandler httpResponseHandler) {
        // Sends the same ten fields as buildTeam plus ball_team_id, all unconditionally. An empty
        // string is posted as empty rather than left out, so callers must pass current values for
        // fields they do not mean to change.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            params.put("logo", logo);
            params.put("name", name);
            params.put("type", type);
            params.put("intro", intro);
            params.put("build_time", build_time);
            params.put("province_id", province_id);
            params.put("city_id", city_id);
            params.put("county_id", county_id);
            params.put("short_name", short_name);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/updateBallTeam", params,
                    httpResponseHandler);
        }
    }

    /**
     * 解散球队
     *
     * @param ball_team_id
     * @param ball_team_name
     * @param httpResponseHandler
     */
    public static void dissolveBallTeam(Context context, String ball_team_id, String ball_team_name, AsyncHttpResponseHandler httpResponseHandler) {
        // Unlike quitBallTeam, the team name is posted together with the id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            params.put("ball_team_name", ball_team_name);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/dissolveBallTeam", params,
                    httpResponseHandler);
        }
    }

    /**
     * 退出球队
     *
     * @param ball_team_id
     * @param httpResponseHandler
     */
    public static void quitBallTeam(Context context, String ball_team_id, AsyncHttpResponseHandler httpResponseHandler) {
        // Only ball_team_id is posted; no user id is passed, unlike kickTeamMember, which names
        // the member to remove.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/quitBallTeam", params,
                    httpResponseHandler);
        }
    }

    /**
     * 评论战队公告
     *
     * @param notice_id
     * @param content
     * @param httpResponseHandler
     */
    public static void addNoticeComment(Context context, String notice_id, String content, AsyncHttpResponseHandler httpResponseHandler) {
        // Posted by notice_id and content alone, with no team or user id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("notice_id", notice_id);
            params.put("content", content);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/addNoticeComment", params,
                    httpResponseHandler);
        }
    }

    /**
     * 队员报名Activity
     *
     * @param activity_id
     * @param httpResponseHandler
     */
    public static void joinAct(Context context, String activity_id, AsyncHttpResponseHandler httpResponseHandler) {
        // joinAct and quitAct post identical parameters and differ only in the endpoint path they
        // call.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("activity_id", activity_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/joinAct", params,
                    httpResponseHandler);
        }
    }

    /**
     * 队员取消报名Activity
     *
     * @param activity_id
     * @param httpResponseHandler
     */
    public static void quitAct(Context context, String activity_id, AsyncHttpResponseHandler httpResponseHandler) {
        // Same single activity_id parameter as joinAct; swapping the two calls would post the
        // opposite action with no other difference in the request.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("activity_id", activity_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/quitAct", params,
                    httpResponseHandler);
        }
    }

    /**
     * 取消Activity
     *
     * @param activity_id
     * @param activity_name
     * @param ball_team_id
     * @param httpResponseHandler
     */
    public static void cancelAct(Context context, String activity_id, String activity_name, String ball_team_id, AsyncHttpResponseHandler httpResponseHandler) {
        // Besides activity_id, the activity name and team id are posted, which joinAct and quitAct
        // do not send.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("activity_id", activity_id);
            params.put("activity_name", activity_name);
            params.put("ball_team_id", ball_team_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/cancelAct", params,
                    httpResponseHandler);
        }
    }

    /**
     * 加入球队
     *
     * @param ball_team_id
     * @param clubnumber
     * @param position
     * @param type
     * @param httpResponseHandler
     */
    public static void joinTeam(Context context, String ball_team_id, String clubnumber, String position, String type, AsyncHttpResponseHandler httpResponseHandler) {
        // clubnumber, position and type are sent as given; changeBallTeamMember later posts the
        // same three keys against a single id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            params.put("clubnumber", clubnumber);
            params.put("position", position);
            params.put("type", type);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/joinTeam", params,
                    httpResponseHandler);
        }
    }

    /**
     * 获取用户的球队
     *
     * @param user_id
     * @param httpResponseHandler
     */
    public static void index(Context context, String user_id, AsyncHttpResponseHandler httpResponseHandler) {
        // The user comes from the user_id argument; this class keeps no stored user to fall back
        // on.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("user_id", user_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/index", params,
                    httpResponseHandler);
        }
    }

    /**
     * 球队列表，is_recommend为"0"时附带exists_team
     *
     * @param offset
     * @param limit
     * @param sort
     * @param order
     * @param ball_team_id
     * @param is_recommend
     * @param uid
     * @param exists_team
     * @param httpResponseHandler
     */
    public static void ballTeamList(Context context, String offset, String limit, String sort, String order, String ball_team_id, String is_recommend, String uid, ArrayList<String> exists_team, AsyncHttpResponseHandler httpResponseHandler) {
        // Of the optional strings, sort, order, ball_team_id, is_recommend and uid are each left
        // out when empty, while offset and limit are always sent. None of them may be null,
        // because length() is called on each.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("offset", offset);
            params.put("limit", limit);
            if (sort.length() > 0) {
                params.put("sort", sort);
            }
            if (order.length() > 0) {
                params.put("order", order);
            }
            if (ball_team_id.length() > 0) {
                params.put("ball_team_id", ball_team_id);
            }
            if (is_recommend.length() > 0) {
                params.put("is_recommend", is_recommend);
            }
            if (uid.length() > 0) {
                params.put("uid", uid);
            }
            // exists_team is added only when is_recommend is exactly "0". With "1" the list is
            // skipped, and with "" neither is_recommend nor exists_team is sent. The list is
            // passed to RequestParams as a list value, not joined into one string.
            if (is_recommend.equals("0")) {
                params.put("exists_team", exists_team);
            }
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/ballTeamList", params,
                    httpResponseHandler);
        }
    }

    /**
     * 按名称查询球队
     *
     * @param name
     * @param offset
     * @param limit
     * @param httpResponseHandler
     */
    public static void search(Context context, String name, String offset, String limit, AsyncHttpResponseHandler httpResponseHandler) {
        // This overload and the filter overload post to the same endpoint. This one always sends
        // name, even when empty, and no filter lists.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("name", name);
            params.put("offset", offset);
            params.put("limit", limit);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/search", params,
                    httpResponseHandler);
        }
    }

    /**
     * 按条件筛选球队，空的条件列表不提交
     */
    public static void search(Context context, String offset, String limit, ArrayList<String> win_rate, ArrayList<String> ranking,
                              ArrayList<String> avg_height, ArrayList<String> avg_age, ArrayList<String> avg_weight, AsyncHttpResponseHandler httpResponseHandler) {
        // Chosen over the name overload by its list parameters. offset and limit are always sent,
        // and every list must be non-null because size() is called on each.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("offset", offset);
            params.put("limit", limit);
            // Each filter list is added only when it has at least one element, so an empty ranking
            // list adds no ranking key; with all five empty, only offset and limit are posted.
            if (win_rate.size() != 0) {
                params.put("win_rate", win_rate);
            }
            if (ranking.size() != 0) {
                params.put("ranking", ranking);
            }
            if (avg_height.size() != 0) {
                params.put("avg_height", avg_height);
            }
            if (avg_age.size() != 0) {
                params.put("avg_age", avg_age);
            }
            if (avg_weight.size() != 0) {
                params.put("avg_weight", avg_weight);
            }
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/search", params,
                    httpResponseHandler);
        }
    }

    /**
     * 战队赛事列表
     *
     * @param ball_team_id
     * @param offset
     * @param limit
     * @param httpResponseHandler
     */
    public static void ballRaceList(Context context, String ball_team_id, String offset,
                                    String limit, AsyncHttpResponseHandler httpResponseHandler) {
        // Paged like ballTeamMembers: ball_team_id, offset and limit are all sent unconditionally.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("ball_team_id", ball_team_id);
            params.put("offset", offset);
            params.put("limit", limit);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/ballRaceList", params,
                    httpResponseHandler);
        }
    }

    /**
     * Asks about one user_id and ball_team_id pair. As in the other calls, the answer arrives only
     * via httpResponseHandler, and nothing is sent when offline.
     */
    public static void isTeamMember(Context context, String user_id, String ball_team_id, AsyncHttpResponseHandler httpResponseHandler) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("user_id", user_id);
            params.put("ball_team_id", ball_team_id);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/isTeamMember", params,
                    httpResponseHandler);
        }
    }

    /**
     * 修改球员信息
     *
     * @param id
     * @param type
     * @param clubnumber
     * @param position
     * @param httpResponseHandler
     */
    public static void changeBallTeamMember(Context context, String id, String type, String clubnumber, String position, AsyncHttpResponseHandler httpResponseHandler) {
        // The member is chosen by the single id parameter, with no team or user id sent. type,
        // clubnumber and position use the same keys as joinTeam and are all posted even when
        // empty.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context,
                    context.getString(R.string.no_net_connnected));
        } else {
            RequestParams params = new RequestParams();
            params.put("id", id);
            params.put("type", type);
            params.put("clubnumber", clubnumber);
            params.put("position", position);
            HttpUtil.post(context, "http://teamapp.example/api//ballTeam/changeBallTeamMember", params,
                    httpResponseHandler);
        }
    }
}

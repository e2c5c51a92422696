/*
 * Posts the competition, activity and posts list requests and the race detail request through
 * ServiceRequest. Each of them pages with offset and limit passed as strings.
 */
package com.garbenor.qiuchang.business;

import static com.garbenor.qiuchang.business.ServiceRequest.post;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenor.qiuchang.commons.HttpStatic;

public class CompetitionService {

    /**
     * The three list calls differ only in endpoint; each sends offset and then limit.
     */
    public static void competitionList(Context context, String offset, String limit, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.COMPETITION_COMPETITION_LIST, callBack, "offset", offset, "limit", limit);
    }

    /**
     * Same paging pair as competitionList, sent to the activity endpoint.
     */
    public static void activityList(Context context, String offset, String limit, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.COMPETITION_ACTIVITY_LIST, callBack, "offset", offset, "limit", limit);
    }

    public static void postsList(Context context, String offset, String limit, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.COMPETITION_POSTS_LIST, callBack, "offset", offset, "limit", limit);
    }

    //offset, limit: 球员名单的分页
    public static void raceInfo(Context context, String race_id, String offset, String limit,
                                AsyncHttpResponseHandler callBack) {
        // race_id is sent first, ahead of the paging pair.
        post(context, HttpStatic.COMPETITION_RACE_INFO, callBack, "race_id", race_id, "offset", offset,
                "limit", limit);
    }
}

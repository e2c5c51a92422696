/*
 * Posts the qualifying list and detail requests and the ball team list request through
 * ServiceRequest.
 */
package com.garbenor.qiuchang.business;

import static com.garbenor.qiuchang.business.ServiceRequest.post;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenor.qiuchang.commons.HttpStatic;

public class QualifyingService {

    //ball_team_id 为 null 时返回全部
    public static void qualifyingList(Context context, String ball_team_id, String offset, String limit,
                                      AsyncHttpResponseHandler callBack) {
        // A null ball_team_id is left out of the request rather than sent, which is how the
        // all-teams case noted above reaches the server.
        post(context, HttpStatic.QUALIFYING_QUALIFYINGLIST, callBack, "ball_team_id", ball_team_id,
                "offset", offset, "limit", limit);
    }

    public static void qualifyingInfo(Context context, String qualifying_id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.QUALIFYING_QUALIFYINGINFO, callBack, "qualifying_id", qualifying_id);
    }

    public static void ballTeamList(Context context, String sort, String offset, String limit,
                                    AsyncHttpResponseHandler callBack) {
        // sort is passed through unchanged; its allowed values are set by the callers.
        post(context, HttpStatic.QUALIFYING_BALLTEAM_LIST, callBack, "sort", sort, "offset", offset, "limit", limit);
    }
}

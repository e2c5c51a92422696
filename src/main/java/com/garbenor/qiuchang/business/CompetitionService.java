package com.garbenor.qiuchang.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.commons.HttpStatic;
import com.garbenor.qiuchang.tools.NetWorkState;
import com.garbenor.qiuchang.utils.HttpUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

public class CompetitionService {

    public static void competitionList(Context context, String offset, String limit, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.COMPETITION_COMPETITION_LIST, callBack, "offset", offset, "limit", limit);
    }

    public static void activityList(Context context, String offset, String limit, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.COMPETITION_ACTIVITY_LIST, callBack, "offset", offset, "limit", limit);
    }

    public static void postsList(Context context, String offset, String limit, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.COMPETITION_POSTS_LIST, callBack, "offset", offset, "limit", limit);
    }

    //offset, limit: 球员名单的分页
    public static void raceInfo(Context context, String race_id, String offset, String limit,
                                AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.COMPETITION_RACE_INFO, callBack, "race_id", race_id, "offset", offset,
                "limit", limit);
    }

    //参数按 名称, 值, 名称, 值... 排列; 值为 null 的不发送
    private static void post(Context context, String url, AsyncHttpResponseHandler callBack, Object... keyValues) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        HttpUtil.post(context, url, params, callBack);
    }
}

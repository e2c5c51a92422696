package com.garbenor.qiuchang.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.commons.HttpStatic;
import com.garbenor.qiuchang.tools.NetWorkState;
import com.garbenor.qiuchang.utils.HttpUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

public class QualifyingService {

    //ball_team_id 为 null 时返回全部
    public static void qualifyingList(Context context, String ball_team_id, String offset, String limit,
                                      AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.QUALIFYING_QUALIFYINGLIST, callBack, "ball_team_id", ball_team_id,
                "offset", offset, "limit", limit);
    }

    public static void qualifyingInfo(Context context, String qualifying_id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.QUALIFYING_QUALIFYINGINFO, callBack, "qualifying_id", qualifying_id);
    }

    public static void ballTeamList(Context context, String sort, String offset, String limit,
                                    AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.QUALIFYING_BALLTEAM_LIST, callBack, "sort", sort, "offset", offset, "limit", limit);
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

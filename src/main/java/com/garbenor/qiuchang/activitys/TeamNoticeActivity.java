/*
 * Fetches a team's notices once on creation, using the ball_team_id extra, and shows them in a
 * list, passing the captain_id extra to the adapter. The progress dialog opened before the request
 * is dismissed after success, an error code, a parse failure or a network failure.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.TeamNoticeAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.TeamNoticeBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 球队公告列表，extra "ball_team_id"
 */
public class TeamNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_notice);
        findViewById(R.id.title_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // final so the response callback can set the adapter once the list arrives.
        final ListView team_notice_lv = (ListView) findViewById(R.id.team_notice_lv);
        showProgressDialog("请稍后");
        BallTeamService.noticeList(context, getIntent().getStringExtra("ball_team_id"), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // Only code 200 fills the list; other codes show their mapped status text and
                    // leave the list empty.
                    if (code == 200) {
                        ArrayList<TeamNoticeBean> teamNoticeBeens = new Gson().fromJson(jsonObject.optString("data"),
                                new TypeToken<List<TeamNoticeBean>>() {
                                }.getType());
                        // captain_id is read from the intent when the response arrives; if the
                        // extra is absent, the adapter gets null.
                        team_notice_lv.setAdapter(new TeamNoticeAdapter(context, teamNoticeBeens, getIntent().getStringExtra("captain_id")));
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // finally dismisses the dialog on every success-path outcome, including
                    // exceptions from JSON or Gson.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }
}

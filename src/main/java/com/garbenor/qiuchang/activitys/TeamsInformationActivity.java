/*
 * Shows one team's details fetched from the server and, for the user's own team, lets them open an
 * edit screen and reload afterwards. onCreate binds the views, reads the team ID and ownership
 * flag from the launching Intent, shows a progress dialog and starts the request. The response
 * callback parses the data into teamDetailBean and fills the text views. That bean is the state
 * shared with the click handler, which hands it to EditTeamsInformationActivity under request code
 * 1. onActivityResult repeats the fetch when that screen returns RESULT_OK.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.TeamDetailBean;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/** @注释 :  球队信息 */
public class TeamsInformationActivity extends HeaderActivity {
    private TextView tv_title_name;//标题
    private TextView tv_title_right;//标题右边文字编辑，保存...
    private TextView tv_team_name; //球队名称
    private TextView tv_team_players;//阵容人数
    private TextView tv_age;//平均年龄
    private TextView tv_height;//平均身高
    private TextView tv_weight;//平均体重
    private TextView tv_create_time;//球队年龄 =创建时间
    private TextView tv_team_address;//所在地
    private TextView textView;//球队简称
    private TextView tv_san_score;
    private TextView tv_ranking;
    private TextView tv_win_rate;
    /**
     * Read from the "ball_team_id" Intent extra in initData and sent with every fetch, including
     * the reload after editing.
     */
    private String ball_team_id;//球队ID
    /**
     * Set only by a successful response in getTeamInfo and null until then; this is the object the
     * edit button passes on.
     */
    private TeamDetailBean teamDetailBean;
    /**
     * Read from the "isMyReam" extra, false when absent; only when true does this code make the
     * right-hand title text visible.
     */
    private boolean isMyReam;//是否是自己的球队
    /**
     * Views must be bound before initData writes to them and before initListener attaches to
     * tv_title_right.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams_information);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_team_players = (TextView) findViewById(R.id.tv_team_players);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_team_address = (TextView) findViewById(R.id.tv_team_address);
        textView = (TextView) findViewById(R.id.textView);

        tv_san_score = (TextView) findViewById(R.id.tv_san_score);
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        tv_win_rate = (TextView) findViewById(R.id.tv_win_rate);

    }

    private void initData() {
        tv_title_name.setText("球队信息");
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        isMyReam=getIntent().getBooleanExtra("isMyReam",false);
        if (isMyReam){
            tv_title_right.setText("修改");
            tv_title_right.setVisibility(View.VISIBLE);
        }
        // The dialog opened here is closed in the callback's finally block or in onFailure,
        // whichever way the request ends.
        showProgressDialog("请稍后");
        getTeamInfo();
    }

    private void initListener() {
        tv_title_right.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_title_right:
                // The bean goes in as a Serializable extra; request code 1 is the one
                // onActivityResult checks before reloading.
                Bundle b =new Bundle();
                b.putSerializable("teamDetailBean", teamDetailBean);
                Intent i =new Intent(this,EditTeamsInformationActivity.class);
                i.putExtras(b);
                startActivityForResult(i,1);
                break;
        }
    }
    /**
     * @Description :  获取球队信息
     */
    private void getTeamInfo() {
        BallTeamService.ballTeamInfo(context, ball_team_id,  new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // Any other code is turned into a message by ConfigsForNetStatus, and the
                    // screen stays with its views unchanged.
                    if (code == 200) {
                        // This inner catch handles only NullPointerException, such as a missing
                        // ball_team object or member list, and closes the screen; JSON or
                        // number-parsing errors fall through to the outer catch and only show a
                        // toast.
                        try {
                            teamDetailBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<TeamDetailBean>(){}.getType());
                            tv_team_name.setText(teamDetailBean.getBall_team().getName());
                            // The lineup count is the size of the members list, e.g. 11 members
                            // shows "11人".
                            tv_team_players.setText(teamDetailBean.getBall_team().getMembers().size()+"人");

                            String avg_age=teamDetailBean.getBall_team().getAvg_age();
                            // Null or empty averages show "--"; otherwise the string is parsed and
                            // rounded to one decimal, e.g. "23.46" becomes "23.5岁". A non-numeric
                            // value throws NumberFormatException, which the outer catch turns into
                            // a toast.
                            if (avg_age==null||avg_age.length()==0){
                                tv_age.setText("--");

                            }else {
                                tv_age.setText((String.format("%.1f", Double.parseDouble(avg_age)))+"岁");
                            }
                            String avg_height=teamDetailBean.getBall_team().getAvg_height();
                            if (avg_height==null||avg_height.length()==0){
                                tv_height.setText("--");
                            }else {
                                tv_height.setText((String.format("%.1f", Double.parseDouble(avg_height)))+"cm");
                            }
                            String avg_weight=teamDetailBean.getBall_team().getAvg_weight();
                            if (avg_weight==null||avg_weight.length()==0){
                                tv_weight.setText("--");
                            }else {
                                tv_weight.setText((String.format("%.1f", Double.parseDouble(avg_weight)))+"kg");
                            }

                            tv_create_time.setText(TimeUtil.timeToStr(teamDetailBean.getBall_team().getCreate_time(),"yyyy年MM月dd日"));

                            // Joins province, city and county with hyphens; a null part appears as
                            // the text "null".
                            tv_team_address.setText(teamDetailBean.getBall_team().getProvince()+"-"+teamDetailBean.getBall_team().getCity()+"-"+teamDetailBean.getBall_team().getCounty());
                            textView.setText(teamDetailBean.getBall_team().getShort_name());

                            tv_san_score.setText(teamDetailBean.getBall_team().getSan_score());
                            tv_ranking.setText(teamDetailBean.getBall_team().getRanking());

                            String win_rate=teamDetailBean.getBall_team().getWin_rate();
                            // Only null is replaced by "--"; an empty string shows just "%", and
                            // "60" shows "60%".
                            if (win_rate==null){
                                tv_win_rate.setText("--");
                            }else {
                                tv_win_rate.setText(win_rate + "%");
                            }

                        } catch (NullPointerException e) {
                            ToastUtil.showShortToast(context,"该球队信息异常或者球队已解散");
                            finish();

                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));

                    }

                } catch (Exception e) {
                    ToastUtil.showShortToast(context,e.toString());

                } finally {
                    // Runs after every branch and every caught exception, so the dialog does not
                    // stay up after a response; the finish() in the inner catch runs before it.
                    dismissProgressDialog();
                }
            }

            // On a network or HTTP failure this shows the throwable's text and closes the dialog,
            // leaving the views as they were.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context,throwable.toString());
                dismissProgressDialog();
            }
        });
    }
    /**
     * Reloads only when the edit screen returns RESULT_OK for request code 1; cancelling keeps the
     * data already shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK==resultCode) {
            switch (requestCode) {
                case 1:
                    showProgressDialog("请稍后");
                    getTeamInfo();

                    break;

            }
        }
    }
}

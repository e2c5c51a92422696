/*
 * Lets the user claim a card in one of three modes chosen by the int "type" extra. Mode 0 asks for
 * a name and phone, mode 1 also requires picking the host or guest team from a collapsible panel,
 * and mode 2 asks for a team name, a claimant name and a phone. initData reads the extras and the
 * logged-in user's id and reveals the matching form sections. onClick validates the fields for the
 * current mode and hands them to getPersonCard or getTeamCard. On response code 200 either request
 * opens PillingCardSuccessActivity with a built title and deadline text, sets RESULT_OK and
 * closes; otherwise a toast shows the status message.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class GetCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;

    /**
     * Mode read from the launching Intent, -1 when the extra is absent. That value matches no case
     * in initData or in the submit handler, so no section is revealed and the submit button sends
     * nothing.
     */
    private int type = -1;
    /**
     * Forwarded unchanged to both requests. initData overwrites this default with getStringExtra,
     * which gives null when the extra is missing.
     */
    private String limit = "";
    private LinearLayout ll_choose_team;
    private LinearLayout ll_team_name;
    private LinearLayout ll_person_name;//姓名和电话模块
    private RelativeLayout rl_choose_team;
    private ImageView iv_right;
    private TextView tv_choose_team;//选择球队显示
    private EditText et_write_team_name;
    private EditText et_team_player_name;
    private EditText et_name;
    private EditText et_phone;
    private TextView tv_sure;//获取球员卡
    private LinearLayout ll_distribution_system;//分球体系
    private RadioButton rb_host_team;
    private RadioButton rb_guest_team;
    private String host_team = "";
    private String guest_team = "";
    private String start_time = "";
    private String card_id = "";
    /**
     * Stays 0 until a team radio button is clicked, then becomes 1 for host or 2 for guest. In
     * mode 1 it is checked before submitting and sent as a string; mode 0 always sends "0"
     * instead.
     */
    private int team_flag = 0;
    /**
     * Set to 0 or 1 by initData for modes 0 and 1 and passed to getPersonCard. Mode 2 leaves it at
     * -1, and getTeamCard does not take it.
     */
    private int card_type = -1;


    /**
     * initView must run first because initData and initListener use the views it looks up.
     * initData also attaches the team-panel listeners, so only mode 1 reacts to those clicks.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_card);
        initView();
        initData();
        initListener();

    }

    /**
     * Looks up every view used later and shows the back arrow and the card-claim title in the
     * shared title bar.
     */
    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("领取卡片");

        ll_choose_team = (LinearLayout) findViewById(R.id.ll_choose_team);

        ll_team_name = (LinearLayout) findViewById(R.id.ll_team_name);

        ll_person_name = (LinearLayout) findViewById(R.id.ll_person_name);

        rl_choose_team = (RelativeLayout) findViewById(R.id.rl_choose_team);

        iv_right = (ImageView) findViewById(R.id.iv_right);

        tv_choose_team = (TextView) findViewById(R.id.tv_choose_team);

        et_write_team_name = (EditText) findViewById(R.id.et_write_team_name);

        et_team_player_name = (EditText) findViewById(R.id.et_team_player_name);

        et_name = (EditText) findViewById(R.id.et_name);

        et_phone = (EditText) findViewById(R.id.et_phone);

        tv_sure = (TextView) findViewById(R.id.tv_sure);

        ll_distribution_system = (LinearLayout) findViewById(R.id.ll_distribution_system);

        rb_host_team = (RadioButton) findViewById(R.id.rb_host_team);

        rb_guest_team = ((RadioButton) findViewById(R.id.rb_guest_team));
    }

    /**
     * Reads the extras and the current user id, then makes visible only the sections the chosen
     * mode needs.
     */
    private void initData() {
        type = getIntent().getIntExtra("type", -1);
        limit = getIntent().getStringExtra("limit");
        start_time = getIntent().getStringExtra("start_time");
        card_id = getIntent().getStringExtra("card_id");
        LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
        // Fills the uid field declared lower in the class, so both requests have it before any
        // submit click.
        uid = loginUserInfoBean.getUser_id();
        switch (type) {
            case 0:
                ll_person_name.setVisibility(View.VISIBLE);//姓名和电话
                card_type = 0;
                break;

            // Team-choice mode: the chooser row toggles the radio panel, and the radio buttons are
            // labelled with the host and guest team names from the extras, each after a host or
            // guest prefix.
            case 1:
                ll_choose_team.setVisibility(View.VISIBLE);

                ll_person_name.setVisibility(View.VISIBLE);
                rl_choose_team.setOnClickListener(this);
                rb_host_team.setOnClickListener(this);
                rb_guest_team.setOnClickListener(this);
                host_team = getIntent().getStringExtra("host_team");
                guest_team = getIntent().getStringExtra("guest_team");
                rb_host_team.setText("主队: " + host_team);
                rb_guest_team.setText("客队: " + guest_team);
                card_type = 1;
                break;

            // Team-card mode reveals only the team name section.
            case 2:
                ll_team_name.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }


    /**
     * Tracks whether the radio panel ll_distribution_system is open. The chooser row toggles it,
     * and picking a team resets it to false so the next row click reopens the panel.
     */
    private boolean isShow = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            // Each click flips isShow, then shows or hides the panel, keeping iv_right selected
            // while it is open.
            case R.id.rl_choose_team:
                isShow = !isShow;
                if (isShow) {
                    ll_distribution_system.setVisibility(View.VISIBLE);
                    iv_right.setSelected(true);
                } else {
                    ll_distribution_system.setVisibility(View.GONE);
                    iv_right.setSelected(false);
                }
                break;
            // Picking a team copies its name into tv_choose_team, collapses the panel and records
            // team_flag; the guest branch below does the same with flag 2.
            case R.id.rb_host_team:
                tv_choose_team.setText(host_team);
                ll_distribution_system.setVisibility(View.GONE);
                iv_right.setSelected(false);
                isShow = false;
                team_flag = 1;
                break;
            case R.id.rb_guest_team:
                tv_choose_team.setText(guest_team);
                ll_distribution_system.setVisibility(View.GONE);
                iv_right.setSelected(false);
                isShow = false;
                team_flag = 2;
                break;
            // Validation stops at the first empty field: it shows a toast and uses break to leave
            // the inner switch without sending. Fields are trimmed, so a value of only spaces
            // counts as empty.
            case R.id.tv_sure:
                switch (type) {
                    case 0:
                        String name = et_name.getText().toString().trim();
                        String tel = et_phone.getText().toString().trim();

                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showShortToast(GetCardActivity.this, "请输入领卡人姓名");
                            break;
                        }
                        if (TextUtils.isEmpty(tel)) {
                            ToastUtil.showShortToast(GetCardActivity.this, "请输入领卡人联系方式");
                            break;
                        }
                        //调用获取个人卡片接口
                        getPersonCard(card_id, uid, name, tel, start_time, "0", limit, card_type);
                        break;
                    case 1:
                        String name1 = et_name.getText().toString().trim();
                        String tel1 = et_phone.getText().toString().trim();
                        // Both a recorded team_flag and a non-empty displayed team name are
                        // required. For example, picking the guest team gives team_flag 2, which
                        // is sent as "2".
                        if (team_flag == 0 || TextUtils.isEmpty(tv_choose_team.getText().toString().trim())) {
                            ToastUtil.showShortToast(GetCardActivity.this, "请选择球队");
                            break;
                        }
                        if (TextUtils.isEmpty(name1)) {
                            ToastUtil.showShortToast(GetCardActivity.this, "请输入领卡人姓名");
                            break;
                        }
                        if (TextUtils.isEmpty(tel1)) {
                            ToastUtil.showShortToast(GetCardActivity.this, "请输入领卡人联系方式");
                            break;
                        }
                        //调用获取个人卡片接口
                        getPersonCard(card_id, uid, name1, tel1, start_time, team_flag + "", limit, card_type);
                        break;
                    // Team-card mode reads the team name and claimant name from its own fields but
                    // takes the phone from et_phone.
                    case 2:
                        String team_name = et_write_team_name.getText().toString().trim();
                        String team_user = et_team_player_name.getText().toString().trim();
                        String tel2 = et_phone.getText().toString().trim();

                        if (TextUtils.isEmpty(team_name)) {
                            ToastUtil.showShortToast(GetCardActivity.this, "请填写球队名字");
                            break;
                        }
                        if (TextUtils.isEmpty(team_user)) {
                            ToastUtil.showShortToast(GetCardActivity.this, "请填写领卡人姓名");
                            break;
                        }
                        if (TextUtils.isEmpty(tel2)) {
                            ToastUtil.showShortToast(GetCardActivity.this, "请填写领卡人联系方式");
                            break;
                        }
                        //调用领取球队卡接口
                        getTeamCard(card_id, uid, team_name, team_user, tel2, start_time, limit);
                        break;
                }
                break;
        }
    }


    /**
     * Logged-in user's id, filled by initData and passed to both requests.
     */
    private String uid = "";

    //获取个人卡片
    private void getPersonCard(String card_id, String uid, String name, String tel, String start_time, String team_flag, String limit, int card_type) {
        // The dialog is closed on every outcome: in finally after handling a response, even when
        // parsing throws, and directly in onFailure.
        showProgressDialog("请稍候");
        NewService.getPersonCard(context, card_id, uid, name, tel, start_time, team_flag, limit, card_type, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt gives 0 when "code" is missing, so such a body falls through to the
                    // status-message branch.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Intent i = new Intent(GetCardActivity.this, PillingCardSuccessActivity.class);
                        // getString throws if title, restnum or deadline is absent. The catch then
                        // toasts the exception text and the form stays open. The title
                        // congratulates the user on joining the titled match and says how many
                        // more players (restnum) the team still needs.
                        String card_title = "恭喜成为" + jsonObject.getString("title") + "球赛球员,还差" + jsonObject.getString("restnum") + "位球员组队成功";
                        String card_time = "距离领卡截止日期还剩" + jsonObject.getString("deadline");
                        i.putExtra("card_title", card_title);
                        i.putExtra("card_time", card_time);
                        // Both request paths pass type 1 to the success screen.
                        i.putExtra("type", 1);
                        startActivity(i);
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // claim succeeded, before the screen finishes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Any other code is turned into a message by ConfigsForNetStatus, and the
                        // user stays on the form to try again.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure shows the throwable's text.
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    //领取球队卡
    private void getTeamCard(String card_id, String uid, String team_name, String team_user, String tel, String start_time, String limit) {
        // Same flow as getPersonCard, but only title and deadline are read from the response, and
        // the success title speaks of taking up the away side of the match.
        showProgressDialog("请稍候");
        NewService.getTeamCard(context, card_id, uid, team_name, team_user, tel, start_time, limit, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Intent i = new Intent(GetCardActivity.this, PillingCardSuccessActivity.class);
                        String card_title = " 恭喜成功领取卡片,成为" + jsonObject.getString("title") + "球赛客场应战";
                        String card_time = "距离领卡截止日期还剩" + jsonObject.getString("deadline");
                        i.putExtra("card_title", card_title);
                        i.putExtra("card_time", card_time);
                        i.putExtra("type", 1);
                        startActivity(i);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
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

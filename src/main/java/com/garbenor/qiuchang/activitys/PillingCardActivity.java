/*
 * Screen for starting a personal ball card (type 0) or a team ball card (type 1). The "type"
 * intent extra decides which input block and title are shown. A date-time wheel and a format
 * picker set the start_time and race_type fields. The submit button checks the visible inputs in
 * order and, if all pass, sends them through NewService.startRace. A response code of 200 opens
 * PillingCardSuccessActivity, returns RESULT_OK and closes this screen; other codes and request
 * failures appear as toasts. Only the picker callbacks write start_time and race_type, and
 * submission sends those fields rather than the displayed text.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.business.UpLoadService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.TeamTypeBean;
import com.garbenor.qiuchang.entitys.UploadImgBean;
import com.garbenor.qiuchang.impls.GlideImageLoader;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.pickerview.OptionsPickerView;
import com.garbenor.qiuchang.views.pickerview.TimePickerView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 发起球卡页面，分为个人球卡和球队球卡
 */
public class PillingCardActivity extends HeaderActivity {

    private ImageView iv_share, sure_go_iv, iv_avtor;
    private CheckBox cb_agree;

    private TextView tv_title_name;
    private LinearLayout ll_team, ll_myinfo;

    /**
     * 球队球卡
     */
    private EditText et_team_card_name, et_team_name, et_team_phone, et_team_address,
            et_team_number, et_team_money;
    private TextView tv_team_time;  //选择时间
    private TextView tv_team_type;   //选择赛制

    /**
     * 个人球卡
     */
    private EditText et_myinfo_card_name, et_myinfo_address, et_myinfo_number, et_myinfo_money;
    private TextView tv_myinfo_time;
    private TextView tv_myinfo_type;

    //选择图片
    private ImagePicker imagePicker;

    private TimePickerView mGameTimeOp;// 选择时间
    /**
     * Last date picked on the wheel, so the wheel reopens at that date. It stays null until the
     * first pick, and the wheel then opens at the current time.
     */
    private Date dateTemp = null;

    // 球队类型
    private OptionsPickerView pvOptionsForTeamType;
    /**
     * First-wheel data for the format picker: a single placeholder entry with id "0" and an empty
     * description.
     */
    private ArrayList<TeamTypeBean> optionsForTeamType1Temps = new ArrayList<>();
    private ArrayList<ArrayList<TeamTypeBean>> optionsForTeamType2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<TeamTypeBean>>> optionsForTeamType3Temps = new ArrayList<>();
    /**
     * The four format entries built in initTeamTypes, with ids "0" to "3" in list order. They are
     * the only real choices in the picker.
     */
    private ArrayList<TeamTypeBean> optionsForTeamType1Items = new ArrayList<>();
    private ArrayList<ArrayList<TeamTypeBean>> optionsForTeamType2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<TeamTypeBean>>> optionsForTeamType3Items = new ArrayList<>();
    private String teamType = "";

    /**
     * Stays -1 when the extra is missing. In that case initData changes neither block and the
     * submit button sends nothing.
     */
    private int type = -1; // 0：个人信息，1：球队信息
    /**
     * Seconds since the epoch as a decimal string, written only by the time picker callback. The
     * submit checks require it to be non-empty.
     */
    private String start_time;  //比赛发起的时间
    /**
     * Id of the chosen format ("0" to "3"), written only by the format picker callback.
     */
    private String race_type = "";   //发起比赛的赛制类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilling_card);
        // Views are looked up first because initData and initListener use them. The two pickers
        // are built last, and onClick needs both to exist before the user taps a field.
        initView();
        initData();
        initListener();
        initCreateTimes();
        initTeamTypes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ImagePicker is used as a shared instance from getInstance, so its settings are applied
        // again on every resume.
        initImagePicker();
    }

    private void initView() {
        tv_title_name = findViewById(R.id.tv_title_name);
        iv_share = findViewById(R.id.iv_share);
        sure_go_iv = findViewById(R.id.sure_go_iv);
        // The share icon in the header is hidden on this screen.
        iv_share.setVisibility(View.GONE);
        tv_team_time = findViewById(R.id.tv_team_time);
        tv_team_type = findViewById(R.id.tv_team_type);
        iv_avtor = findViewById(R.id.iv_avtor);
        cb_agree = findViewById(R.id.cb_agree);
        // 球队信息
        ll_team = findViewById(R.id.ll_team);
        et_team_card_name = findViewById(R.id.et_team_card_name);
        et_team_name = findViewById(R.id.et_team_name);
        et_team_phone = findViewById(R.id.et_team_phone);
        et_team_address = findViewById(R.id.et_team_address);
        tv_team_time = findViewById(R.id.tv_team_time);
        tv_team_type = findViewById(R.id.tv_team_type);
        et_team_number = findViewById(R.id.et_team_number);
        et_team_money = findViewById(R.id.et_team_money);
        // 个人球卡
        ll_myinfo = findViewById(R.id.ll_myinfo);
        et_myinfo_card_name = findViewById(R.id.et_myinfo_card_name);
        et_myinfo_address = findViewById(R.id.et_myinfo_address);
        tv_myinfo_time = findViewById(R.id.tv_myinfo_time);
        tv_myinfo_type = findViewById(R.id.tv_myinfo_type);
        et_myinfo_number = findViewById(R.id.et_myinfo_number);
        et_myinfo_money = findViewById(R.id.et_myinfo_money);
    }

    private void initData() {
        // 0 shows the personal block and 1 shows the team block. Any other value leaves both
        // blocks in the layout's default state.
        type = getIntent().getIntExtra("type", -1);
        if (type == 0) {
            // 个人
            ll_team.setVisibility(View.GONE);
            ll_myinfo.setVisibility(View.VISIBLE);
            tv_title_name.setText("发起个人球卡");
        } else if (type == 1) {
            // 球队
            ll_team.setVisibility(View.VISIBLE);
            ll_myinfo.setVisibility(View.GONE);
            tv_title_name.setText("发起球队球卡");
        }
    }

    private void initListener() {
        // The activity is the listener for every tappable view. onClick routes each tap by view
        // id.
        iv_share.setOnClickListener(this);
        sure_go_iv.setOnClickListener(this);
        tv_team_time.setOnClickListener(this);
        tv_team_type.setOnClickListener(this);
        iv_avtor.setOnClickListener(this);
        tv_myinfo_time.setOnClickListener(this);
        tv_myinfo_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // HeaderActivity's onClick runs first, before this screen's own cases.
        super.onClick(v);
        switch (v.getId()) {
            // Both modes share one wheel and dateTemp, so either time field reopens at the last
            // picked date. The callback writes to the field that matches type.
            case R.id.tv_team_time:
                //球赛时间
                if (dateTemp != null) {
                    mGameTimeOp.setTime(dateTemp);
                } else {
                    mGameTimeOp.setTime(new Date());
                }
                mGameTimeOp.show();
                break;
            case R.id.tv_team_type:
                //赛制
                pvOptionsForTeamType.show();
                break;
            case R.id.tv_myinfo_time:
                // 个人
                //球赛时间
                if (dateTemp != null) {
                    mGameTimeOp.setTime(dateTemp);
                } else {
                    mGameTimeOp.setTime(new Date());
                }
                mGameTimeOp.show();
                break;
            case R.id.tv_myinfo_type:
                //赛制
                pvOptionsForTeamType.show();
                break;
            // Inputs are checked one at a time in screen order. The first empty one shows a toast
            // and breaks out, so at most one message appears and no request is sent.
            case R.id.sure_go_iv:
                //提交
                if (type == 0) {
                    //个人
                    String title = et_myinfo_card_name.getText().toString().trim();
                    String address = et_myinfo_address.getText().toString().trim();
                    String start_time = tv_myinfo_time.getText().toString().trim();
                    String race_type = tv_myinfo_type.getText().toString().trim();
                    String person_fee = et_myinfo_money.getText().toString().trim();
                    String limit = et_myinfo_number.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请输入球卡名称");
                        break;
                    }
                    if (TextUtils.isEmpty(address)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请输入球赛地址");
                        break;
                    }
                    // The local start_time hides the field, so this.start_time is needed here. The
                    // text must be non-empty, and a time must also have been picked. The
                    // epoch-seconds field is sent, not the "yyyy-MM-dd HH:mm" text.
                    if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(this.start_time)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请选择球赛时间");
                        break;
                    }
                    // Same pattern as the time check: both the displayed format and the picked id
                    // must be set, and the id is what gets sent.
                    if (TextUtils.isEmpty(race_type) || TextUtils.isEmpty(this.race_type)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请选择比赛赛制");
                        break;
                    }
                    if (TextUtils.isEmpty(limit)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请输入需要人数");
                        break;
                    }
                    if (TextUtils.isEmpty(person_fee)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请输入人均消费");
                        break;
                    }
                    if (!cb_agree.isChecked()) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请勾选同意三联球战协议");
                        break;
                    }

                    LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
                    // For a personal card, person_fee goes in the money slot, and phone, team fee
                    // and team name are sent as empty strings.
                    dissolveBallTeam(title, loginUserInfoBean.getUser_id(), address, this.start_time, this.race_type, person_fee, limit, type, "", "", "");
                } else if (type == 1) {
                    //球队
                    String title = et_team_card_name.getText().toString().trim();
                    String address = et_team_address.getText().toString().trim();
                    String start_time = tv_team_time.getText().toString().trim();
                    String race_type = tv_team_type.getText().toString().trim();
                    String team_fee = et_team_money.getText().toString().trim();
                    String limit = et_team_number.getText().toString().trim();
                    String team_name = et_team_name.getText().toString().trim();
                    String phone = et_team_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请输入球卡名称");
                        break;
                    }
                    if (TextUtils.isEmpty(team_name)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请输入发起球卡球队名字");
                        break;
                    }
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请输入队长联系电话");
                        break;
                    }
                    if (TextUtils.isEmpty(address)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请输入球赛地址");
                        break;
                    }
                    // Same two-part check as in the personal branch. The picked epoch seconds are
                    // what get sent.
                    if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(this.start_time)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请选择球赛时间");
                        break;
                    }
                    if (TextUtils.isEmpty(race_type) || TextUtils.isEmpty(this.race_type)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请选择比赛赛制");
                        break;
                    }
                    if (TextUtils.isEmpty(limit)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请输入每队球员人数");
                        break;
                    }
                    if (TextUtils.isEmpty(team_fee)) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请输入每队均消费");
                        break;
                    }
                    if (!cb_agree.isChecked()) {
                        ToastUtil.showShortToast(PillingCardActivity.this, "请勾选同意三联球战协议");
                        break;
                    }

                    LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
                    // For a team card, the money slot is empty. team_fee goes in team_money, and
                    // phone and team_name are filled in.
                    dissolveBallTeam(title, loginUserInfoBean.getUser_id(), address, this.start_time, this.race_type, "", limit, type, phone, team_fee, team_name);
                }
                break;
            default:

                break;
        }
    }

    /**
     * 初始化选择时间
     */
    private void initCreateTimes() {
        mGameTimeOp = new TimePickerView(context, TimePickerView.Type.ALL);
        Calendar calendar = Calendar.getInstance();
        // Only the current year and the next one can be picked. For example, if the current year
        // is Y, the year wheel runs from Y to Y+1.
        mGameTimeOp.setRangeForYear(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
        // The month, day and hour wheels show their full 1-based ranges, so later months, days
        // and hours (including those of next year) can be chosen.
        mGameTimeOp.setRangeForMonth(1, 12);
        mGameTimeOp.setRangeForDay(1, 31);
        mGameTimeOp.setRangeForHour(0, 23);

        // The picker is built in onCreate before any pick, so dateTemp is null here and the wheel
        // starts at the current time.
        if (dateTemp != null) {
            mGameTimeOp.setTime(dateTemp);
        } else {
            mGameTimeOp.setTime(new Date());
        }
        mGameTimeOp.setTipImg(R.mipmap.select_create_time_ic);
        mGameTimeOp.setTipText("球赛时间");
        mGameTimeOp.setCyclic(false);
        mGameTimeOp.setCancelable(true);
        mGameTimeOp.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                dateTemp = date;
                // getTime() returns milliseconds and integer division drops the remainder. For
                // example, 1700000000123 ms becomes "1700000000".
                start_time = date.getTime() / 1000 + "";
                switch (type) {
                    case 0:
                        tv_myinfo_time.setText(getTime(date));
                        // Clearing the compound drawables removes the field's icons once a value
                        // is shown.
                        tv_myinfo_time.setCompoundDrawables(null, null, null, null);
                        break;
                    case 1:
                        tv_team_time.setText(getTime(date));
                        tv_team_time.setCompoundDrawables(null, null, null, null);
                        break;
                }
            }
        });
    }

    /**
     * Formats as year-month-day then 24-hour time. For example, hour 21 and minute 5 print as
     * "…21:05". A new formatter is built on each call and uses the default locale.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    private void initTeamTypes() {
        // Builds the four format entries. Their position in the list is their id, so index 2 gets
        // id "2".
        for (int i = 0; i < 4; i++) {
            TeamTypeBean teamTypeBean = new TeamTypeBean();
            teamTypeBean.setId(i + "");
            switch (i) {
                case 0:
                    teamTypeBean.setDescribe("5人制");
                    break;
                case 1:
                    teamTypeBean.setDescribe("7人制");
                    break;
                case 2:
                    teamTypeBean.setDescribe("8人制");
                    break;
                case 3:
                    teamTypeBean.setDescribe("11人制");
                    break;
            }
            optionsForTeamType1Items.add(teamTypeBean);
        }
        // The loop runs once and adds the single empty placeholder that fills the first wheel.
        for (int i = 0; i < 1; i++) {
            TeamTypeBean teamTypeBean = new TeamTypeBean();
            teamTypeBean.setId(i + "");
            teamTypeBean.setDescribe("");
            optionsForTeamType1Temps.add(teamTypeBean);
        }
        pvOptionsForTeamType = new OptionsPickerView(PillingCardActivity.this);
        // The four formats are wrapped as the second wheel's only group. That group belongs to the
        // placeholder at first-wheel index 0.
        optionsForTeamType2Items.add(optionsForTeamType1Items);
        optionsForTeamType2Temps.add(optionsForTeamType1Temps);
        // The third level is a list holding the placeholder list, which matches the nesting that
        // setPicker takes.
        optionsForTeamType3Temps.add(optionsForTeamType2Temps);
        pvOptionsForTeamType.setPicker(optionsForTeamType1Temps, optionsForTeamType2Items, optionsForTeamType3Temps, false);
        pvOptionsForTeamType.setTipImg(R.mipmap.select_team_type_ic);
        pvOptionsForTeamType.setTipText("选择类型");
        pvOptionsForTeamType.setCyclic(false, false, false);
        // The picker opens on the first entry of each wheel, which is the first format.
        pvOptionsForTeamType.setSelectOptions(0, 0, 0);
        pvOptionsForTeamType.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                TeamTypeBean teamTypeBean = optionsForTeamType2Items.get(options1).get(option2);
                switch (type) {
                    case 0:
                        // 个人
                        race_type = teamTypeBean.getId();
                        tv_myinfo_type.setText(teamTypeBean.getDescribe());
                        tv_myinfo_type.setCompoundDrawables(null, null, null, null);
                        break;
                    case 1:
                        //球队
                        race_type = teamTypeBean.getId();
                        tv_team_type.setText(teamTypeBean.getDescribe());
                        tv_team_type.setCompoundDrawables(null, null, null, null);
                        break;
                }
            }
        });
    }


    /**
     * Configures single-image selection with the camera option and a circular crop. Cropping
     * applies because multi-select is off.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);                     //设置单选
        imagePicker.setStyle(CropImageView.Style.CIRCLE);     // 设置圆形裁剪框
    }

    /**
     * Shows a progress dialog, posts the card through NewService.startRace, and handles the reply
     * on the callback. Each callback path dismisses the dialog.
     */
    private void dissolveBallTeam(String title, String uid, String address, String start_time,
                                  String race_type, String money, String limit,
                                  int ball_type, String team_phone, String team_money,
                                  String team_name) {
        showProgressDialog("请稍候");
        NewService.startRace(context, title, uid, address, start_time, race_type, money, limit, ball_type,
                team_phone, team_money, team_name,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // optInt gives 0 when "code" is absent, so a reply without a code goes
                            // to the error toast.
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                Intent i = new Intent(PillingCardActivity.this, PillingCardSuccessActivity.class);
                                i.putExtra("title", title);
                                // Type 0 makes the success screen show the "card started" message
                                // with this title.
                                i.putExtra("type", 0);
                                startActivity(i);
                                // The result is set before finish so the activity that opened this
                                // screen gets RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // Any code other than 200 is turned into a message by
                                // ConfigsForNetStatus.
                                ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON ends here and its exception text is
                            // shown. The finally block still hides the dialog.
                            ToastUtil.showShortToast(context, e.toString());
                        } finally {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Transport or HTTP failures show the throwable's text and then close the
                        // dialog.
                        ToastUtil.showShortToast(context, throwable.toString());
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Uploads the given files under the module name through UpLoadService. On code 200 it parses
     * the "data" array into UploadImgBean objects with Gson and a TypeToken for the list type.
     */
    private void uploadImg(String module, ArrayList<File> imgPaths) {
        showProgressDialog("请稍候");
        UpLoadService.uploadImg(context, module, imgPaths, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ArrayList<UploadImgBean> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<UploadImgBean>>() {
                        }.getType());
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

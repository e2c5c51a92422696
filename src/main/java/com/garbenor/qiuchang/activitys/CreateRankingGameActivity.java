/*
 * Lets the user pick a date and a court for a challenge match, then opens the booking screen with
 * both. initData maps the user's VIP level to a day span and fetches the user's joined teams. It
 * keeps the first team whose owner uid equals the user's id. The date comes from a DateDialog,
 * whose status array is kept so the dialog can be reopened in the same state. The court arrives
 * through the "upDateSelectCourt" subscriber. The OK button checks for an owned team, a date and a
 * court before passing select_date and fieldInnerBean onward.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.FieldInnerBean;
import com.garbenor.qiuchang.entitys.TeamJoinedBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.datedialog.DateDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 创建约战界面
 */

public class CreateRankingGameActivity extends BaseActivity implements View.OnClickListener, DateDialog.OnDateChooseEndListener {

    private ImageView title_back_img;
    private TextView title_center_text;

    private RelativeLayout select_date_rel;
    private TextView select_date_tv;
    private RelativeLayout select_court_rel;
    private TextView select_court_tv;

    private ImageView ok_iv;

    //时间选择器
    private DateDialog dateDialog;
    /**
     * Status array returned with the last picked date, restored into the dialog before it is shown
     * again.
     */
    private int[] mDatePickerStatus;
    /**
     * Converted date from onDateChooseEnd, passed as "select_date" to the court list and the
     * booking screen.
     */
    private String select_date;

    private int vip_level = 0;  //vip等级
    private int maxDays;

    /**
     * Null until a court event arrives through upDateSelectCourt.
     */
    private FieldInnerBean fieldInnerBean = null;

    private ArrayList<TeamJoinedBean> myTeamBeens = new ArrayList<>();
    /**
     * Starts as an empty bean and is replaced only by a team the user owns; the OK check treats a
     * null id or team as no owned team.
     */
    private TeamJoinedBean myTeamBeen = new TeamJoinedBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ranking_game);
        initView();
        initData();
        initListener();
    }


    private void initView(){
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("创建约战");

        select_date_rel = (RelativeLayout) findViewById(R.id.select_date_rel);
        select_date_tv = (TextView) findViewById(R.id.select_date_tv);
        select_court_rel = (RelativeLayout) findViewById(R.id.select_court_rel);
        select_court_tv = (TextView) findViewById(R.id.select_court_tv);

        ok_iv = (ImageView) findViewById(R.id.ok_iv);
    }

    private void initData(){
        // Integer.parseInt throws NumberFormatException if the stored VIP id is not numeric. Level
        // 0 allows 7 days, levels 1 to 4 allow 30, and any other value, including negatives,
        // allows 300.
        vip_level = Integer.parseInt(LoginUserInfoUtil.getLoginUserInfoBean(context).getVip_id());
        //初始化一些数据
        switch (vip_level) {
            case 0:
                maxDays = 7;
                break;
            case 1:
                maxDays = 30;
                break;
            case 2:
                maxDays = 30;
                break;
            case 3:
                maxDays = 30;
                break;
            case 4:
                maxDays = 30;
                break;
            default:
                maxDays = 300;
                break;
        }

        // The dialog is dismissed in both callbacks of getMyTeams.
        showProgressDialog("请稍后");
        getMyTeams();
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        select_date_rel.setOnClickListener(this);
        select_court_rel.setOnClickListener(this);
        ok_iv.setOnClickListener(this);
    }

    private void getMyTeams(){
        UserService.userJoinedTeam(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    if (code == 200){
                        // The list is parsed from the "data" field. The loop keeps the first team
                        // whose team uid equals the user's id; if none matches, myTeamBeen keeps
                        // its earlier value.
                        myTeamBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<TeamJoinedBean>>(){}.getType());
                        for (int j = 0; j < myTeamBeens.size(); j++) {
                            if (myTeamBeens.get(j).getTeam().getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())){
                                myTeamBeen = myTeamBeens.get(j);
                                break;
                            }
                        }
                    }else{
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                }catch (Exception e){
                    ToastUtil.showShortToast(context,e.toString());
                }finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showShortToast(context,throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.select_date_rel:
                // The dialog is built once, on the first click, so maxDays at that moment fixes
                // its span. The span is maxDays - 3, for example 4 at VIP level 0 and 27 at levels
                // 1 to 4, and the start value is nowTime plus 172800.
                if (null == dateDialog) {
                    long nowTime = Long.parseLong(TimeUtil.getTime());

                    dateDialog = new DateDialog(context, false, "" + (nowTime + 172800), (maxDays - 3), "约战时间");

                    dateDialog.setBg(R.mipmap.select_address_down_bg_3_ic);
                    dateDialog.setOnDateChooseEndListener(this);
                }

                // A dialog that is already showing is left as is; otherwise the last status is
                // restored before showing.
                if (!dateDialog.isShowing()) {
                    if (mDatePickerStatus != null) {
                        dateDialog.setStatus(mDatePickerStatus);
                    }
                    dateDialog.show();
                }
                break;
            case R.id.select_court_rel:
                // The court list needs a chosen date first and receives it as "select_date".
                if (select_date_tv.getText().toString().trim().length() != 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("select_date", select_date);
                    openActivity(CourtListActivity.class, bundle);
                }else{
                    ToastUtil.showShortToast(context, "请选择预约时间");
                }

                break;
            case R.id.ok_iv:
                // The owned-team check comes first, then the date, then the court; only when all
                // three pass is the booking screen opened.
                if (myTeamBeen == null || myTeamBeen.getId() == null || myTeamBeen.getTeam() == null){
                    ToastUtil.showShortToast(context, "请先创建自己的球队");
                }else{
                    if (select_date_tv.getText().toString().trim().length() == 0){
                        ToastUtil.showShortToast(context, "请选择预约时间");
                    }else if (select_court_tv.getText().toString().trim().length() == 0){
                        ToastUtil.showShortToast(context, "请选择预约球场");
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putString("select_date", select_date);
                        bundle.putSerializable("fieldInnerBean", fieldInnerBean);
                        openActivity(BookingfieldForRankingGameActivity.class, bundle);
                    }
                }
                break;
        }
    }

    @Override
    public void onDateChooseEnd(String date, int[] status) {
        // Drops the last "-" segment of the dialog's string, so "A-B-C-D" becomes "A-B-C" before
        // conversion. A string with no "-" makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        int i = date.lastIndexOf("-");
        select_date = TimeUtil.getTime(date.substring(0, i), "yyyy-MM-dd");
        mDatePickerStatus = status;
        select_date_tv.setText(TimeUtil.timeToStr(select_date, "yyyy年MM月dd日"));
    }

    /**
     * Stores the chosen court for the OK button and shows its name, which also satisfies the court
     * check there.
     */
    @Subscriber(tag = "upDateSelectCourt")
    private void upDateSelectCourt(FieldInnerBean fieldInnerBean){
        this.fieldInnerBean = fieldInnerBean;
        select_court_tv.setText(fieldInnerBean.getName());
    }
}

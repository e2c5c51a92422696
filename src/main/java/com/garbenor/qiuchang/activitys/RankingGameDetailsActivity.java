/*
 * Shows the details of one ranking match whose id arrives in the launching intent, and lets the
 * user switch tabs, share, follow or unfollow it, or respond to it. onCreate binds the views,
 * starts an asynchronous detail request and attaches click handlers; when the request succeeds,
 * qualifyingInfo stores the parsed bean and the server time, sets the follow icon and calls
 * initData to fill every widget. myRecordDetailsBean stays null until that first success, so the
 * click paths that read it check for null first. Following, unfollowing, restarting the activity
 * and an event-bus post all end in the same re-fetch, which rebuilds the whole screen from fresh
 * data.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.TeamMemberAdapter;
import com.garbenor.qiuchang.adpters.TeamScoreAdapter;
import com.garbenor.qiuchang.business.QualifyingService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.MyRecordDetailsBean;
import com.garbenor.qiuchang.entitys.TeamJoinedBean;
import com.garbenor.qiuchang.entitys.TeamScoreBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InnerListView;
import com.garbenor.qiuchang.views.RoundImageView;
import com.garbenor.qiuchang.views.ShareSportsPopupWindow;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * @title 约战的详情
 */
public class RankingGameDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;//返回按钮
    private TextView title_center_text;//头部title中的文字
    private ImageView title_right_im;
    /**
     * Kept only so initView can read the match id extra from it.
     */
    private Intent intent;
    private RelativeLayout has_response_rel, no_response_rel;
    private ImageView rankinggame_details_brief_iv;//简介
    private ImageView rankinggame_details_lineup_iv;//阵容
    private ImageView rankinggame_details_playpoint_iv;//玩法
    private RelativeLayout rankinggame_details_for_brief_rel,//简介
            rankinggame_details_for_lineup_rel,//阵容
            rankinggame_details_for_playpoint_rel;//玩法
    private TextView rankinggame_details_ballpark, rankinggame_details_address, rankinggame_details_judge,//裁判
            rankinggame_details_shot,//拍摄
            rankinggame_details_time,//时间
            rankinggame_details_fee;//费用
    /**
     * Match id taken from the "Qualifying_id" extra; every detail, follow and unfollow request
     * sends it unchanged.
     */
    private String qualifying_id;
    private RoundImageView left_team_logo_riv, right_team_logo_riv, has_response_left_team_logo_riv, has_response_right_team_logo_riv;//球队logo
    private TextView left_team_name_tv, right_team_name_tv, has_response_left_team_name_tv, has_response_right_team_name_tv;//球队名称
    private ImageView left_team_color_iv, right_team_color_iv, has_response_left_team_color_iv, has_response_right_team_color_iv;//球对颜色
    private ImageView left_star_level_iv, right_star_level_iv, has_response_left_star_level_iv, has_response_right_star_level_iv;//球队星级
    private TextView ranking_game_details_title_tv,//约战标题
            ranking_game_details_type_tv,//室内/室外
            ranking_game_details_time_tv,//时间
            ranking_game_details_state_tv,//状态
            ranking_game_details_fee_tv;//费用

    private TextView has_response_team_score_tv;//比分
    private TextView has_response_left_zhandian_tv;//左战点
    private TextView has_response_right_zhandian_tv;//右战点
    private RoundCornerProgressBar has_response_zhandian_rcp;// 战点条
    private InnerListView home_team_lineup_lv; //主队的阵容
    private TeamMemberAdapter homeTeamMemberAdapter;
    private TeamMemberAdapter guestTeamMemberAdapter;
    private InnerListView visiting_team_lineup_lv; //反队的阵容

    private InnerListView team_signs_lv;
    private TeamScoreAdapter teamScoreAdapter;
    private ImageView team_join_iv,team_follow_iv;//加入排位赛、关注

    /**
     * Null until the first successful detail response. Later successes replace it with a new
     * instance, so handlers always read the latest server state.
     */
    private MyRecordDetailsBean myRecordDetailsBean;
    /**
     * Replaced wholesale by each parsed teams response in getMyTeams, not appended to.
     */
    private ArrayList<TeamJoinedBean> myTeamBeens = new ArrayList<TeamJoinedBean>();
    /**
     * Starts as an empty instance, so getMyTeams can test its fields without a null check. It is
     * only reassigned when a team owned by the logged-in user is found.
     */
    private TeamJoinedBean myTeamBeen = new TeamJoinedBean();
    private RelativeLayout list_team_score_no;
    /**
     * Set from the top level of the detail response, not from its data object. initData parses it
     * as a long and compares it with the match start_time to decide whether the match has started.
     */
    private String server_time; //服务器时间
    /**
     * Held in a field so the popup's own click listener can dismiss it after sharing.
     */
    private ShareSportsPopupWindow shareSportsPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_game_details);
        // Must run first: it reads qualifying_id from the intent, and the request on the next line
        // sends that id.
        initView();
        // The request is asynchronous; initData runs later from the success callback, not here.
        qualifyingInfo();//根据排位赛id获取排位赛详情
        // Listeners can be attached before the data arrives because the handlers that need the
        // bean check it for null.
        initListener();
    }


    /**
     * @des initialize view elements(加载布局)
     */
    private void initView() {
        intent = getIntent();
        // May be null if the extra is missing; it is passed on to the service as is.
        qualifying_id = intent.getStringExtra("Qualifying_id");
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);//设置标题的回退键可见
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("约战详情");
        title_right_im = (ImageView) findViewById(R.id.title_right_im);
        title_right_im.setVisibility(View.VISIBLE);
        // The right title icon is reused as the share button; onClick routes its id to
        // openSharePopupWindow.
        title_right_im.setImageResource(R.drawable.share_selector);
        has_response_rel = (RelativeLayout) findViewById(R.id.has_response_rel);
        // Exactly one of these two header layouts is shown. initData chooses which from the match
        // status: "1" shows has_response_rel and "0" shows no_response_rel.
        no_response_rel = (RelativeLayout) findViewById(R.id.no_response_rel);

        rankinggame_details_brief_iv = (ImageView) findViewById(R.id.rankinggame_details_brief_iv);
        // The brief tab starts selected, matching the brief panel the layout presumably shows
        // first. onClick keeps exactly one tab selected from then on.
        rankinggame_details_brief_iv.setSelected(true);
        rankinggame_details_lineup_iv = (ImageView) findViewById(R.id.rankinggame_details_lineup_iv);
        rankinggame_details_playpoint_iv = (ImageView) findViewById(R.id.rankinggame_details_playpoint_iv);

        rankinggame_details_for_brief_rel = (RelativeLayout) findViewById(R.id.rankinggame_details_for_brief_rel);
        rankinggame_details_for_lineup_rel = (RelativeLayout) findViewById(R.id.rankinggame_details_for_lineup_rel);
        rankinggame_details_for_playpoint_rel = (RelativeLayout) findViewById(R.id.rankinggame_details_for_playpoint_rel);
        // Its icon is swapped by initData according to the match status.
        team_join_iv = (ImageView) findViewById(R.id.team_join_iv); //加入排位赛
        //比赛基本信息
        rankinggame_details_ballpark = (TextView) findViewById(R.id.rankinggame_details_ballpark);
        rankinggame_details_address = (TextView) findViewById(R.id.rankinggame_details_address);
        rankinggame_details_judge = (TextView) findViewById(R.id.rankinggame_details_judge);
        rankinggame_details_shot = (TextView) findViewById(R.id.rankinggame_details_shot);
        rankinggame_details_time = (TextView) findViewById(R.id.rankinggame_details_time);
        rankinggame_details_fee = (TextView) findViewById(R.id.rankinggame_details_fee);
        //这是无应战的Item
        left_team_logo_riv = (RoundImageView) findViewById(R.id.left_team_logo_riv);
        left_team_name_tv = (TextView) findViewById(R.id.left_team_name_tv);
        left_team_color_iv = (ImageView) findViewById(R.id.left_team_color_iv);
        left_star_level_iv = (ImageView) findViewById(R.id.left_star_level_iv);
        right_team_logo_riv = (RoundImageView) findViewById(R.id.right_team_logo_riv);
        right_team_name_tv = (TextView) findViewById(R.id.right_team_name_tv);
        right_team_color_iv = (ImageView) findViewById(R.id.right_team_color_iv);
        right_star_level_iv = (ImageView) findViewById(R.id.right_star_level_iv);
        ranking_game_details_title_tv = (TextView) findViewById(R.id.ranking_game_details_title_tv);
        ranking_game_details_type_tv = (TextView) findViewById(R.id.ranking_game_details_type_tv);
        ranking_game_details_time_tv = (TextView) findViewById(R.id.ranking_game_details_time_tv);
        ranking_game_details_state_tv = (TextView) findViewById(R.id.ranking_game_details_state_tv);
        ranking_game_details_fee_tv = (TextView) findViewById(R.id.ranking_game_details_fee_tv);
        // 这是有应站的Item
        has_response_left_team_logo_riv = (RoundImageView) findViewById(R.id.has_response_left_team_logo_riv);
        has_response_left_team_name_tv = (TextView) findViewById(R.id.has_response_left_team_name_tv);
        has_response_left_team_color_iv = (ImageView) findViewById(R.id.has_response_left_team_color_iv);
        has_response_left_star_level_iv = (ImageView) findViewById(R.id.has_response_left_star_level_iv);
        has_response_right_team_logo_riv = (RoundImageView) findViewById(R.id.has_response_right_team_logo_riv);
        has_response_right_team_name_tv = (TextView) findViewById(R.id.has_response_right_team_name_tv);
        has_response_right_team_color_iv = (ImageView) findViewById(R.id.has_response_right_team_color_iv);
        has_response_right_star_level_iv = (ImageView) findViewById(R.id.has_response_right_star_level_iv);
        has_response_team_score_tv = (TextView) findViewById(R.id.has_response_team_score_tv);
        has_response_left_zhandian_tv = (TextView) findViewById(R.id.has_response_left_zhandian_tv);
        has_response_right_zhandian_tv = (TextView) findViewById(R.id.has_response_right_zhandian_tv);
        has_response_zhandian_rcp = (RoundCornerProgressBar) findViewById(R.id.has_response_zhandian_rcp);
        //球员阵容
        home_team_lineup_lv = (InnerListView) findViewById(R.id.home_team_lineup_lv);
        visiting_team_lineup_lv = (InnerListView) findViewById(R.id.visiting_team_lineup_lv);//反队的阵容
        team_signs_lv = (InnerListView) findViewById(R.id.team_signs_lv);//排位赛战绩
        // Placeholder shown instead of the score breakdown list whenever that list is hidden.
        list_team_score_no = (RelativeLayout) findViewById(R.id.list_team_score_no);
        // Its drawable is set by qualifyingInfo from isAttention, not here.
        team_follow_iv = (ImageView) findViewById(R.id.team_follow_iv);
    }

    /**
     * 将数据添加到控件
     */
    private void initData() {
        //赋值左边的队的logo
        ImageLoader.getInstance().displayImage(myRecordDetailsBean.getHome_team().getLogo(), left_team_logo_riv);
        // Needs myRecordDetailsBean and server_time to be set, which is why only the detail
        // success callback calls this method. Every home-side value is written to both the pending
        // and the responded header, so whichever one is visible is correct.
        ImageLoader.getInstance().displayImage(myRecordDetailsBean.getHome_team().getLogo(), has_response_left_team_logo_riv);
        //赋左边的球队星级
        TeamStarLevelUitls.setStarLevelImg(left_star_level_iv, myRecordDetailsBean.getHome_team().getSan_score(), false);
        TeamStarLevelUitls.setStarLevelImg(has_response_left_star_level_iv, myRecordDetailsBean.getHome_team().getSan_score(), false);
        //赋左边的球队名称
        has_response_left_team_name_tv.setText(myRecordDetailsBean.getHome_team().getName());
        left_team_name_tv.setText(myRecordDetailsBean.getHome_team().getName());
        //赋值左边的场上颜色
        if ("red".equals(myRecordDetailsBean.getQualifying_info().getHome_color())) {
            // Home color strings are matched exactly and case-sensitively. A value matching none
            // of the eight branches leaves both color images at whatever they already showed.
            left_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);//设置左边的颜色为red
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
        } else if ("green".equals(myRecordDetailsBean.getQualifying_info().getHome_color())) {
            left_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);//设置左边的颜色为green
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
        } else if ("pink".equals(myRecordDetailsBean.getQualifying_info().getHome_color())) {
            left_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);//设置左边的颜色为pink
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
        } else if ("purple".equals(myRecordDetailsBean.getQualifying_info().getHome_color())) {
            left_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);//设置左边的颜色为purple
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
        } else if ("white".equals(myRecordDetailsBean.getQualifying_info().getHome_color())) {
            left_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);//设置左边的颜色为white
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
        } else if ("yellow".equals(myRecordDetailsBean.getQualifying_info().getHome_color())) {
            left_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);//设置左边的颜色为yellow
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
        } else if ("blue".equals(myRecordDetailsBean.getQualifying_info().getHome_color())) {
            left_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);//设置左边的颜色为blue
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);
        } else if ("orange".equals(myRecordDetailsBean.getQualifying_info().getHome_color())) {
            left_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);//设置左边的颜色为orange
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);
        }
        ranking_game_details_title_tv.setText(myRecordDetailsBean.getQualifying_info().getTitle()); //赋值排位赛的标题
        ranking_game_details_type_tv.setText(myRecordDetailsBean.getQualifying_info().getCourt_type());//赋值场地类型
        // The pattern yields year, month and day with Chinese unit characters. SimpleDateFormat
        // uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        // start_time is a string of epoch seconds. Multiplying by 1000 converts to the
        // milliseconds the formatter expects, for example 1500000000 becomes 1500000000000.
        long time = Long.parseLong(myRecordDetailsBean.getQualifying_info().getStart_time());
        String d = format.format(time * 1000);
        // Combines the formatted date with the start and end hour strings, separated by a hyphen.
        ranking_game_details_time_tv.setText(d + "  " + myRecordDetailsBean.getQualifying_info().getStart_hour() + "-" + myRecordDetailsBean.getQualifying_info().getEnd_hour());
        // Only status "0" and "1" are handled. Any other value leaves the header visibility, state
        // text and join icon unchanged.
        if ("1".equals(myRecordDetailsBean.getQualifying_info().getStatus())) {
            ranking_game_details_state_tv.setText("已应战");
            has_response_rel.setVisibility(View.VISIBLE);
            no_response_rel.setVisibility(View.GONE);
            // The challenge-done icon is shown here. onClick ignores join taps unless the status
            // is "0".
            team_join_iv.setImageResource(R.mipmap.rankinggame_details_challenge_has_ic);
        } else if ("0".equals(myRecordDetailsBean.getQualifying_info().getStatus())) {
            ranking_game_details_state_tv.setText("待响应");
            has_response_rel.setVisibility(View.GONE);
            no_response_rel.setVisibility(View.VISIBLE);
            team_join_iv.setImageResource(R.mipmap.rankinggame_details_challenge_ic);
        }
        //场地费大于0时总价为场地费加裁判费，否则取fee字段
        float court_price = myRecordDetailsBean.getQualifying_info().getCourt_price();
        // Both prices are floats, so the sum below prints with a decimal point.
        float referee_price = myRecordDetailsBean.getQualifying_info().getReferee_price();
        String all_price = "";
        // Java evaluates the expression left to right, so the floats are added before being turned
        // into a string. For example, 300.0 plus 100.0 gives "400.0". If the court price is zero
        // or negative, the fee string from the server is shown verbatim instead.
        if (court_price > 0) {
            all_price = court_price + referee_price + "";
        } else {
            all_price = myRecordDetailsBean.getQualifying_info().getFee();
        }
        ranking_game_details_fee_tv.setText("总价" + all_price + "元，线上AA");//赋值费用
        // These hold only the non-negative points that feed the bar. A negative score leaves its
        // side at 0.
        float home_jifen = 0;
        float guest_jifen = 0;
        // Negative scores already carry a minus sign, so only zero or positive ones get a "+". For
        // example, home "-5" and guest "10" show "-5" and "+10", giving home_jifen 0 and
        // guest_jifen 10. Scores must be numeric strings here.
        if (Float.parseFloat(myRecordDetailsBean.getQualifying_info().getHome_score()) < 0) {
            has_response_left_zhandian_tv.setText(myRecordDetailsBean.getQualifying_info().getHome_score());
        } else {
            has_response_left_zhandian_tv.setText("+" + myRecordDetailsBean.getQualifying_info().getHome_score());
            home_jifen = Float.parseFloat(myRecordDetailsBean.getQualifying_info().getHome_score());
        }
        if (Float.parseFloat(myRecordDetailsBean.getQualifying_info().getGuest_score()) < 0) {
            has_response_right_zhandian_tv.setText(myRecordDetailsBean.getQualifying_info().getGuest_score());
        } else {
            has_response_right_zhandian_tv.setText("+" + myRecordDetailsBean.getQualifying_info().getGuest_score());
            guest_jifen = Float.parseFloat(myRecordDetailsBean.getQualifying_info().getGuest_score());
        }
        // 赋值球队的战点后显示分比战点条
        float all_jifen = guest_jifen + home_jifen;
        // Skipping zero keeps the bar from getting a maximum of 0; in that case it keeps its
        // previous settings. For example, home 6 and guest 4 give a maximum of 10 and a progress
        // of 6. With the secondary progress set to the maximum, the remaining 4 is filled as the
        // guest's share.
        if (all_jifen != 0f) {
            has_response_zhandian_rcp.setMax(all_jifen); //设置最大进度(左右两边加起来的值总和)
            has_response_zhandian_rcp.setProgress(home_jifen); // 设置进度（主队战点）
            has_response_zhandian_rcp.setSecondaryProgress(all_jifen); //设置第二进度条，在默认进度之后
        }
        rankinggame_details_ballpark.setText(myRecordDetailsBean.getLocation().getVenue_name());//设置赛事球场
        rankinggame_details_address.setText(myRecordDetailsBean.getLocation().getAddress());//赛事地址
        rankinggame_details_judge.setText("裁判：" + myRecordDetailsBean.getReferee().getName());//裁判
        // Only the exact string "0" counts as no video booked; every other value is shown as
        // booked.
        if (myRecordDetailsBean.getCameraman().equals("0")) {
            rankinggame_details_shot.setText("拍摄：未预约赛事视频");//拍摄
        } else {
            rankinggame_details_shot.setText("拍摄：已预约赛事视频");//拍摄
        }
        // Repeats the date, a weekday from TimeUtil and the hour range for the brief tab's info
        // block.
        rankinggame_details_time.setText(myRecordDetailsBean.getQualifying_info().getDate() + " 星期" + TimeUtil.getWeek(myRecordDetailsBean.getQualifying_info().getDate()) + " " + myRecordDetailsBean.getQualifying_info().getStart_hour() + "-" + myRecordDetailsBean.getQualifying_info().getEnd_hour());//时间
        // Reuses all_price from above, so the header and the info block always show the same
        // total.
        rankinggame_details_fee.setText("线上AA  " + all_price + "元");//费用
        // 主队阵容
        homeTeamMemberAdapter = new TeamMemberAdapter(this, myRecordDetailsBean.getHome_team().getMembers());
        home_team_lineup_lv.setAdapter(homeTeamMemberAdapter);
        // 客队阵容
        if (myRecordDetailsBean.getQualifying_info().getStatus().equals("1")) {
            // Made visible again because the pending branch below sets it to GONE, and the screen
            // can be refreshed after the status changes.
            right_team_color_iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(myRecordDetailsBean.getGuest_team().getLogo(), right_team_logo_riv);
            ImageLoader.getInstance().displayImage(myRecordDetailsBean.getGuest_team().getLogo(), has_response_right_team_logo_riv);
            //赋右边的球队星级
            right_star_level_iv.setVisibility(View.VISIBLE);
            TeamStarLevelUitls.setStarLevelImg(right_star_level_iv, myRecordDetailsBean.getGuest_team().getSan_score(), false);
            TeamStarLevelUitls.setStarLevelImg(has_response_right_star_level_iv, myRecordDetailsBean.getGuest_team().getSan_score(), false);
            //赋右边的球队名称
            has_response_right_team_name_tv.setText(myRecordDetailsBean.getGuest_team().getName());
            right_team_name_tv.setText(myRecordDetailsBean.getGuest_team().getName());
            //赋值右边的场上颜色
            if ("red".equals(myRecordDetailsBean.getQualifying_info().getGuest_color())) {
                right_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);//设置右边的颜色为red
                has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            } else if ("green".equals(myRecordDetailsBean.getQualifying_info().getGuest_color())) {
                right_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);//设置右边的颜色为green
                has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            } else if ("pink".equals(myRecordDetailsBean.getQualifying_info().getGuest_color())) {
                right_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);//设置右边的颜色为pink
                has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            } else if ("purple".equals(myRecordDetailsBean.getQualifying_info().getGuest_color())) {
                right_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);//设置右边的颜色为purple
                has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            } else if ("white".equals(myRecordDetailsBean.getQualifying_info().getGuest_color())) {
                right_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);//设置右边的颜色为white
                has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            } else if ("yellow".equals(myRecordDetailsBean.getQualifying_info().getGuest_color())) {
                right_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);//设置右边的颜色为yellow
                has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            } else if ("blue".equals(myRecordDetailsBean.getQualifying_info().getGuest_color())) {
                right_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);//设置右边的颜色为blue
                has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);
            } else if ("orange".equals(myRecordDetailsBean.getQualifying_info().getGuest_color())) {
                right_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);//设置右边的颜色为orange
                has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);
            }
            // The visiting lineup gets an adapter only in this branch, so a pending match leaves
            // that list as it was.
            guestTeamMemberAdapter = new TeamMemberAdapter(this, myRecordDetailsBean.getGuest_team().getMembers());
            visiting_team_lineup_lv.setAdapter(guestTeamMemberAdapter);

            // This list may still be hidden again below if the match has not started yet.
            team_signs_lv.setVisibility(View.VISIBLE);
            list_team_score_no.setVisibility(View.GONE);
            // Rows, in order: combined points, result, yellow cards, red cards, referee assault,
            // fighting. Each row has a label and a home and guest value. Yellow cards count -1
            // each and red cards -3 each, so 2 yellow cards become -2 and 1 red card becomes -3.
            // These counts and the scores must be integer strings, because Integer.parseInt
            // rejects a value like "5.0".
            List<TeamScoreBean> teamScoreBeanList = new ArrayList<TeamScoreBean>();
            teamScoreBeanList.add(new TeamScoreBean("合算战点", Integer.parseInt(myRecordDetailsBean.getQualifying_info().getHome_score()), Integer.parseInt(myRecordDetailsBean.getQualifying_info().getGuest_score())));
            // The result row awards 3 and 3 for a draw, 10 and 0 for a home win, and 0 and 10 for
            // a home loss. For example, goals 2 and 1 give "胜  赛果  负" with 10 and 0.
            if (Integer.parseInt(myRecordDetailsBean.getQualifying_info().getHome_goal()) == Integer.parseInt(myRecordDetailsBean.getQualifying_info().getGuest_goal())) {
                teamScoreBeanList.add(new TeamScoreBean("平  赛果  平", 3, 3));
            } else if (Integer.parseInt(myRecordDetailsBean.getQualifying_info().getHome_goal()) > Integer.parseInt(myRecordDetailsBean.getQualifying_info().getGuest_goal())) {
                teamScoreBeanList.add(new TeamScoreBean("胜  赛果  负", 10, 0));
            } else if (Integer.parseInt(myRecordDetailsBean.getQualifying_info().getHome_goal()) < Integer.parseInt(myRecordDetailsBean.getQualifying_info().getGuest_goal())) {
                teamScoreBeanList.add(new TeamScoreBean("负  赛果  胜", 0, 10));
            }
            //黄牌
            teamScoreBeanList.add(new TeamScoreBean(myRecordDetailsBean.getQualifying_info().getHome_yellow_card() + "  黄牌  " + myRecordDetailsBean.getQualifying_info().getGuest_yellow_card(),
                    Integer.parseInt(myRecordDetailsBean.getQualifying_info().getHome_yellow_card()) * -1,
                    Integer.parseInt(myRecordDetailsBean.getQualifying_info().getGuest_yellow_card()) * -1));
            //红牌
            teamScoreBeanList.add(new TeamScoreBean(myRecordDetailsBean.getQualifying_info().getHome_red_card() + "  红牌  " + myRecordDetailsBean.getQualifying_info().getGuest_red_card(),
                    Integer.parseInt(myRecordDetailsBean.getQualifying_info().getHome_red_card()) * -3,
                    Integer.parseInt(myRecordDetailsBean.getQualifying_info().getGuest_red_card()) * -3));
            //殴打裁判
            // home_beat_referee 0无 1有
            int home_beat_referee = myRecordDetailsBean.getQualifying_info().getHome_beat_referee();
            // A flag of 1 deducts that team's entire last_san_score, for example 80 becomes -80.
            // The four branches cover only the flags 0 and 1, so any other value adds no row for
            // this item.
            int guest_beat_referee = myRecordDetailsBean.getQualifying_info().getGuest_beat_referee();
            if (home_beat_referee == 0 && guest_beat_referee == 0) {
                teamScoreBeanList.add(new TeamScoreBean("否  殴打裁判  否", 0, 0));
            } else if (home_beat_referee == 1 && guest_beat_referee == 1) {
                teamScoreBeanList.add(new TeamScoreBean("是  殴打裁判  是",
                        (myRecordDetailsBean.getHome_team().getLast_san_score()) * -1,
                        (myRecordDetailsBean.getGuest_team().getLast_san_score()) * -1));
            } else if (home_beat_referee == 1 && guest_beat_referee == 0) {
                teamScoreBeanList.add(new TeamScoreBean("是  殴打裁判  否",
                        (myRecordDetailsBean.getHome_team().getLast_san_score()) * -1, 0));
            } else if (home_beat_referee == 0 && guest_beat_referee == 1) {
                teamScoreBeanList.add(new TeamScoreBean("否  殴打裁判  是", 0,
                        (myRecordDetailsBean.getGuest_team().getLast_san_score()) * -1));
            }
            //打架斗殴
            int home_fighting = myRecordDetailsBean.getQualifying_info().getHome_fighting();
            // Fighting costs a flat -20 for each flagged team. As with the referee row, only
            // combinations of 0 and 1 produce a row.
            int guest_fighting = myRecordDetailsBean.getQualifying_info().getGuest_fighting();
            if (home_fighting == 0 && guest_fighting == 0) {
                teamScoreBeanList.add(new TeamScoreBean("否  打架斗殴  否", 0, 0));
            } else if (home_fighting == 1 && guest_fighting == 1) {
                teamScoreBeanList.add(new TeamScoreBean("是  打架斗殴  是", -20, -20));
            } else if (home_fighting == 1 && guest_fighting == 0) {
                teamScoreBeanList.add(new TeamScoreBean("是  打架斗殴  否", -20, 0));
            } else if (home_fighting == 0 && guest_fighting == 1) {
                teamScoreBeanList.add(new TeamScoreBean("否  打架斗殴  是", 0, -20));
            }
            // The breakdown list is rebuilt from scratch on each refresh, so rows never pile up.
            teamScoreAdapter = new TeamScoreAdapter(this, teamScoreBeanList);
            team_signs_lv.setAdapter(teamScoreAdapter);
        } else {
            //其他信息
            right_star_level_iv.setVisibility(View.INVISIBLE);
            // The star image is made INVISIBLE, so it keeps its space, while the color image is
            // made GONE, so it does not.
            right_team_logo_riv.setImageResource(R.mipmap.wait_for);
            right_team_name_tv.setText("等待应战者");
            right_team_color_iv.setVisibility(View.GONE);

            // Without a response there is no breakdown, so the placeholder takes the list's place.
            team_signs_lv.setVisibility(View.GONE);
            list_team_score_no.setVisibility(View.VISIBLE);
        }

        //比赛未开始时显示VS，否则显示比分
        if (Long.parseLong(server_time) <= Long.parseLong(myRecordDetailsBean.getQualifying_info().getStart_time())) {
            // This runs after the status branch and overrides it. If the server time is at or
            // before the start time, the breakdown is hidden even for a responded match; for
            // example, a server time and start time both equal to 1000 show "VS". Both values must
            // parse as longs.
            has_response_team_score_tv.setText("VS");
            team_signs_lv.setVisibility(View.GONE);
            list_team_score_no.setVisibility(View.VISIBLE);
        } else {
            // After the start, the goals are shown as "home : guest", for example "2 : 1".
            has_response_team_score_tv.setText(myRecordDetailsBean.getQualifying_info().getHome_goal() + " : " + myRecordDetailsBean.getQualifying_info().getGuest_goal());
        }
    }


    /**
     * @des set up listeners（设置控件的监听器）
     */
    private void initListener() {
        // Exactly seven views route to onClick: back, share, the three tabs, join and follow. The
        // tab panels themselves have no listeners.
        title_back_img.setOnClickListener(this);
        title_right_im.setOnClickListener(this);
        rankinggame_details_brief_iv.setOnClickListener(this);
        rankinggame_details_lineup_iv.setOnClickListener(this);
        rankinggame_details_playpoint_iv.setOnClickListener(this);
        team_join_iv.setOnClickListener(this);
        team_follow_iv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every routed view shares this one handler, which tells them apart by view id.
        switch (v.getId()) {
            case R.id.team_join_iv: //响应排位赛
                // A join tap does nothing until the details have loaded, and then only while the
                // match is pending ("0").
                if (myRecordDetailsBean != null && "0".equals(myRecordDetailsBean.getQualifying_info().getStatus())) {
                    // The home team's uid is compared with the logged-in user's id, so the creator
                    // of the match cannot respond to it.
                    if (!myRecordDetailsBean.getHome_team().getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
                        getMyTeams(); //查询当前用户有没有球队
                    } else {
                        ToastUtil.showShortToast(context, "不能响应自己发起的排位赛");
                    }
                }
                break;
            case R.id.team_follow_iv:
                // No follow toggle is possible before the first detail response.
                if (myRecordDetailsBean == null) {
                    break;
                }
                // The request chosen depends on the last fetched isAttention. The icon itself
                // changes only when the follow-up re-fetch succeeds.
                if (myRecordDetailsBean.getIsAttention().equals("1")) { //已经关注了
                    cancelAttention();
                } else { //还未关注
                    this.attention();
                }
                break;
            case R.id.rankinggame_details_brief_iv://简介
                // Each tab case selects exactly one icon and shows exactly one panel, keeping the
                // tab set mutually exclusive.
                rankinggame_details_brief_iv.setSelected(true);
                rankinggame_details_lineup_iv.setSelected(false);
                rankinggame_details_playpoint_iv.setSelected(false);
                rankinggame_details_for_brief_rel.setVisibility(View.VISIBLE);
                rankinggame_details_for_lineup_rel.setVisibility(View.GONE);
                rankinggame_details_for_playpoint_rel.setVisibility(View.GONE);
                break;
            case R.id.rankinggame_details_lineup_iv://阵容
                rankinggame_details_brief_iv.setSelected(false);
                rankinggame_details_lineup_iv.setSelected(true);
                rankinggame_details_playpoint_iv.setSelected(false);
                rankinggame_details_for_brief_rel.setVisibility(View.GONE);
                rankinggame_details_for_lineup_rel.setVisibility(View.VISIBLE);
                rankinggame_details_for_playpoint_rel.setVisibility(View.GONE);
                break;
            case R.id.rankinggame_details_playpoint_iv://玩法
                rankinggame_details_brief_iv.setSelected(false);
                rankinggame_details_lineup_iv.setSelected(false);
                rankinggame_details_playpoint_iv.setSelected(true);
                rankinggame_details_for_brief_rel.setVisibility(View.GONE);
                rankinggame_details_for_lineup_rel.setVisibility(View.GONE);
                rankinggame_details_for_playpoint_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.title_back_img:
                // Ends this activity and returns to the previous one.
                finish();
                break;
            case R.id.title_right_im://分享
                this.openSharePopupWindow();
                break;
            default:
                break;
        }

    }

    /**
     * 分享弹窗
     */
    private void openSharePopupWindow() {
        // Without loaded details there is nothing to build the share text from, so no popup is
        // shown.
        if (myRecordDetailsBean == null) {
            return;
        }
        // Casting the inherited context to Activity requires that it actually be an Activity; it
        // is also used below to find the decor view.
        shareSportsPopupWindow = new ShareSportsPopupWindow((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and text are built when a share target is tapped, from the bean as it is
                // at that moment. A responded match names both teams, while a pending one names
                // only the home team.
                String share_title;
                String share_text;
                if (myRecordDetailsBean.getQualifying_info().getStatus().equals("1")) {
                    share_title = "【" + myRecordDetailsBean.getHome_team().getName() + "】与【" + myRecordDetailsBean.getGuest_team().getName() + "】进行了排位赛";
                    share_text = "烽火诸侯，谁与争锋！点击查询赛果！";
                } else {
                    share_title = "【" + myRecordDetailsBean.getHome_team().getName() + "】发起了一场排位赛";
                    share_text = "兄弟，约么？";
                }
                // The shared link carries the match id from the loaded details, not the id from
                // the intent.
                String share_siteUrl = "http://app-host.example/share/qualifying/detail?id=" + myRecordDetailsBean.getQualifying_info().getQualifying_id();
                String share_imageUrl = "http://app-host.example/public/images/info/logo.png";

                // Each target gets the same title, text, link and image. A view id matching no
                // case shares nothing but still dismisses the popup.
                switch (v.getId()) {
                    case R.id.share_qq_haoyou_iv://QQ好友
                        ShareUtil.toQQhaoyou(context,share_title,share_text,share_siteUrl,share_imageUrl,ShareUtil.TAG_APPICO);
                        break;
                    case R.id.share_weixin_pengyouquan_iv://微信朋友圈
                        ShareUtil.toWechatFavorite(context,share_title,share_text,share_siteUrl,share_imageUrl,ShareUtil.TAG_APPICO);
                        break;
                    case R.id.share_weixin_haoyou_iv://微信好友
                        ShareUtil.toWeChat(context,share_title,share_text,share_siteUrl,share_imageUrl,ShareUtil.TAG_APPICO);
                        break;
                    case R.id.share_sina_weibo_iv://新浪微博
                        ShareUtil.toSinaWeibo(context,share_title,share_text,share_siteUrl,share_imageUrl,ShareUtil.TAG_APPICO);
                        break;
                }
                // Runs after any tap on the popup, so the popup closes whether or not a share call
                // was made.
                shareSportsPopupWindow.dismiss();
            }
        });
        //显示窗口
        shareSportsPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 查询当前用户创建的球队
     */
    private void getMyTeams() {
        // The dialog is dismissed on both failure and success; on the success path the finally
        // block does it even when parsing throws.
        this.showProgressDialog("请稍后");
        // Lists the teams the user belongs to. The loop below keeps only one the user owns.
        UserService.userJoinedTeam(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtil.showShortToast(context, throwable.toString());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // Gson builds the list type from the anonymous TypeToken subclass,
                                // because a generic List type cannot be passed as a plain class.
                                myTeamBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<TeamJoinedBean>>() {
                                }.getType());
                                // Picks the first joined team whose owner uid equals the logged-in
                                // user's id. Teams the user only joined are skipped.
                                for (int i = 0; i < myTeamBeens.size(); i++) {
                                    if (myTeamBeens.get(i).getTeam().getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
                                        myTeamBeen = myTeamBeens.get(i);
                                        break;
                                    }
                                }
                                // If no team matched, myTeamBeen keeps its earlier value, so this
                                // check decides between the create-team prompt and moving on.
                                if (myTeamBeen == null || myTeamBeen.getId() == null || myTeamBeen.getTeam() == null) {
                                    ToastUtil.showShortToast(context, "请先创建自己的球队");
                                } else {
                                    // The full detail bean is handed to the next activity under
                                    // the "myRecordDetailsBean" key, which requires it to be
                                    // Serializable.
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putSerializable("myRecordDetailsBean", myRecordDetailsBean);
                                    openActivity(BookingfieldDetailsActivity2.class, bundle1);
                                }
                            } else {
                                // Any non-200 code is shown as the message mapped from that code.
                                ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }

                        } catch (Exception e) {
                            // Any exception here, whether JSON, Gson or a null field, is shown as
                            // a toast, and the dialog is still dismissed in finally.
                            ToastUtil.showShortToast(context, e.toString());
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                }
        );
    }

    /**
     * 根据排位赛ID获取排位赛详情
     */
    private void qualifyingInfo() {
        // A failed request is ignored and the screen keeps showing whatever it showed before. No
        // progress dialog is shown for this request.
        QualifyingService.qualifyingInfo(this, qualifying_id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // A response code other than 200 is ignored, leaving the bean and the screen
                    // as they were.
                    if (code == 200) {
                        // A TypeToken is used even though the target is a plain class. Gson
                        // accepts the resulting Type the same way.
                        myRecordDetailsBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<MyRecordDetailsBean>() {
                        }.getType());
                        // Read before initData runs, because initData compares it with the start
                        // time.
                        server_time = jsonObject.optString("server_time");
                        //是否已经关注了
                        if (myRecordDetailsBean.getIsAttention().equals("1")) {
                            //已经关注
                            team_follow_iv.setImageResource(R.drawable.attention_already_selector);
                        } else {
                            //未关注
                            team_follow_iv.setImageResource(R.drawable.attention_selector);
                        }
                        // Called only after both the bean and server_time have been set, which
                        // initData needs.
                        initData();
                    }
                } catch (JSONException e) {
                    // Only JSON parse errors are caught here; they are just logged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消关注该排位赛
     */
    private void cancelAttention() {
        // The dialog blocks further taps until this request finishes.
        showProgressDialog("请稍后");
        // Sends the same "3" argument and match id as attention, so the two calls are a matching
        // pair.
        UserService.cancelAttention(context, "3", qualifying_id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(context, "已取消关注");
                        // A re-fetch instead of a local flag change, so isAttention and the icon
                        // reflect the server's state.
                        qualifyingInfo();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }
        });

    }

    /**
     * 关注该排位赛
     */
    private void attention() {
        showProgressDialog("请稍后");
        // Mirrors cancelAttention; on success the re-fetch updates isAttention and the icon.
        UserService.attention(context, "3", qualifying_id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(context, "已关注");
                        // Re-fetching also rebuilds the rest of the screen from the new response.
                        qualifyingInfo();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Any event posted with this tag re-fetches the details. The message content does not affect
     * the result.
     */
    @Subscriber(tag = "updateRankingGameDetailsActivity")
    private void updateRankingGameDetailsActivity(String msg) {
        this.qualifyingInfo();
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen from another activity re-fetches the details, so status
        // changes made elsewhere, such as responding, show up here.
        super.onRestart();
        this.qualifyingInfo();
    }
}

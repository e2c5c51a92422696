/*
 * Shows the details of one race, found by the "race_id" string passed in the starting intent.
 * onCreate binds the views, starts one request through CompetitionService and registers the click
 * handlers. When the reply succeeds, Gson turns its "data" object into a RaceInfoBean kept in
 * raceInfoBean, and initRaceInfo copies it into the header, the venue panel, both lineups and a
 * post-match breakdown. Three tab icons switch between three panels, and only one panel is visible
 * after any tab click. The follow icon calls UserService and then fetches the race again, so the
 * icon and raceInfoBean always come from the server's latest reply rather than being flipped
 * locally.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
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
import com.garbenor.qiuchang.adpters.TeamMemberForBallRaceAdapter;
import com.garbenor.qiuchang.adpters.TeamScoreForBallRaceAdapter;
import com.garbenor.qiuchang.business.CompetitionService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.RaceInfoBean;
import com.garbenor.qiuchang.entitys.TeamScoreBean;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InnerListView;
import com.garbenor.qiuchang.views.RoundImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事详情
 */
public class BallRaceDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Texts showing each side's points with a "+" prefix. The bar below them is split in
     * proportion to the same two values.
     */
    private TextView has_response_left_zhandian_tv;//左侧战点
    private TextView has_response_right_zhandian_tv;//右侧战点
    private RoundCornerProgressBar has_response_zhandian_rcp;//战点进度条
    private TextView has_response_team_score_tv;//比分
    /**
     * Placeholder shown in place of team_signs_lv when the race has not started yet.
     */
    private RelativeLayout list_team_score_no;//队伍赛后简报数据不存在时显示的布局
    private RoundImageView has_response_left_team_logo_riv;//主队logo
    private TextView has_response_left_team_name_tv;//主队名称
    private ImageView has_response_left_team_color_iv;//主队球衣颜色
    private ImageView has_response_right_team_color_iv;//客队球衣颜色
    private ImageView left_star_level_iv;//主队星级
    private RoundImageView has_response_right_team_logo_riv;//客队logo
    private TextView has_response_right_team_name_tv;//客队名称
    private ImageView right_star_level_iv;//客队星级
    private ImageView rankinggame_details_brief_iv;//赛前简报
    private ImageView rankinggame_details_lineup_iv;//红蓝阵容
    private ImageView rankinggame_details_playpoint_iv;//赛后简报
    private RelativeLayout rankinggame_details_for_brief_rel;//赛前简报布局
    private RelativeLayout rankinggame_details_for_lineup_rel;//红蓝阵容布局
    private RelativeLayout rankinggame_details_for_playpoint_rel;//赛后简报布局
    private TextView rankinggame_details_ballpark;//球场
    private TextView rankinggame_details_address;//地址
    private TextView rankinggame_details_time;//时间
    private InnerListView home_team_lineup_lv;//主队阵容列表
    private InnerListView visiting_team_lineup_lv;//客队阵容列表
    private InnerListView team_signs_lv;//队伍赛后简报列表
    private ImageView team_follow_iv;//关注
    private ImageView title_back_img;//返回
    private TextView title_center_text;//标题
    private ImageView title_right_im;//分享

    /**
     * Built afresh on every successful load in initRaceInfo, so a refetch after follow or unfollow
     * replaces them.
     */
    private TeamMemberForBallRaceAdapter homeTeamMemberAdapter;//主队赛事成员适配器
    private TeamMemberForBallRaceAdapter guestTeamMemberAdapter;//客队赛事成员适配器
    private TeamScoreForBallRaceAdapter teamScoreAdapter;//球队评分详情适配器

    /**
     * Read once in initData and reused by the info request and by both follow calls.
     */
    private String race_id;//赛事ID

    /**
     * Null until the first successful info reply. onClick checks for this before reading the
     * follow state.
     */
    private RaceInfoBean raceInfoBean;


    /**
     * The order matters: initView must assign every view field before initData starts the request
     * whose callback writes into those views, and before initListener attaches handlers to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ball_race_details);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        //获取控件
        title_back_img= (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text= (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("赛事详情");
        title_right_im= (ImageView) findViewById(R.id.title_right_im);
        title_right_im.setImageResource(R.drawable.share_selector);

        has_response_left_team_logo_riv= (RoundImageView) findViewById(R.id.has_response_left_team_logo_riv);
        has_response_left_team_name_tv= (TextView) findViewById(R.id.has_response_left_team_name_tv);
        has_response_left_team_color_iv= (ImageView) findViewById(R.id.has_response_left_team_color_iv);
        left_star_level_iv= (ImageView) findViewById(R.id.left_star_level_iv);
        has_response_right_team_logo_riv= (RoundImageView) findViewById(R.id.has_response_right_team_logo_riv);
        has_response_right_team_name_tv= (TextView) findViewById(R.id.has_response_right_team_name_tv);
        has_response_right_team_color_iv= (ImageView) findViewById(R.id.has_response_right_team_color_iv);

        right_star_level_iv= (ImageView) findViewById(R.id.right_star_level_iv);
        has_response_team_score_tv= (TextView) findViewById(R.id.has_response_team_score_tv);
        has_response_left_zhandian_tv= (TextView) findViewById(R.id.has_response_left_zhandian_tv);
        has_response_right_zhandian_tv= (TextView) findViewById(R.id.has_response_right_zhandian_tv);
        has_response_zhandian_rcp= (RoundCornerProgressBar) findViewById(R.id.has_response_zhandian_rcp);

        team_follow_iv= (ImageView) findViewById(R.id.team_follow_iv);

        rankinggame_details_brief_iv= (ImageView) findViewById(R.id.rankinggame_details_brief_iv);
        // Marks the brief tab as the starting selection. The three panels keep their
        // layout-defined visibility until a tab is clicked.
        rankinggame_details_brief_iv.setSelected(true);
        rankinggame_details_lineup_iv= (ImageView) findViewById(R.id.rankinggame_details_lineup_iv);
        rankinggame_details_playpoint_iv= (ImageView) findViewById(R.id.rankinggame_details_playpoint_iv);
        rankinggame_details_for_brief_rel= (RelativeLayout) findViewById(R.id.rankinggame_details_for_brief_rel);
        rankinggame_details_for_lineup_rel= (RelativeLayout) findViewById(R.id.rankinggame_details_for_lineup_rel);
        rankinggame_details_for_playpoint_rel= (RelativeLayout) findViewById(R.id.rankinggame_details_for_playpoint_rel);


        rankinggame_details_ballpark= (TextView) findViewById(R.id.rankinggame_details_ballpark);
        rankinggame_details_address= (TextView) findViewById(R.id.rankinggame_details_address);
        rankinggame_details_time= (TextView) findViewById(R.id.rankinggame_details_time);

        home_team_lineup_lv= (InnerListView) findViewById(R.id.home_team_lineup_lv);
        visiting_team_lineup_lv= (InnerListView) findViewById(R.id.visiting_team_lineup_lv);
        team_signs_lv= (InnerListView) findViewById(R.id.team_signs_lv);
        list_team_score_no= (RelativeLayout) findViewById(R.id.list_team_score_no);

    }

    private void initData() {
        race_id=getIntent().getStringExtra("race_id");
        // The dialog is dismissed in both callbacks of getBallRaceInfo, whatever the outcome.
        showProgressDialog("请稍后");
        getBallRaceInfo();
    }

    private void initListener() {
        //设置监听
        title_back_img.setOnClickListener(this);
        title_right_im.setOnClickListener(this);
        rankinggame_details_brief_iv.setOnClickListener(this);
        rankinggame_details_lineup_iv.setOnClickListener(this);
        rankinggame_details_playpoint_iv.setOnClickListener(this);
        team_follow_iv.setOnClickListener(this);

    }

    /**
     * 赛事信息
     */
    private void getBallRaceInfo() {
        // The handler is created on the UI thread, so android-async-http posts its callbacks back
        // there, and the views can be updated directly inside them.
        CompetitionService.raceInfo(BallRaceDetailsActivity.this, race_id, "0", "1000", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showShortToast(context,throwable.toString());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {

                    JSONObject jsonObject=new JSONObject(s);
                    // optInt yields 0 when "code" is absent. Any value other than 200 is turned
                    // into a message by ConfigsForNetStatus and shown as a toast, and the screen
                    // is left unchanged.
                    int code=jsonObject.optInt("code");
                    if(code==200){
                        Gson gson=new Gson();
                        // The bean is stored in a field, not a local, because onClick later reads
                        // its follow flag.
                        raceInfoBean=gson.fromJson(jsonObject.optString("data"),new TypeToken<RaceInfoBean>(){}.getType());
                        // Only the exact string "1" counts as followed. Any other value shows the
                        // plain follow icon.
                        if(raceInfoBean.getIs_attention().equals("1")){
                            team_follow_iv.setImageResource(R.drawable.attention_already_selector);
                        }else {
                            team_follow_iv.setImageResource(R.drawable.attention_selector);
                        }
                        initRaceInfo();
                    }else {
                        ToastUtil.showShortToast(context,ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(context,e.toString());
                }finally {

                    dismissProgressDialog();
                }

            }
        });
    }

    /**
     * 赛事信息设置
     */
    private void initRaceInfo() {
        // Both teams are read with the HomeTeam type, so home and guest share the same getters.
        RaceInfoBean.Race race=raceInfoBean.getRace();
        RaceInfoBean.HomeTeam home_team=raceInfoBean.getHome_team();
        RaceInfoBean.HomeTeam guest_team=raceInfoBean.getGuest_team();
        ImageLoader.getInstance().displayImage(home_team.getLogo(),has_response_left_team_logo_riv);
        ImageLoader.getInstance().displayImage(guest_team.getLogo(),has_response_right_team_logo_riv);
        TeamStarLevelUitls.setStarLevelImg(left_star_level_iv,home_team.getSan_score(),false);
        TeamStarLevelUitls.setStarLevelImg(right_star_level_iv,guest_team.getSan_score(),false);
        has_response_left_team_name_tv.setText(home_team.getName());
        has_response_right_team_name_tv.setText(guest_team.getName());
        // Maps the home kit colour name to an icon. A name outside these eight leaves whatever
        // image the layout set. The guest side below uses the same mapping.
        if("red".equals(race.getHome_color())){
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
        }else if("green".equals(race.getHome_color())){
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
        }else if("pink".equals(race.getHome_color())){
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
        }else if("purple".equals(race.getHome_color())){
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
        }else if("white".equals(race.getHome_color())){
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
        }else if("yellow".equals(race.getHome_color())){
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
        }else if("blue".equals(race.getHome_color())){
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);
        }else if("orange".equals(race.getHome_color())){
            has_response_left_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);
        }
        if("red".equals(race.getGuest_color())){
            has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
        }else if("green".equals(race.getGuest_color())){
            has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
        }else if("pink".equals(race.getGuest_color())){
            has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
        }else if("purple".equals(race.getGuest_color())){
            has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
        }else if("white".equals(race.getGuest_color())){
            has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
        }else if("yellow".equals(race.getGuest_color())){
            has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
        }else if("blue".equals(race.getGuest_color())){
            has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);
        }else if("orange".equals(race.getGuest_color())){
            has_response_right_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);
        }

        // Both strings are parsed as long and compared directly, so the server start time and
        // TimeUtil.getTime() must use the same unit. A non-numeric value throws here, and nothing
        // in initRaceInfo catches it.
        long start_time_long=Long.parseLong(race.getStart_time());//比赛开始的时间
        long now_time_long=Long.parseLong(TimeUtil.getTime());//本机当前时间
        // Equal times count as started, so at the exact start moment the goals are shown and not
        // "VS".
        if(now_time_long>=start_time_long){//当前时间大于比赛开始时间，显示比分
            has_response_team_score_tv.setText(race.getHome_goal()+" : "+race.getGuest_goal());
        }else {//当前时间小于开赛时间，没开赛
            has_response_team_score_tv.setText("VS");
        }
        // The "+" is added as text whatever the value holds, so "12" shows as "+12".
        has_response_left_zhandian_tv.setText("+"+race.getHome_score());
        has_response_right_zhandian_tv.setText("+"+race.getGuest_score());
        // The bar's maximum is the sum of both sides' points, and its progress is the home share.
        // For example, home 30 and guest 10 give a maximum of 40 and a progress of 30, and the
        // secondary progress at 40 fills the remaining 10 for the guest. When both are 0 the bar
        // is left untouched, so a zero maximum is never set.
        float maxPro=Float.parseFloat(race.getHome_score())+Float.parseFloat(race.getGuest_score());
        if(maxPro!=0){
            has_response_zhandian_rcp.setMax(maxPro);
            has_response_zhandian_rcp.setProgress(Float.parseFloat(race.getHome_score()));
            has_response_zhandian_rcp.setSecondaryProgress(maxPro);
        }

        rankinggame_details_ballpark.setText(race.getVenue_name());
        rankinggame_details_address.setText(race.getVenue_address());
        // Formats the same start time as a short date, for example "24年05月01日".
        rankinggame_details_time.setText(TimeUtil.timeToStr(race.getStart_time(),"yy年MM月dd日"));

        // The home list is bound as received. The guest list is bound only when it is non-null;
        // otherwise that list view gets no adapter and stays empty.
        homeTeamMemberAdapter=new TeamMemberForBallRaceAdapter(this,home_team.getMembers());//主队
        home_team_lineup_lv.setAdapter(homeTeamMemberAdapter);
        if(guest_team.getMembers()!=null){
            guestTeamMemberAdapter=new TeamMemberForBallRaceAdapter(this,guest_team.getMembers());//客队
            visiting_team_lineup_lv.setAdapter(guestTeamMemberAdapter);
        }
        // Uses the same start check as the score text. The breakdown list and the placeholder are
        // mutually exclusive.
        if(now_time_long>=start_time_long){//当前时间大于开赛时间，赛事已开始
            team_signs_lv.setVisibility(View.VISIBLE);
            list_team_score_no.setVisibility(View.GONE);
            // The rows are built in this order: combined points, result, yellow cards, red cards,
            // hitting the referee, fighting. Each TeamScoreBean holds a label plus one home value
            // and one guest value.
            List<TeamScoreBean> teamScoreBeanList=new ArrayList<>();
            teamScoreBeanList.add(new TeamScoreBean("合算战点",Integer.parseInt(race.getHome_score()),Integer.parseInt(race.getGuest_score())));
            // The result row scores a draw as 5 and 5, and a win as 15 for the winner and 0 for
            // the loser. For example, goals 2 to 1 add "胜  赛果  负" with 15 and 0. The goal strings
            // are parsed again for each comparison.
            if(Integer.parseInt(race.getHome_goal())==Integer.parseInt(race.getGuest_goal())){//平
                teamScoreBeanList.add(new TeamScoreBean("平  赛果  平",5,5));
            }else if(Integer.parseInt(race.getHome_goal())>Integer.parseInt(race.getGuest_goal())){//胜
                teamScoreBeanList.add(new TeamScoreBean("胜  赛果  负",15,0));
            }else if(Integer.parseInt(race.getHome_goal())<Integer.parseInt(race.getGuest_goal())){//负
                teamScoreBeanList.add(new TeamScoreBean("负  赛果  胜",0,15));
            }
            // Each yellow card costs 1 and each red card costs 3. For example, 2 home yellows and
            // 1 guest red give -2 for home on the yellow row and -3 for guest on the red row.
            teamScoreBeanList.add(new TeamScoreBean(race.getHome_yellow_card()+"  黄牌  "+race.getGuest_yellow_card(),Integer.parseInt(race.getHome_yellow_card())*-1,Integer.parseInt(race.getGuest_yellow_card())*-1));
            teamScoreBeanList.add(new TeamScoreBean(race.getHome_red_card()+"  红牌  "+race.getGuest_red_card(),Integer.parseInt(race.getHome_red_card())*-3,Integer.parseInt(race.getGuest_red_card())*-3));
            int home_beat_referee=race.getHome_beat_referee();
            int guest_beat_referee=race.getGuest_beat_referee();
            // The flags are compared against 0 and 1 only. A flagged side loses its own
            // last_san_score, negated. Any other value combination adds no row, so the list then
            // has one row fewer.
            if(home_beat_referee==0&&guest_beat_referee==0){//否 否
                teamScoreBeanList.add(new TeamScoreBean("否  殴打裁判  否",0,0));
            }else if(home_beat_referee==1&&guest_beat_referee==1){//是 是
                teamScoreBeanList.add(new TeamScoreBean("是  殴打裁判  是",home_team.getLast_san_score()*-1,guest_team.getLast_san_score()*-1));
            }else if(home_beat_referee==1&&guest_beat_referee==0){//是 否
                teamScoreBeanList.add(new TeamScoreBean("是  殴打裁判  否",home_team.getLast_san_score()*-1,0));
            }else if(home_beat_referee==0&&guest_beat_referee==1){//否 是
                teamScoreBeanList.add(new TeamScoreBean("否  殴打裁判  是",0,guest_team.getLast_san_score()*-1));
            }
            int home_fighting=race.getHome_fighting();
            int guest_fighting=race.getGuest_fighting();
            // A flagged side gets a fixed -20. As with the referee row, only 0 and 1 values
            // produce a row.
            if(home_fighting==0&&guest_fighting==0){//否 否
                teamScoreBeanList.add(new TeamScoreBean("否  打架斗殴  否",0,0));
            }else if(home_fighting==1&&guest_fighting==1){
                teamScoreBeanList.add(new TeamScoreBean("是  打架斗殴  是",-20,-20));
            }else if(home_fighting==1&&guest_fighting==0){
                teamScoreBeanList.add(new TeamScoreBean("是  打架斗殴  否",-20,0));
            }else if(home_fighting==0&&guest_fighting==1){
                teamScoreBeanList.add(new TeamScoreBean("否  打架斗殴  是",0,-20));
            }
            teamScoreAdapter=new TeamScoreForBallRaceAdapter(this,teamScoreBeanList);
            team_signs_lv.setAdapter(teamScoreAdapter);

        }else {//赛事未开始
            // Before the start, the breakdown list is hidden and the placeholder layout is shown
            // instead.
            team_signs_lv.setVisibility(View.GONE);
            list_team_score_no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img://返回
                finish();
                break;
            case R.id.team_follow_iv://关注
                // A tap before the first successful load is ignored, because there is no follow
                // state to read yet.
                if(raceInfoBean==null){
                    break;
                }
                // Chooses the request from the last fetched state. The icon changes only after the
                // follow-up fetch returns.
                if(raceInfoBean.getIs_attention().equals("1")){
                    cancelAttention();
                }else {
                    attention();
                }
                break;
            // Each tab case selects its own icon, clears the other two, shows its panel and hides
            // the other two. Adding a tab means updating all three cases.
            case R.id.rankinggame_details_brief_iv:
                rankinggame_details_brief_iv.setSelected(true);
                rankinggame_details_lineup_iv.setSelected(false);
                rankinggame_details_playpoint_iv.setSelected(false);
                rankinggame_details_for_brief_rel.setVisibility(View.VISIBLE);
                rankinggame_details_for_lineup_rel.setVisibility(View.GONE);
                rankinggame_details_for_playpoint_rel.setVisibility(View.GONE);
                break;
            case R.id.rankinggame_details_lineup_iv:
                rankinggame_details_brief_iv.setSelected(false);
                rankinggame_details_lineup_iv.setSelected(true);
                rankinggame_details_playpoint_iv.setSelected(false);
                rankinggame_details_for_brief_rel.setVisibility(View.GONE);
                rankinggame_details_for_lineup_rel.setVisibility(View.VISIBLE);
                rankinggame_details_for_playpoint_rel.setVisibility(View.GONE);
                break;
            case R.id.rankinggame_details_playpoint_iv:
                rankinggame_details_brief_iv.setSelected(false);
                rankinggame_details_lineup_iv.setSelected(false);
                rankinggame_details_playpoint_iv.setSelected(true);
                rankinggame_details_for_brief_rel.setVisibility(View.GONE);
                rankinggame_details_for_lineup_rel.setVisibility(View.GONE);
                rankinggame_details_for_playpoint_rel.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 取消关注
     */
    private void cancelAttention(){
        showProgressDialog("请稍后");
        // On success this starts a fresh getBallRaceInfo, which updates raceInfoBean and the icon.
        // The finally block dismisses the dialog right away, so the refetch runs with no dialog
        // showing, and its own callbacks dismiss again harmlessly.
        UserService.cancelAttention(context, "4", race_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    int code=jsonObject.optInt("code");
                    if(code==200){
                        ToastUtil.showShortToast(context,"已取消关注");
                        getBallRaceInfo();
                    }else {
                        ToastUtil.showShortToast(context,ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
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

    /**
     * 关注
     */
    private void attention(){
        showProgressDialog("请稍后");
        // Mirrors cancelAttention with the follow call and a different toast. Success again
        // refetches the race to refresh the icon.
        UserService.attention(context, "4", race_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    int code=jsonObject.optInt("code");
                    if(code==200){
                        ToastUtil.showShortToast(context,"已关注");
                        getBallRaceInfo();
                    }else {
                        ToastUtil.showShortToast(context,ConfigsForNetStatus.getStatusInfoByStatusCode(code));

                    }
                } catch (Exception e) {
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
}

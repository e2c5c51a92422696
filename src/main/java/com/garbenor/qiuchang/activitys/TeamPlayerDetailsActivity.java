/*
 * Shows one player's profile. The "user_id" extra drives a user-info request, and its result fills
 * the stats, avatar, name, role and follow icon, then starts three lists: joined teams, qualifying
 * entries and races. getUserInfo runs once on creation and again after every successful follow or
 * unfollow, so initUserInfo can run several times on the same views and must be repeatable. Three
 * tab images switch which of three detail panels is visible. Item taps open detail screens by
 * indexing the same lists the adapters were built from.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.BallRaceAdapter;
import com.garbenor.qiuchang.adpters.MyTeamQualifyingAdaper;
import com.garbenor.qiuchang.adpters.PlayerSignAdapter;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.BallRaceBean;
import com.garbenor.qiuchang.entitys.MyTeamQualifyingBean;
import com.garbenor.qiuchang.entitys.UserInfoBean;
import com.garbenor.qiuchang.tools.Static;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InnerListView;
import com.garbenor.qiuchang.views.InnerScrollView;
import com.garbenor.qiuchang.views.RoundImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球员详情
 */
public class TeamPlayerDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout bottom_menu_ll;
    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView team_follow_iv;
    private ImageView team_invite_join_iv;
    private RelativeLayout team_invite_join_rel;
    private ImageView brief_iv;
    private ImageView rankinggame2_iv;
    private ImageView games_iv;
    private RelativeLayout player_details_for_brief_rel;
    private RelativeLayout player_details_for_rankinggame2_rel;
    private RelativeLayout player_details_for_games_rel;
    private InnerScrollView team_players_InnerScrollView;

    private TextView info_age_tv;
    private TextView info_height_tv;
    private TextView info_weight_tv;
    private TextView info_num_tv;
    private TextView info_position_tv;
    private TextView info_identity_tv;
    private RoundImageView info_avatar_riv;
    private TextView info_name_riv;

    private InnerListView team_signs_lv;
    private InnerListView rankinggame2_lv;
    private InnerListView games_lv;

    /**
     * Profile owner's id, read once from the launching intent; used for the user-info request,
     * both follow calls and the captain check.
     */
    private String user_id;
    /**
     * Stays null until the first code-200 user-info response; onClick relies on that to ignore
     * follow taps before loading.
     */
    private UserInfoBean userInfoBean;
    private List<UserInfoBean.JoinedTeam> joinedTeams;
    private int currentPageNumber = 1;
    private int currentMaxItems = 10;
    /**
     * Makes the extra bottom padding in initUserInfo apply only once, although that method can run
     * several times.
     */
    private boolean isFirst = true;
    private PlayerSignAdapter playerSignAdapter;
    /**
     * Holds the qualifying response; its getData() list backs both the adapter and the row-tap
     * lookup, keeping positions aligned.
     */
    private MyTeamQualifyingBean myTeamQualifying;
    private MyTeamQualifyingAdaper myTeamQualifyingAdaper;
    private BallRaceAdapter ballRaceAdapter;
    /**
     * Race list from getGames, shared by the adapter and the row-tap handler so a tapped position
     * maps to the same race.
     */
    private ArrayList<BallRaceBean> ballRaceBeens;
    /**
     * Team ids sent to the race request, rebuilt from joinedTeams on every initUserInfo run.
     */
    private ArrayList<String> teamIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData starts the request, because its async handler writes
        // straight into these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_player_details);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("球队成员");
        bottom_menu_ll = (LinearLayout) findViewById(R.id.bottom_menu_ll);
        team_invite_join_rel = (RelativeLayout) findViewById(R.id.team_invite_join_rel);
        team_invite_join_iv = (ImageView) findViewById(R.id.team_invite_join_iv);
        team_follow_iv = (ImageView) findViewById(R.id.team_follow_iv);
        team_players_InnerScrollView = (InnerScrollView) findViewById(R.id.team_players_InnerScrollView);
        info_age_tv = (TextView) findViewById(R.id.info_age_tv);
        info_height_tv = (TextView) findViewById(R.id.info_height_tv);
        info_weight_tv = (TextView) findViewById(R.id.info_weight_tv);
        info_num_tv = (TextView) findViewById(R.id.info_num_tv);
        info_position_tv = (TextView) findViewById(R.id.info_position_tv);
        info_avatar_riv = (RoundImageView) findViewById(R.id.info_avatar_riv);
        info_identity_tv = (TextView) findViewById(R.id.info_identity_tv);
        info_name_riv = (TextView) findViewById(R.id.info_name_riv);
        brief_iv = (ImageView) findViewById(R.id.brief_iv);
        // The brief tab starts selected; onClick then keeps exactly one of the three tabs selected
        // at a time.
        brief_iv.setSelected(true);
        rankinggame2_iv = (ImageView) findViewById(R.id.rankinggame2_iv);
        games_iv = (ImageView) findViewById(R.id.games_iv);
        player_details_for_brief_rel = (RelativeLayout) findViewById(R.id.player_details_for_brief_rel);
        player_details_for_rankinggame2_rel = (RelativeLayout) findViewById(R.id.player_details_for_rankinggame2_rel);
        player_details_for_games_rel = (RelativeLayout) findViewById(R.id.player_details_for_games_rel);
        team_signs_lv = (InnerListView) findViewById(R.id.team_signs_lv);
        rankinggame2_lv = (InnerListView) findViewById(R.id.rankinggame2_lv);
        games_lv = (InnerListView) findViewById(R.id.games_lv);
    }

    private void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and the null is passed on
        // unchanged.
        user_id = intent.getStringExtra("user_id");

        // getUserInfo dismisses this dialog in its success finally block and in its failure
        // callback.
        showProgressDialog("请稍后");
        getUserInfo();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        brief_iv.setOnClickListener(this);
        rankinggame2_iv.setOnClickListener(this);
        games_iv.setOnClickListener(this);
        team_invite_join_iv.setOnClickListener(this);
        team_follow_iv.setOnClickListener(this);

        // Tapping a joined-team row opens that team's details, passing its id under
        // "ball_team_id".
        team_signs_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundleToTeamDetails = new Bundle();
                // Position indexes joinedTeams directly, which is the same list handed to
                // PlayerSignAdapter, so rows and teams line up one to one.
                bundleToTeamDetails.putString("ball_team_id", joinedTeams.get(position).getBall_team_id());
                openActivity(TeamDetailsActivity.class, bundleToTeamDetails);

            }
        });

        rankinggame2_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intentToRankingGameDetails = new Intent(
                        TeamPlayerDetailsActivity.this, RankingGameDetailsActivity.class);
                // Rows come from myTeamQualifying.getData(); rows exist only after userQualifying
                // set the adapter, so the bean is loaded by the time a tap arrives.
                intentToRankingGameDetails.putExtra("Qualifying_id",myTeamQualifying.getData().get(position).getQualifying_id());
                startActivity(intentToRankingGameDetails);


            }
        });


        games_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intentToBallRaceDetails = new Intent(TeamPlayerDetailsActivity.this,
                        BallRaceDetailsActivity.class);
                // The race id is taken from ballRaceBeens at the tapped position and sent under
                // the "race_id" key.
                intentToBallRaceDetails.putExtra("race_id", ballRaceBeens.get(position).getRace_id());
                startActivity(intentToBallRaceDetails);

            }
        });

    }

    private void getUserInfo() {
        // On code 200 the "data" member is parsed into userInfoBean and drawn. Any other code is
        // turned into a message by ConfigsForNetStatus. Parse or drawing exceptions become a toast
        // instead of a crash.
        UserService.userInfo(context, user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        userInfoBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<UserInfoBean>() {
                        }.getType());

                        initUserInfo();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {

                    // The finally block closes the dialog on every success path, including when
                    // initUserInfo throws partway through drawing.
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

    private void initUserInfo() {
        // The menu is shown first and hidden again further down when the profile belongs to the
        // logged-in user.
        bottom_menu_ll.setVisibility(View.VISIBLE);
        UserInfoBean.User user = userInfoBean.getUser();
        joinedTeams = userInfoBean.getJoinedTeam();

        // Each stat falls back to "--" on null or empty; for example an age of "23" shows "年龄
        // 23岁", and height and weight get "cm" and "kg" the same way.
        String age = user.getAge();
        if (null == age || age.length() == 0) {
            info_age_tv.setText("年龄 --");
        } else {
            info_age_tv.setText("年龄 " + age + "岁");
        }
        String height = user.getHeight();
        if (null == height || height.length() == 0) {
            info_height_tv.setText("身高 --");
        } else {
            info_height_tv.setText("身高 " + height + "cm");
        }
        String weight = user.getWeight();
        if (null == weight || weight.length() == 0) {
            info_weight_tv.setText("体重 --");
        } else {
            info_weight_tv.setText("体重 " + weight + "kg");
        }

        // 取第一个填写了背号和位置的球队
        for (int i = 0; i < joinedTeams.size(); i++) {
            UserInfoBean.JoinedTeam joinedTeam = joinedTeams.get(i);
            // A team is skipped when its clubnumber is "0" or its position is exactly ""; a null
            // position passes this check and is shown as "--" below. With teams [clubnumber "0"]
            // and [clubnumber "7", position "PG"], the display is "背号 7" and "位置 PG". If no team
            // passes, both views keep their earlier text.
            if ("0".equals(joinedTeam.getClubnumber())
                    || "".equals(joinedTeam.getPosition())) {
                continue;
            }
            String clubnumber = joinedTeam.getClubnumber();
            if (null == clubnumber || clubnumber.length() == 0) {
                clubnumber = "--";
            }

            info_num_tv.setText("背号 " + clubnumber);
            String position = joinedTeam.getPosition();
            if (null == position || position.length() == 0) {
                position = "--";
            }
            info_position_tv.setText("位置 " + position);
            break;

        }
        // The avatar URL is loaded into the round image view through PicUtil, with
        // Static.ICON_QIUYUAN as the extra argument.
        PicUtil.displayImage(
                user.getAvatar(),
                info_avatar_riv,
                Static.ICON_QIUYUAN);

        // The role defaults to 队员 and changes to 队长 when any joined team's uid equals user_id; the
        // "" + concatenation compares a null user_id as the text "null".
        info_identity_tv.setText("队员");

        for (int i = 0; i < joinedTeams.size(); i++) {
            UserInfoBean.JoinedTeam joinedTeam = joinedTeams.get(i);
            if (joinedTeam.getUid().equals("" + user_id)) {
                info_identity_tv.setText("队长");
                break;
            }
        }

        String nickname = user.getNickname();
        if (null == nickname || nickname.length() == 0) {
            info_name_riv.setText("--");
        } else {
            info_name_riv.setText(nickname);
        }

        // The icon follows the server flag; "1" shows the already-following selector, and any
        // other value shows the plain follow selector.
        if (userInfoBean.getIsAttention().equals("1")) {
            team_follow_iv.setImageResource(R.drawable.attention_already_selector);
        } else {
            team_follow_iv.setImageResource(R.drawable.attention_selector);
        }

        // The invite row is hidden whenever user info is drawn.
        team_invite_join_rel.setVisibility(View.GONE);

        // 查看自己时隐藏底部菜单
        if (LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id().equals(user.getUser_id())) {
            bottom_menu_ll.setVisibility(View.GONE);
            // Without the flag, each run would add another 40dp. At a density of 3, dp2px(40) adds
            // 120px to the existing bottom padding.
            if (isFirst) {
                isFirst = false;
                team_players_InnerScrollView.setPadding(
                        team_players_InnerScrollView.getPaddingLeft(),
                        team_players_InnerScrollView.getPaddingTop(),
                        team_players_InnerScrollView.getPaddingRight(),
                        team_players_InnerScrollView.getPaddingBottom() + dp2px(40)
                );
            }
        }

        // Clearing first keeps repeated runs from appending duplicate ids to the race request.
        teamIdList.clear();
        for (int i = 0; i <joinedTeams.size() ; i++) {
            teamIdList.add(joinedTeams.get(i).getBall_team_id());
        }

        // These start only after joinedTeams and teamIdList are set. The team list is filled at
        // once. The qualifying and race requests run concurrently and may finish in either order,
        // each filling only its own list.
        getPlayerSigns();
        userQualifying();
        getGames();


    }

    private void getGames() {
        // Sends the joined team ids with the fixed strings "0" and "1000"; the handler acts only
        // on a code-200 body.
        UserService.userRaces(this,teamIdList,"0","1000",new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // The "data" array is parsed into a list of BallRaceBean, and the adapter
                        // is replaced with one built on it. Other codes and transport failures
                        // leave the previous list in place.
                        ballRaceBeens = new Gson().fromJson(jsonObject.optString("data"),
                                new TypeToken<List<BallRaceBean>>(){}.getType());
                        ballRaceAdapter = new BallRaceAdapter(context, ballRaceBeens);
                        games_lv.setAdapter(ballRaceAdapter);
                    }


                } catch (JSONException e) {
                    // Only a JSONException from reading the body is caught here; it is printed
                    // rather than shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Converts dp to pixels with the screen density and drops the fraction when casting to int;
     * for example 40dp at density 2.75 gives 110px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());

    }

    /**
     * No request is made here; the adapter is built directly from joinedTeams, which initUserInfo
     * has just set.
     */
    private void getPlayerSigns() {

        playerSignAdapter = new PlayerSignAdapter(context, joinedTeams);
        team_signs_lv.setAdapter(playerSignAdapter);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id.
        switch (v.getId()) {
            case R.id.team_follow_iv://关注或取消关注
                // The follow state is never flipped locally. Both calls refetch user info on
                // success, which redraws the icon from the server's flag. Before the first load,
                // userInfoBean is still null and the tap is ignored.
                if (userInfoBean == null) {
                    break;
                }
                if (userInfoBean.getIsAttention().equals("1")) {
                    cancelAttention();
                } else {
                    attention();
                }
                break;
            // Each tab case selects its own image, deselects the other two, and shows only its
            // matching panel. Any new tab must update all three cases the same way.
            case R.id.brief_iv:
                brief_iv.setSelected(true);
                rankinggame2_iv.setSelected(false);
                games_iv.setSelected(false);
                player_details_for_brief_rel.setVisibility(View.VISIBLE);
                player_details_for_rankinggame2_rel.setVisibility(View.GONE);
                player_details_for_games_rel.setVisibility(View.GONE);
                break;
            case R.id.title_back_img:
                finish();
                break;
            case R.id.rankinggame2_iv:
                brief_iv.setSelected(false);
                rankinggame2_iv.setSelected(true);
                games_iv.setSelected(false);
                player_details_for_brief_rel.setVisibility(View.GONE);
                player_details_for_rankinggame2_rel.setVisibility(View.VISIBLE);
                player_details_for_games_rel.setVisibility(View.GONE);
                break;
            case R.id.games_iv:
                brief_iv.setSelected(false);
                rankinggame2_iv.setSelected(false);
                games_iv.setSelected(true);
                player_details_for_brief_rel.setVisibility(View.GONE);
                player_details_for_rankinggame2_rel.setVisibility(View.GONE);
                player_details_for_games_rel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Sends "2" with user_id. On code 200 it toasts and refetches user info, and the icon is
     * redrawn from the server's answer. The finally block dismisses the dialog as soon as that
     * refetch has been started, so the refetch itself runs without a visible dialog.
     */
    private void cancelAttention() {
        showProgressDialog("请稍后");
        UserService.cancelAttention(context, "2", user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(context, "已取消关注");
                        getUserInfo();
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

    /**
     * Mirrors cancelAttention with the follow call and the same "2" and user_id arguments, so both
     * paths redraw the icon only from the refetched flag.
     */
    private void attention() {
        showProgressDialog("请稍后");
        UserService.attention(context, "2", user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(context, "已关注");
                        getUserInfo();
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

    /**
     * Requests qualifying entries for every joined team; each ball_team_id must be numeric text,
     * since Integer.parseInt throws on anything else.
     */
    private void userQualifying() {
        ArrayList<Integer> teamIDs = new ArrayList<>();

        for (int i = 0; i < joinedTeams.size(); i++) {
            teamIDs.add(Integer.parseInt(joinedTeams.get(i).getBall_team_id()));
        }
        teamIDs.toString();
        // Passes the integer team ids with the fixed strings "0" and "10"; only a code-200
        // response is used.
        UserService.userQualifying(this, teamIDs, "0", "10", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // The "data" member is parsed into MyTeamQualifyingBean, and its getData()
                        // list backs the new adapter. Non-200 codes and failures leave the list
                        // unchanged.
                        myTeamQualifying = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<MyTeamQualifyingBean>() {
                        }.getType());
                        myTeamQualifyingAdaper = new MyTeamQualifyingAdaper(context, myTeamQualifying.getData());
                        rankinggame2_lv.setAdapter(myTeamQualifyingAdaper);
                    }


                } catch (JSONException e) {
                    // As in getGames, only a JSONException is caught and printed; no toast is
                    // shown for this list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }
}

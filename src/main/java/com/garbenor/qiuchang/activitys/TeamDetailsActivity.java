/*
 * Shows one team's detail screen: it reads a team id from the launching Intent, requests the team
 * record, its ranking games and its matches, and fills a brief tab plus two list tabs. getTeamInfo
 * parses the record into teamDetailBean, and initBriefs works out the viewer's role (owner,
 * leader, member or outsider) and renders the header, stats, album thumbnails, up to eight member
 * tiles, the latest notice and the latest activity. The region name is read from a bundled JSON
 * asset on a worker thread and handed back to the main thread through a Handler. onClick and the
 * two popup menus branch on the role flags to share, manage, join or quit, follow, add hot points
 * or comment. Server actions that change team state re-run getTeamInfo, which rebuilds the view
 * and the flags, and several also post EventBus tags so other screens reload.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.BallRaceAdapter;
import com.garbenor.qiuchang.adpters.RankingGameAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.business.QualifyingService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.AddressBean;
import com.garbenor.qiuchang.entitys.BallRaceBean;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.RankingGameBean;
import com.garbenor.qiuchang.entitys.TeamDetailBean;
import com.garbenor.qiuchang.entitys.TeamDetailBean.BallTeam.Member;
import com.garbenor.qiuchang.entitys.TeamDetailBean.BallTeamImg;
import com.garbenor.qiuchang.entitys.TeamDetailBean.BallTeamNotice;
import com.garbenor.qiuchang.tools.Static;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InnerListView;
import com.garbenor.qiuchang.views.InnerScrollView;
import com.garbenor.qiuchang.views.InvitePlayersPopupWindow;
import com.garbenor.qiuchang.views.RoundImageView;
import com.garbenor.qiuchang.views.ShareSportsPopupWindow;
import com.garbenor.qiuchang.views.TeamDeTailsMoreMenuWindow;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Role state lives in hasJoined, isLeader and isMyReam; initBriefs clears and recomputes the first
 * two on every load and sets isMyReam when the viewer owns the team, and onClick, the more menu
 * and the member and activity buttons read them to decide what the viewer may do.
 */
public class TeamDetailsActivity extends BaseActivity implements
		OnClickListener {
	private ImageView title_back_img;
	private TextView title_center_text;
	private ImageView title_right_im;
	private ImageView brief_iv;
	private ImageView rankinggame2_iv;
	private ImageView games_iv;
	private RelativeLayout team_details_for_brief_rel;
	private RelativeLayout team_details_for_rankinggame2_rel;
	private RelativeLayout team_details_for_games_rel;
	/**
	 * Page number handed to getRankingGames when the screen starts; it begins at 1.
	 */
	private int currentPageNumber = 1;
	private int currentMaxItems = 6;
	private ImageView know_more_for_album_iv;
	private ImageView know_more_for_player_iv;
	private ImageView know_more_for_activity_iv;
	private ImageView know_more_for_notice_iv;
	private InnerListView rankinggame2_lv;
	private InnerListView games_lv;
	/**
	 * Turns the right title icon from 0 to 45 degrees about its own centre; its 300 ms duration is
	 * set in initData, and it plays when the owner or a leader opens the more menu.
	 */
	private RotateAnimation raForOpen = new RotateAnimation(0, 45,
			RotateAnimation.RELATIVE_TO_SELF, 0.5f,
			RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	/**
	 * Mirror rotation from 0 to -45 degrees about the same centre, also given 300 ms in initData.
	 */
	private RotateAnimation raForClose = new RotateAnimation(0, -45,
			RotateAnimation.RELATIVE_TO_SELF, 0.5f,
			RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	private ImageView team_join_iv;
	private ImageView add_hot_point_iv;
	private ImageView follow_iv;
	private TextView my_team_identity_tv;

	/**
	 * Last team record parsed from the info request; it stays null until the first successful
	 * response and is replaced on every refresh, and nearly every click handler reads it.
	 */
	private TeamDetailBean teamDetailBean;

	private ShareSportsPopupWindow shareSportsPopupWindow;

	private RoundImageView team_logo_riv, team_notice_avatar_riv;
	private ImageView team_img_0_iv, team_img_1_iv, team_img_2_iv,
			team_img_3_iv;
	/**
	 * Album entries of the loaded record; the thumbnail listeners read its size at click time, not
	 * at bind time.
	 */
	private List<BallTeamImg> ball_team_img;
	/**
	 * Every album URL followed by a comma, rebuilt in initTeamImgs and passed as the imgs extra to
	 * ViewPagerActivity; two images give "u0,u1,".
	 */
	private StringBuffer stringBuffer;
	/**
	 * Ranking games of the team; the adapter and the item click listener both use this list, so a
	 * list position maps straight to an index here.
	 */
	private ArrayList<RankingGameBean> rankingGameForTeamBeens;
	private RankingGameAdapter rankingGameForTeamAdapter;
	private ArrayList<BallRaceBean> ballRaceBeens;
	private BallRaceAdapter ballRaceAdapter;
	private TextView team_player_num_tv, team_age_tv, team_height_tv,
			team_weight_tv, team_war_point_tv, team_hot_point_tv,
			team_win_rate_tv, team_ranking_tv;
	private TextView my_team_name_tv, team_address_tv;
	/**
	 * Region tree parsed from the region.json asset on a worker thread; initAddress reads it on
	 * the main thread after the Handler message arrives.
	 */
	private ArrayList<AddressBean> addressBeens;
	
	private RoundImageView player_avatar_0_riv, player_avatar_1_riv,
			player_avatar_2_riv, player_avatar_3_riv;
	private TextView player_number_0_tv, player_name_0_tv, player_number_1_tv,
			 player_name_1_tv, player_number_2_tv,player_name_2_tv,
			player_number_3_tv, player_name_3_tv;
	private LinearLayout team_player_0_7_ll, team_player_0_3_ll,
			team_player_4_7_ll;
	// 第一个
	private LinearLayout team_player_0_ll;
	private RoundImageView player_avatar_4_riv, player_avatar_5_riv,
			player_avatar_6_riv, player_avatar_7_riv;
	private TextView player_name_4_tv, player_number_4_tv, player_name_5_tv,
			player_number_5_tv, player_name_6_tv, player_number_6_tv,
			player_name_7_tv, player_number_7_tv;
	private LinearLayout team_player_1_ll, team_player_2_ll,
			team_player_3_ll, team_player_4_ll, team_player_5_ll,
			team_player_6_ll, team_player_7_ll;

	private TextView team_activity_date_tv, team_activity_content_tv,
			team_activity_address_tv;
	private LinearLayout team_notice_ll, team_activitiy_ll, bottom_menu_ll;
	private TextView team_notice_nickname_tv, team_notice_identity_tv,
			team_notice_date_tv, team_notice_content_tv;
	private ImageView team_notice_message_iv, star_level_iv;

	/**
	 * Team id from the ball_team_id Intent extra; the three start-up requests, the more-menu items
	 * and dissolveBallTeam use it directly, while most other actions take the id from
	 * teamDetailBean instead.
	 */
	private String ball_team_id;
	private InvitePlayersPopupWindow invitePlayersPopupWindow;
	/**
	 * True when the viewer belongs to the team, the owner included; it chooses quit versus join on
	 * team_join_iv and gates the activity list.
	 */
	private boolean hasJoined;
	/**
	 * Set when the logged-in user id equals the team's uid; it opens the more menu, player
	 * management and the owner-only menu items.
	 */
	private boolean isMyReam = false;
	private boolean is_verify = false;
	private boolean isFirst = true;
	private RelativeLayout no_team_img_rel;
	private TeamDeTailsMoreMenuWindow teamDeTailsMoreMenuWindow;
	private AlertDialog alertDialog;
	/**
	 * True when the viewer's member entry has the leader type; it opens the more menu and player
	 * management but not the owner-only items.
	 */
	private boolean isLeader = false;
	private RelativeLayout team_join_rel,add_hot_point_rel;
	
	private InnerScrollView team_details_InnerScrollView;


	/**
	 * Views are looked up and bound before initData starts the requests whose callbacks write into
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_details);
		initView();
		initData();
		initListener();

	}

	/**
	 * Binds the views and sets fixed title state: back arrow, centre title, share icon on the
	 * right, and the brief tab icon preselected to match the brief panel shown first.
	 */
	private void initView() {
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("球队详情");
		title_right_im = (ImageView) findViewById(R.id.title_right_im);
		title_right_im.setVisibility(View.VISIBLE);
		title_right_im.setImageResource(R.drawable.share_selector);
		brief_iv = (ImageView) findViewById(R.id.brief_iv);
		brief_iv.setSelected(true);
		rankinggame2_iv = (ImageView) findViewById(R.id.rankinggame2_iv);
		games_iv = (ImageView) findViewById(R.id.games_iv);
		team_details_for_brief_rel = (RelativeLayout) findViewById(R.id.team_details_for_brief_rel);
		team_details_for_rankinggame2_rel = (RelativeLayout) findViewById(R.id.team_details_for_rankinggame2_rel);
		team_details_for_games_rel = (RelativeLayout) findViewById(R.id.team_details_for_games_rel);
		team_activitiy_ll = (LinearLayout) findViewById(R.id.team_activitiy_ll);
		know_more_for_album_iv = (ImageView) findViewById(R.id.know_more_for_album_iv);
		know_more_for_player_iv = (ImageView) findViewById(R.id.know_more_for_player_iv);
		know_more_for_activity_iv = (ImageView) findViewById(R.id.know_more_for_activity_iv);
		know_more_for_notice_iv = (ImageView) findViewById(R.id.know_more_for_notice_iv);
		rankinggame2_lv = (InnerListView) findViewById(R.id.rankinggame2_lv);
		games_lv = (InnerListView) findViewById(R.id.games_lv);

		team_join_iv = (ImageView) findViewById(R.id.team_join_iv);
		add_hot_point_iv = (ImageView) findViewById(R.id.add_hot_point_iv);

		team_logo_riv = (RoundImageView) findViewById(R.id.team_logo_riv);
		team_player_num_tv = (TextView) findViewById(R.id.team_player_num_tv);
		team_age_tv = (TextView) findViewById(R.id.team_age_tv);
		team_height_tv = (TextView) findViewById(R.id.team_height_tv);
		team_weight_tv = (TextView) findViewById(R.id.team_weight_tv);
		team_war_point_tv = (TextView) findViewById(R.id.team_war_point_tv);
		team_hot_point_tv = (TextView) findViewById(R.id.team_hot_point_tv);
		team_win_rate_tv = (TextView) findViewById(R.id.team_win_rate_tv);
		team_ranking_tv = (TextView) findViewById(R.id.team_ranking_tv);
		my_team_identity_tv = (TextView) findViewById(R.id.my_team_identity_tv);
		my_team_name_tv = (TextView) findViewById(R.id.my_team_name_tv);
		star_level_iv = (ImageView) findViewById(R.id.star_level_iv);
		follow_iv = (ImageView) findViewById(R.id.follow_iv);
		// 球队相册
		team_img_0_iv = (ImageView) findViewById(R.id.team_img_0_iv);
		team_img_1_iv = (ImageView) findViewById(R.id.team_img_1_iv);
		team_img_2_iv = (ImageView) findViewById(R.id.team_img_2_iv);
		team_img_3_iv = (ImageView) findViewById(R.id.team_img_3_iv);
		no_team_img_rel = (RelativeLayout) findViewById(R.id.no_team_img_rel);
		// 球队简介
		team_address_tv = (TextView) findViewById(R.id.team_address_tv);

		// The member grid views are bound in their own method, initPlayersView.
		initPlayersView();

		// 球队活动
		team_activity_date_tv = (TextView) findViewById(R.id.team_activity_date_tv);
		team_activity_content_tv = (TextView) findViewById(R.id.team_activity_content_tv);
		team_activity_address_tv = (TextView) findViewById(R.id.team_activity_address_tv);
		// 球队公告
		team_notice_ll = (LinearLayout) findViewById(R.id.team_notice_ll);
		team_notice_avatar_riv = (RoundImageView) findViewById(R.id.team_notice_avatar_riv);
		team_notice_nickname_tv = (TextView) findViewById(R.id.team_notice_nickname_tv);
		team_notice_identity_tv = (TextView) findViewById(R.id.team_notice_identity_tv);
		team_notice_date_tv = (TextView) findViewById(R.id.team_notice_date_tv);
		team_notice_content_tv = (TextView) findViewById(R.id.team_notice_content_tv);
		team_notice_message_iv = (ImageView) findViewById(R.id.team_notice_message_iv);
		bottom_menu_ll = (LinearLayout) findViewById(R.id.bottom_menu_ll);
		
		team_join_rel = (RelativeLayout) findViewById(R.id.team_join_rel);
		add_hot_point_rel = (RelativeLayout) findViewById(R.id.add_hot_point_rel);
		
		team_details_InnerScrollView = (InnerScrollView) findViewById(R.id.team_details_InnerScrollView);
		
	}

	/**
	 * Reads the team id before the three requests that need it; the two list requests run
	 * alongside the info request and never touch the progress dialog.
	 */
	private void initData() {
		ball_team_id = getIntent().getStringExtra("ball_team_id");
		// The dialog opened here is closed by getTeamInfo's callbacks or by the address Handler,
		// whichever runs first.
		showProgressDialog("请稍后");
		getTeamInfo();
		getRankingGames(currentPageNumber, true);
		getGames();
		
		// Durations are set once here, before any click can start either animation.
		raForOpen.setDuration(300);
		raForClose.setDuration(300);
	}

	/**
	 * All fixed controls route into onClick; member tiles and album thumbnails get their own
	 * listeners later, in initTeamMembers and initTeamImgs, because those depend on the loaded
	 * record.
	 */
	private void initListener() {
		title_back_img.setOnClickListener(this);
		title_right_im.setOnClickListener(this);
		follow_iv.setOnClickListener(this);
		brief_iv.setOnClickListener(this);
		rankinggame2_iv.setOnClickListener(this);
		games_iv.setOnClickListener(this);
		team_activitiy_ll.setOnClickListener(this);
		team_notice_ll.setOnClickListener(this);
		know_more_for_album_iv.setOnClickListener(this);
		know_more_for_player_iv.setOnClickListener(this);
		know_more_for_activity_iv.setOnClickListener(this);
		know_more_for_notice_iv.setOnClickListener(this);
		team_notice_message_iv.setOnClickListener(this);

		team_join_iv.setOnClickListener(this);
		add_hot_point_iv.setOnClickListener(this);

		// Opens the picked ranking game, passing its qualifying id under the Qualifying_id key.
		rankinggame2_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentToTeamDetails = new Intent(TeamDetailsActivity.this,
						RankingGameDetailsActivity.class);
				intentToTeamDetails.putExtra("Qualifying_id",
						rankingGameForTeamBeens.get(position).getQualifying_id());
				startActivity(intentToTeamDetails);
			}
		});
		// Opens the picked match, passing its race_id.
		games_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentToBallRaceDetails = new Intent(TeamDetailsActivity.this,
						BallRaceDetailsActivity.class);
				intentToBallRaceDetails.putExtra("race_id",
						ballRaceBeens.get(position).getRace_id());
				startActivity(intentToBallRaceDetails);
			}
		});

	}

	/**
	 * Fetches the team record and rebuilds the whole brief tab from it. A 200 code parses data
	 * into teamDetailBean and runs initBriefs; any other code shows the status text that
	 * ConfigsForNetStatus maps it to. It also serves as the refresh step after follow, unfollow,
	 * hot points, quit and the updateTeamDetails event.
	 */
	private void getTeamInfo() {
		BallTeamService.ballTeamInfo(context, ball_team_id,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							// optInt gives 0 when the body has no code field, so such a body lands
							// in the error-toast branch.
							int code = jsonObject.optInt("code");
							if (code == 200) {
								// A NullPointerException here means the parse or initBriefs met a
								// missing part of the record; the screen treats that as a broken
								// or dissolved team and closes itself after the toast.
								try {
									teamDetailBean = new Gson()
											.fromJson(
													jsonObject.optString("data"),
													new TypeToken<TeamDetailBean>() {
													}.getType());
									initBriefs();
								}catch (NullPointerException e) {
									ToastUtil.showShortToast(context, "该球队信息异常或者球队已解散");
									finish();
								}
							} else {
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							dismissProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.showShortToast(context, throwable.toString());
						dismissProgressDialog();
					}
				});
	}

	/**
	 * 初始化简介
	 */
	private void initBriefs() {
		// Visibility is restored first so a refresh always starts from the non-owner layout; the
		// owner branch below hides the follow and join controls again.
		follow_iv.setVisibility(View.VISIBLE);
		team_join_rel.setVisibility(View.VISIBLE);
		my_team_identity_tv.setVisibility(View.VISIBLE);
		title_right_im.setImageResource(R.drawable.share_selector);
		String uid = teamDetailBean.getBall_team().getUid();
		String my_user_id = LoginUserInfoUtil.getLoginUserInfoBean(context)
				.getUser_id();
		// Both role flags are cleared before the scan so a refresh after quitting or a role change
		// does not keep stale values.
		hasJoined = false;
		isLeader = false;
		// Non-owner path: the member list is scanned for the viewer's id; the first match sets
		// hasJoined, and a member type equal to 领队 also sets isLeader and swaps the share icon for
		// the menu icon. The join button then shows exit or join art, the identity label is hidden
		// but keeps its space, and the follow icon is selected when is_attention is "1".
		if (!my_user_id.equals(uid)) {
			List<Member> members = teamDetailBean.getBall_team().getMembers();
			for (int i = 0; i < members.size(); i++) {
				if (my_user_id.equals(members.get(i).getUid())) {
					hasJoined = true;
					if(members.get(i).getType().equals("领队")){
						isLeader = true;
						title_right_im.setImageResource(R.mipmap.more_close_ic);
					}
					break;
				}

			}
			if (hasJoined) {
				team_join_iv.setImageResource(R.drawable.team_exit_selector);
			} else {
				team_join_iv.setImageResource(R.drawable.team_join_selector);
			}
			my_team_identity_tv.setVisibility(View.INVISIBLE);
			if (teamDetailBean.getIs_attention().equals("1")) {
				follow_iv.setSelected(true);
			} else {
				follow_iv.setSelected(false);
			}
		} else {
			// Owner path: the owner counts as joined, gets the menu icon, cannot follow or join,
			// and the identity label reads 我的球队.
			this.isMyReam = true;
			hasJoined = true;
			title_right_im.setImageResource(R.mipmap.more_close_ic);
			follow_iv.setVisibility(View.GONE);
			team_join_rel.setVisibility(View.GONE);
			my_team_identity_tv.setText("我的球队");
		}
		PicUtil.displayImage(teamDetailBean.getBall_team().getLogo(),
				team_logo_riv, Static.ICON_QIUDUIXIANGQING);
		team_player_num_tv.setText("人数 "
				+ teamDetailBean.getBall_team().getMembers().size() + "人");
		// Average age is cut to its first four characters, so "23.4567" shows as "23.4"; shorter
		// values such as "9" pass through unchanged.
		String avg_age = teamDetailBean.getBall_team().getAvg_age();
		if (avg_age.length() >= 4) {
			avg_age = avg_age.substring(0, 4);
		}
		team_age_tv.setText("均龄 " + avg_age + "岁");

		// Height and weight are parsed as doubles and shown with one decimal, so "175.26" becomes
		// 175.3; String.format uses the default locale, so the decimal mark follows it. Null or
		// empty shows --.
		String avg_height = teamDetailBean.getBall_team().getAvg_height();
		if (avg_height == null || avg_height.length() == 0) {
			team_height_tv.setText("均高  --");
		} else {

			team_height_tv.setText("均高 "
					+ String.format("%.1f", Double.parseDouble(avg_height))
					+ "cm");
		}

		String avg_weight = teamDetailBean.getBall_team().getAvg_weight();
		if (avg_weight == null || avg_weight.length() == 0) {
			team_weight_tv.setText("均重  --");
		} else {
			team_weight_tv.setText("均重 "
					+ String.format("%.1f", Double.parseDouble(avg_weight))
					+ "kg");
		}
		team_war_point_tv.setText("战点 "
				+ teamDetailBean.getBall_team().getSan_score());
		team_hot_point_tv.setText("热点 "
				+ teamDetailBean.getBall_team().getHot_point());
		// Only a null win rate shows --; any other string, empty included, is shown with a %
		// suffix.
		String win_rate = teamDetailBean.getBall_team().getWin_rate();
		if (win_rate == null) {
			team_win_rate_tv.setText("胜率  --");
		} else {
			team_win_rate_tv.setText("胜率 " + win_rate + "%");
		}
		team_ranking_tv.setText("排名 "
				+ teamDetailBean.getBall_team().getRanking());
		my_team_name_tv.setText(teamDetailBean.getBall_team().getName());

		// is_verify mirrors whether the record's verify flag equals "1".
		if (teamDetailBean.getBall_team().getIs_verify().equals("1")) {
			is_verify = true;
		} else {
			is_verify = false;
		}
		// The star image is derived from the same san_score value shown as 战点 above.
		TeamStarLevelUitls.setStarLevelImg(star_level_iv, teamDetailBean
				.getBall_team().getSan_score(), true);
		// The sections are filled in this order; initTeamAddress returns at once and fills the
		// address later from its worker thread.
		initTeamImgs();
		initTeamAddress();
		initTeamMembers();
		initTeamNotices();
		initTeamActivity();
	}

	/**
	 * The latest activity, shown as a row of the activity list shows it; a team without one leaves the block empty.
	 */
	private void initTeamActivity() {
		// A null activity id is taken to mean no activity. Type "1" is labelled as a match-type
		// activity and anything else, null included, as non-match; the time is shown with a
		// two-digit year, month and day.
		TeamDetailBean.BallTeamActivity ball_team_activity = teamDetailBean.getBall_team_activity();
		if (ball_team_activity.getId() != null) {
			team_activity_date_tv.setText(TimeUtil.timeToStr(ball_team_activity.getActivity_time(), "yy年MM月dd日"));
			team_activity_content_tv.setText(ball_team_activity.getName() + ("1".equals(ball_team_activity.getType()) ? "(赛事类)" : "(非赛事类)"));
			team_activity_address_tv.setText(ball_team_activity.getAddr());
		}
	}

	/**
	 * Shows the latest notice, or hides the whole block when its user_id is null or empty. The
	 * author is labelled captain when the user_id equals the team's uid and member otherwise,
	 * whatever their member type.
	 */
	private void initTeamNotices() {
		team_notice_ll.setVisibility(View.VISIBLE);
		BallTeamNotice ball_team_notice = teamDetailBean.getBall_team_notice();
		if(ball_team_notice.getUser_id()==null||ball_team_notice.getUser_id().length()==0){
			team_notice_ll.setVisibility(View.GONE);
		}else{
			PicUtil.displayImage(ball_team_notice.getAvatar(),
					team_notice_avatar_riv, Static.ICON_QIUYUAN);
			team_notice_nickname_tv.setText(ball_team_notice.getNickname());
			String user_id = ball_team_notice.getUser_id();
			if (user_id.equals(teamDetailBean.getBall_team().getUid())) {
				team_notice_identity_tv
						.setBackgroundResource(R.drawable.player_captain_bg);
				team_notice_identity_tv.setText("队长");
			} else {
				team_notice_identity_tv
						.setBackgroundResource(R.drawable.player_member_bg);
				team_notice_identity_tv.setText("队员");
			}
			// The notice date is shown as two-digit year, month and day separated by dashes.
			team_notice_date_tv.setText(TimeUtil.timeToStr(
					ball_team_notice.getCreate_time(), "yy-MM-dd"));
			team_notice_content_tv.setText(ball_team_notice.getContent());
		}
		
		
		
	}

	/**
	 * Fills up to eight member tiles in list order. Every tile starts INVISIBLE, so after a
	 * refresh with fewer members the leftover tiles keep their grid space but show nothing. With 6
	 * members both rows show, tiles 0 to 5 are filled and 6 and 7 stay invisible; with 3 the
	 * second row is GONE; with 0 the whole grid is GONE.
	 */
	private void initTeamMembers() {
		team_player_0_ll.setVisibility(View.INVISIBLE);
		team_player_1_ll.setVisibility(View.INVISIBLE);
		team_player_2_ll.setVisibility(View.INVISIBLE);
		team_player_3_ll.setVisibility(View.INVISIBLE);
		team_player_4_ll.setVisibility(View.INVISIBLE);
		team_player_5_ll.setVisibility(View.INVISIBLE);
		team_player_6_ll.setVisibility(View.INVISIBLE);
		team_player_7_ll.setVisibility(View.INVISIBLE);

		List<Member> members = teamDetailBean.getBall_team().getMembers();
		int size = members.size();
		
		if (size == 0) {
			team_player_0_7_ll.setVisibility(View.GONE);
		} else {
			team_player_0_7_ll.setVisibility(View.VISIBLE);
			team_player_0_3_ll.setVisibility(View.VISIBLE);
			
			if (size > 4) {
				team_player_4_7_ll.setVisibility(View.VISIBLE);
			} else {
				team_player_4_7_ll.setVisibility(View.GONE);
			}
			// Each case binds avatar, nickname and "number号·position" text, stores the member uid
			// as the tile tag, and attaches a listener that opens TeamPlayerDetailsActivity with
			// that uid as user_id. The listener reads the tag when clicked, so a refresh that
			// rebinds the tile also changes whom it opens.
			for (int i = 0; i < size; i++) {
				Member member = members.get(i);
				switch (i) {
				case 0:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_0_riv, Static.ICON_QIUYUAN);
					player_name_0_tv.setText(member.getNickname());
					player_number_0_tv.setText(member.getClubnumber() + "号·"
							+ member.getPosition());
					team_player_0_ll.setVisibility(View.VISIBLE);
					team_player_0_ll.setTag(member.getUid());
					team_player_0_ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clicks act only while the tile is VISIBLE.
							if (team_player_0_ll.getVisibility() == View.VISIBLE) {
								Bundle bundleToTeamPlayerDetails = new Bundle();
								bundleToTeamPlayerDetails.putString("user_id",
										(String) team_player_0_ll.getTag());
								openActivity(TeamPlayerDetailsActivity.class,
										bundleToTeamPlayerDetails);
							}
						}
					});
					break;
				case 1:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_1_riv, Static.ICON_QIUYUAN);
					player_name_1_tv.setText(member.getNickname());
					player_number_1_tv.setText(member.getClubnumber() + "号·"
							+ member.getPosition());
					team_player_1_ll.setVisibility(View.VISIBLE);
					team_player_1_ll.setTag(member.getUid());
					team_player_1_ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (team_player_1_ll.getVisibility() == View.VISIBLE) {
								Bundle bundleToTeamPlayerDetails = new Bundle();
								bundleToTeamPlayerDetails.putString("user_id",
										(String) team_player_1_ll.getTag());
								openActivity(TeamPlayerDetailsActivity.class,
										bundleToTeamPlayerDetails);
							}
						}
					});
					break;
				case 2:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_2_riv, Static.ICON_QIUYUAN);
					player_name_2_tv.setText(member.getNickname());
					player_number_2_tv.setText(member.getClubnumber() + "号·"
							+ member.getPosition());
					team_player_2_ll.setVisibility(View.VISIBLE);
					team_player_2_ll.setTag(member.getUid());
					team_player_2_ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (team_player_2_ll.getVisibility() == View.VISIBLE) {
								Bundle bundleToTeamPlayerDetails = new Bundle();
								bundleToTeamPlayerDetails.putString("user_id",
										(String) team_player_2_ll.getTag());
								openActivity(TeamPlayerDetailsActivity.class,
										bundleToTeamPlayerDetails);
							}
						}
					});
					break;
				case 3:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_3_riv, Static.ICON_QIUYUAN);
					player_name_3_tv.setText(member.getNickname());
					player_number_3_tv.setText(member.getClubnumber() + "号·"
							+ member.getPosition());
					team_player_3_ll.setVisibility(View.VISIBLE);
					team_player_3_ll.setTag(member.getUid());
					team_player_3_ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (team_player_3_ll.getVisibility() == View.VISIBLE) {
								Bundle bundleToTeamPlayerDetails = new Bundle();
								bundleToTeamPlayerDetails.putString("user_id",
										(String) team_player_3_ll.getTag());
								openActivity(TeamPlayerDetailsActivity.class,
										bundleToTeamPlayerDetails);
							}
						}
					});
					break;
				case 4:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_4_riv, Static.ICON_QIUYUAN);
					player_name_4_tv.setText(member.getNickname());
					player_number_4_tv.setText(member.getClubnumber() + "号·"
							+ member.getPosition());
					team_player_4_ll.setVisibility(View.VISIBLE);
					team_player_4_ll.setTag(member.getUid());
					team_player_4_ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (team_player_4_ll.getVisibility() == View.VISIBLE) {
								Bundle bundleToTeamPlayerDetails = new Bundle();
								bundleToTeamPlayerDetails.putString("user_id",
										(String) team_player_4_ll.getTag());
								openActivity(TeamPlayerDetailsActivity.class,
										bundleToTeamPlayerDetails);
							}
						}
					});
					break;
				case 5:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_5_riv, Static.ICON_QIUYUAN);
					player_name_5_tv.setText(member.getNickname());
					player_number_5_tv.setText(member.getClubnumber() + "号·"
							+ member.getPosition());
					team_player_5_ll.setVisibility(View.VISIBLE);
					team_player_5_ll.setTag(member.getUid());
					team_player_5_ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (team_player_5_ll.getVisibility() == View.VISIBLE) {
								Bundle bundleToTeamPlayerDetails = new Bundle();
								bundleToTeamPlayerDetails.putString("user_id",
										(String) team_player_5_ll.getTag());
								openActivity(TeamPlayerDetailsActivity.class,
										bundleToTeamPlayerDetails);
							}
						}
					});
					break;
				case 6:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_6_riv, Static.ICON_QIUYUAN);
					player_name_6_tv.setText(member.getNickname());
					player_number_6_tv.setText(member.getClubnumber() + "号·"
							+ member.getPosition());
					team_player_6_ll.setVisibility(View.VISIBLE);
					team_player_6_ll.setTag(member.getUid());
					team_player_6_ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (team_player_6_ll.getVisibility() == View.VISIBLE) {
								Bundle bundleToTeamPlayerDetails = new Bundle();
								bundleToTeamPlayerDetails.putString("user_id",
										(String) team_player_6_ll.getTag());
								openActivity(TeamPlayerDetailsActivity.class,
										bundleToTeamPlayerDetails);
							}
						}
					});
					break;
				case 7:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_7_riv, Static.ICON_QIUYUAN);
					player_name_7_tv.setText(member.getNickname());
					player_number_7_tv.setText(member.getClubnumber() + "号·"
							+ member.getPosition());
					team_player_7_ll.setVisibility(View.VISIBLE);
					team_player_7_ll.setTag(member.getUid());
					team_player_7_ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (team_player_7_ll.getVisibility() == View.VISIBLE) {
								Bundle bundleToTeamPlayerDetails = new Bundle();
								bundleToTeamPlayerDetails.putString("user_id",
										(String) team_player_7_ll.getTag());
								openActivity(TeamPlayerDetailsActivity.class,
										bundleToTeamPlayerDetails);
							}
						}
					});
					break;

				default:
					break;
				}
				// Stops after index 7, so members beyond the eighth get no tile; the count label
				// set in initBriefs still reports the full list size.
				if (i == 7) {
					break;
				}
			}
		}
	}

	/**
	 * Shows up to four album thumbnails. With any images the placeholder hides, all four slots
	 * start INVISIBLE and slots are filled in order; with none, every slot is GONE and the
	 * placeholder shows.
	 */
	private void initTeamImgs() {
		ball_team_img = teamDetailBean.getBall_team_img();

		if (ball_team_img.size() != 0) {
			no_team_img_rel.setVisibility(View.GONE);
			team_img_0_iv.setVisibility(View.INVISIBLE);
			team_img_1_iv.setVisibility(View.INVISIBLE);
			team_img_2_iv.setVisibility(View.INVISIBLE);
			team_img_3_iv.setVisibility(View.INVISIBLE);
			String img_0_url = null, img_1_url = null, img_2_url = null, img_3_url = null;
			// The buffer is built from every image, not only the first four, so the pager receives
			// the whole album: three images give "a,b,c,".
			stringBuffer = new StringBuffer();

			for (int i = 0; i < ball_team_img.size(); i++) {
				stringBuffer.append(ball_team_img.get(i).getUrl() + ",");
			}

			// Each filled slot opens ViewPagerActivity at its own index; the listeners for slots 1
			// to 3 also check at click time that the current album still has that index.
			for (int i = 0; i < ball_team_img.size(); i++) {
				switch (i) {
				case 0:
					img_0_url = ball_team_img.get(i).getUrl();
					PicUtil.displayImage(img_0_url, team_img_0_iv);
					team_img_0_iv.setVisibility(View.VISIBLE);
					team_img_0_iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ball_team_img.size() > 0) {
							}
							Intent intentToViewPager = new Intent(
									context, ViewPagerActivity.class);
							intentToViewPager.putExtra("position", 0);
							intentToViewPager.putExtra("imgs",
									stringBuffer.toString());
							startActivity(intentToViewPager);
						}
					});
					break;
				case 1:
					img_1_url = ball_team_img.get(i).getUrl();
					PicUtil.displayImage(img_1_url, team_img_1_iv);
					team_img_1_iv.setVisibility(View.VISIBLE);
					team_img_1_iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ball_team_img.size() > 1) {
								Intent intentToViewPager = new Intent(
										context, ViewPagerActivity.class);
								intentToViewPager.putExtra("position", 1);
								intentToViewPager.putExtra("imgs",
										stringBuffer.toString());
								startActivity(intentToViewPager);
							}
						}
					});
					break;
				case 2:
					img_2_url = ball_team_img.get(i).getUrl();
					PicUtil.displayImage(img_2_url, team_img_2_iv);
					team_img_2_iv.setVisibility(View.VISIBLE);
					team_img_2_iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ball_team_img.size() > 2) {
								Intent intentToViewPager = new Intent(
										context, ViewPagerActivity.class);
								intentToViewPager.putExtra("position", 2);
								intentToViewPager.putExtra("imgs",
										stringBuffer.toString());
								startActivity(intentToViewPager);
							}
						}
					});
					break;
				case 3:
					img_3_url = ball_team_img.get(i).getUrl();
					PicUtil.displayImage(img_3_url, team_img_3_iv);
					team_img_3_iv.setVisibility(View.VISIBLE);
					team_img_3_iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ball_team_img.size() > 3) {
								Intent intentToViewPager = new Intent(
										context, ViewPagerActivity.class);
								intentToViewPager.putExtra("position", 3);
								intentToViewPager.putExtra("imgs",
										stringBuffer.toString());
								startActivity(intentToViewPager);
							}
						}
					});
					break;
				default:
					break;
				}
				// Breaks after index 3; the switch's default branch would also ignore any later
				// index.
				if (i == 3) {
					break;
				}
			}

		} else {
			team_img_0_iv.setVisibility(View.GONE);
			team_img_1_iv.setVisibility(View.GONE);
			team_img_2_iv.setVisibility(View.GONE);
			team_img_3_iv.setVisibility(View.GONE);
			no_team_img_rel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads and parses the region asset off the main thread on every refresh, then signals
	 * loadAddressInfohandler with message 0. If parsing throws, the trace is printed and no
	 * message is sent, so the address text keeps its previous value.
	 */
	private void initTeamAddress() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String addressInfos = loadAddressInfoFromAssets(context);
				try {
					addressBeens = new Gson().fromJson(addressInfos.trim(),
							new TypeToken<List<AddressBean>>() {
							}.getType());
					loadAddressInfohandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	// 加载地址

	Handler loadAddressInfohandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			initAddress();
		}
	};

	/**
	 * Builds "province-city-county" from the record's province, city and county ids by walking the
	 * region tree. Matching only the province gives "P", province and city give "P-C", all three
	 * give "P-C-X"; with no province match the text is empty. The county loop stops at its first
	 * match, while the province and city loops keep scanning.
	 */
	private void initAddress() {
		List<AddressBean.City> cities;
		List<AddressBean.County> counties;
		AddressBean.City city;
		AddressBean.County county;
		String address = "";
		for (int i = 0; i < addressBeens.size(); i++) {
			AddressBean addressBean = addressBeens.get(i);
			if (addressBean.getProvince_id().equals(
					teamDetailBean.getBall_team().getProvince_id())) {

				address = addressBean.getProvince();
				cities = addressBean.getCities();
				for (int j = 0; j < cities.size(); j++) {
					city = cities.get(j);
					if (city.getCity_id().equals(
							teamDetailBean.getBall_team().getCity_id())) {
						address = address+"-"+city.getCity();
						counties = city.getCounties();
						for (int k = 0; k < counties.size(); k++) {
							county = counties.get(k);
							if (county.getCounty_id().equals(
									teamDetailBean.getBall_team()
											.getCounty_id())) {
								address =address+"-" + county.getCounty();
								break;
							}

						}
					}

				}
			} 

		}
		team_address_tv.setText(address);
	}

	/**
	 * 获取球队排行赛
	 */
	private void getRankingGames(int pageNumber, boolean isTop) {

		// Loads the team's ranking games with fixed "0" and "1000" arguments and builds a new
		// RankingGameAdapter with 3 and the response's server_time. Failures and non-200 codes
		// leave the list as it was, without a toast.
		QualifyingService.qualifyingList(this, ball_team_id, "0", "1000",
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							if (jsonObject.optInt("code") == 200) {
								rankingGameForTeamBeens = new Gson()
										.fromJson(jsonObject.optString("data"),
												new TypeToken<List<RankingGameBean>>() {
												}.getType());
								rankingGameForTeamAdapter = new RankingGameAdapter(
										context, rankingGameForTeamBeens, 3,jsonObject.optString("server_time"));
								rankinggame2_lv
										.setAdapter(rankingGameForTeamAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 获取球队比赛信息
	 */
	private void getGames() {
		// Same pattern for the team's matches: a 200 code replaces ballRaceBeens and its adapter
		// together, and every other outcome is silent.
		BallTeamService.ballRaceList(this, ball_team_id, "0", "1000",
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							if (jsonObject.optInt("code") == 200) {
								ballRaceBeens = new Gson().fromJson(
										jsonObject.optString("data"),
										new TypeToken<List<BallRaceBean>>() {
										}.getType());
								ballRaceAdapter = new BallRaceAdapter(context,
										ballRaceBeens);
								games_lv.setAdapter(ballRaceAdapter);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Single dispatcher for the fixed controls bound in initListener; most branches read
		// teamDetailBean, which is set once the first info request succeeds.
		switch (v.getId()) {
		case R.id.team_join_iv:
			// Members quit at once, with no confirmation. Non-members need height, age and weight
			// in their stored login profile; any null or empty one sends them to
			// PersonCenterActivity instead of the join screen, which otherwise gets the team id
			// and fromType 0.
			if (hasJoined) {
				quitBallTeam();
			} else {
				LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil
						.getLoginUserInfoBean(context);
				String height = loginUserInfoBean.getHeight();
				String age = loginUserInfoBean.getAge();
				String weight = loginUserInfoBean.getWeight();
				if (height == null || age == null || weight == null
						|| height.length() == 0 || age.length() == 0
						|| weight.length() == 0) {
					Intent intentToPersonCenter = new Intent(context,
							PersonCenterActivity.class);
					context.startActivity(intentToPersonCenter);
					ToastUtil.showShortToast(context, "请先完善个人资料");
				} else {
					Bundle bundleToTeamJoin = new Bundle();
					bundleToTeamJoin.putString("ball_team_id",
							teamDetailBean.getBall_team().getBall_team_id());
					bundleToTeamJoin.putInt("fromType", 0);
					openActivity(TeamJoinActivity.class,
							bundleToTeamJoin);
				}
			}

			break;
		// The three tab cases keep exactly one selected icon and one visible panel in step.
		case R.id.brief_iv:
			brief_iv.setSelected(true);
			rankinggame2_iv.setSelected(false);
			games_iv.setSelected(false);

			team_details_for_brief_rel.setVisibility(View.VISIBLE);
			team_details_for_rankinggame2_rel.setVisibility(View.GONE);
			team_details_for_games_rel.setVisibility(View.GONE);
			break;
		case R.id.title_back_img:
			finish();
			break;
		case R.id.title_right_im:// 分享到

			// Owner and leader get the rotating icon and the more menu; everyone else gets the
			// share popup.
			if (isMyReam) {
				title_right_im.startAnimation(raForOpen);
				openTeamDeTailsMoreMenuPopupWindow();
			} else if(isLeader){
				title_right_im.startAnimation(raForOpen);
				openTeamDeTailsMoreMenuPopupWindow();
			} else {
				openSharePopupWindow();
			}
			break;
		case R.id.add_hot_point_iv:
			// 加热球队
			hotBallTeam();
			break;
		case R.id.follow_iv:
			// Follow state is read from the last loaded record, not from the icon; both actions
			// refresh the record on success, so the next click goes the other way.
			if (teamDetailBean.getIs_attention().equals("1")) {
				cancelAttention();

			} else {
				attention();
			}
			break;

		case R.id.rankinggame2_iv:

			brief_iv.setSelected(false);
			rankinggame2_iv.setSelected(true);
			games_iv.setSelected(false);

			team_details_for_brief_rel.setVisibility(View.GONE);
			team_details_for_rankinggame2_rel.setVisibility(View.VISIBLE);
			team_details_for_games_rel.setVisibility(View.GONE);
			break;

		case R.id.games_iv:

			brief_iv.setSelected(false);
			rankinggame2_iv.setSelected(false);
			games_iv.setSelected(true);

			team_details_for_brief_rel.setVisibility(View.GONE);
			team_details_for_rankinggame2_rel.setVisibility(View.GONE);
			team_details_for_games_rel.setVisibility(View.VISIBLE);

			break;
		case R.id.team_notice_message_iv:
			showAddNoticeCommentDialog(context);
			break;
		case R.id.know_more_for_album_iv:
			Bundle bundleToTeamAlbum = new Bundle();
			bundleToTeamAlbum.putString("ball_team_id", teamDetailBean
					.getBall_team().getBall_team_id());
			bundleToTeamAlbum.putBoolean("isMyReam", isMyReam);
			bundleToTeamAlbum.putBoolean("hasJoined", hasJoined);
			openActivity(TeamAlbumActivity.class, bundleToTeamAlbum);
			break;
		case R.id.know_more_for_player_iv:
			// Owner or leader goes to player management; others get the read-only player list
			// along with the captain id.
			if (isMyReam||isLeader) {// 点击是管理球员

				goManagerPlayerActivity();
			} else {
				Bundle bundleToTeamPlayers = new Bundle();
				bundleToTeamPlayers.putString("ball_team_id", teamDetailBean
						.getBall_team().getBall_team_id());
				bundleToTeamPlayers.putBoolean("isMyReam", isMyReam);

				bundleToTeamPlayers.putString("captain_id", teamDetailBean
						.getBall_team().getUid());
				openActivity(TeamPlayersActivity.class, bundleToTeamPlayers);
			}
			break;
		case R.id.know_more_for_activity_iv:
			// Only members may open the activity list; others get a toast.
			if (hasJoined) {
				Bundle bundleToTeamActivity = new Bundle();
				bundleToTeamActivity.putString("ball_team_id",
						teamDetailBean.getBall_team().getBall_team_id());
				bundleToTeamActivity.putBoolean("isMyReam", isMyReam);
				openActivity(TeamActivityActivity.class, bundleToTeamActivity);
			} else {
				ToastUtil.showShortToast(context, "你不是该球队成员");
			}
			break;
		case R.id.team_activitiy_ll:
			// Passes the id and team id of the activity in the last loaded record.
			Bundle bundleToTeamActivityDetails = new Bundle();
			bundleToTeamActivityDetails.putString("activity_id",
					teamDetailBean.getBall_team_activity().getId());
			bundleToTeamActivityDetails.putString("ball_team_id",
					teamDetailBean.getBall_team_activity().getBall_team_id());
			openActivity(TeamActivityDetailsActivity.class,
					bundleToTeamActivityDetails);
			break;
		case R.id.know_more_for_notice_iv:
			// 更多公告
			Bundle bundleToTeamNotice = new Bundle();
			bundleToTeamNotice.putString("ball_team_id",
					teamDetailBean.getBall_team().getBall_team_id());
			bundleToTeamNotice.putString("captain_id", teamDetailBean.getBall_team().getUid());
			openActivity(TeamNoticeActivity.class, bundleToTeamNotice);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 概要：加热球队
	 * 
	 */
	private void hotBallTeam() {
		// Sends a hot-point request with the team id and name; success refreshes the record so the
		// 热点 value shown is reloaded.
		showProgressDialog("请稍后");
		UserService.hotBallTeam(context, teamDetailBean.getBall_team()
				.getBall_team_id(), teamDetailBean.getBall_team().getName(),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {

								ToastUtil.showShortToast(context, "已成功加热一次");
								getTeamInfo();

								// Only the owner's request posts "update" with the
								// upDateTeamsFragment tag; members and outsiders just refresh this
								// screen.
								if(isMyReam){
									EventBus.getDefault().post("update", "upDateTeamsFragment");
								}
								
							} else {
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							dismissProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.showShortToast(context, throwable.toString());
						dismissProgressDialog();
					}
				});

	}
	/**
	 * Shared by the player-more button and the more menu; passes both role flags, the captain id
	 * and the team object as mBallTeam, which putSerializable requires to be Serializable.
	 */
	private void goManagerPlayerActivity() {
		Bundle bundleToManagerPlayer = new Bundle();
		bundleToManagerPlayer.putString("ball_team_id", teamDetailBean
				.getBall_team().getBall_team_id());
		bundleToManagerPlayer.putString("ball_team_name", teamDetailBean
				.getBall_team().getName());
		bundleToManagerPlayer.putBoolean("isMyReam", isMyReam);
		bundleToManagerPlayer.putBoolean("isLeader", isLeader);
		bundleToManagerPlayer.putString("captain_id", teamDetailBean
				.getBall_team().getUid());
		bundleToManagerPlayer.putSerializable("mBallTeam", teamDetailBean.getBall_team());
		openActivity(ManagerPlayerActivity.class, bundleToManagerPlayer);
	}

	/**
	 * 
	 * 打开分享到弹窗
	 * 
	 */
	private void openSharePopupWindow() {
		// Builds a fresh share popup each time and shows it at the bottom centre of the decor
		// view; the title, text, link and image are built at click time from the current record.
		shareSportsPopupWindow = new ShareSportsPopupWindow(
				(Activity) context, new OnClickListener() {

					@Override
					public void onClick(View v) {
						String share_title = "【" + teamDetailBean.getBall_team().getName() + "】"
								+ "入驻三联球战";
						String share_text = "百年梦想、始于足下";
						String share_siteUrl = "http://teamshare.example/share/ballTeam/ballTeamInfo?id="
								+ teamDetailBean.getBall_team().getBall_team_id();
						Log.d("TeamDetailsLog", "share_siteUrl" + share_siteUrl);
						String share_imageUrl = teamDetailBean.getBall_team().getLogo();
						switch (v.getId()) {

						case R.id.share_qq_haoyou_iv:

							Log.d("TeamDetailsLog", "getlogo===" + teamDetailBean.getBall_team().getLogo());
							// A null logo or the string "0" counts as no logo, so a default image
							// with TAG_NONE_TEAMICON is sent instead of the team logo with
							// TAG_HAVE_TEAMICON; the same rule is applied to all four share
							// targets.
							if (teamDetailBean.getBall_team().getLogo() != null
									&& !"0".equals(teamDetailBean.getBall_team().getLogo())) {

								ShareUtil.toQQhaoyou(context, share_title,
										share_text, share_siteUrl, share_imageUrl,
										ShareUtil.TAG_HAVE_TEAMICON);

							} else {
								// 暂时没有球队logo
								ShareUtil.toQQhaoyou(context, share_title,
										share_text, share_siteUrl,
										"http://teamshare.example/public/images/info/logo.png",
										ShareUtil.TAG_NONE_TEAMICON);

							}

							break;
						case R.id.share_weixin_pengyouquan_iv:

							if (teamDetailBean.getBall_team().getLogo() != null
									&& !"0".equals(teamDetailBean.getBall_team().getLogo())) {

								ShareUtil.toWechatFavorite(context,
										share_title, share_text, share_siteUrl,
										share_imageUrl,
										ShareUtil.TAG_HAVE_TEAMICON);
							} else {
								ShareUtil.toWechatFavorite(context,
										share_title, share_text, share_siteUrl,
										"http://teamshare.example/public/images/info/logo.png",
										ShareUtil.TAG_NONE_TEAMICON);

							}
							break;
						case R.id.share_weixin_haoyou_iv:
							if (teamDetailBean.getBall_team().getLogo() != null
									&& !"0".equals(teamDetailBean.getBall_team().getLogo())) {

								ShareUtil
										.toWeChat(context, share_title,
												share_text, share_siteUrl,
												share_imageUrl,
												ShareUtil.TAG_HAVE_TEAMICON);
							} else {
								ShareUtil.toWeChat(context, share_title,
										share_text, share_siteUrl,
										"http://teamshare.example/public/images/info/logo.png",
										ShareUtil.TAG_NONE_TEAMICON);
							}
							break;

						case R.id.share_sina_weibo_iv:
							if (teamDetailBean.getBall_team().getLogo() != null
									&& !"0".equals(teamDetailBean.getBall_team().getLogo())) {

								ShareUtil.toSinaWeibo(context, share_title,
										share_text, share_siteUrl,
										share_imageUrl,
										ShareUtil.TAG_HAVE_TEAMICON);
							} else {
								ShareUtil.toSinaWeibo(context, share_title,
										share_text, share_siteUrl,
										"http://teamshare.example/public/images/info/logo.png",
										ShareUtil.TAG_NONE_TEAMICON);
							}
							break;
						default:
							break;
						}
						// Dismisses after every click, including ids that match no target.
						shareSportsPopupWindow.dismiss();
					}
				});
		shareSportsPopupWindow.showAtLocation(((Activity) context).getWindow()
				.getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 
	 * 取消关注
	 * 
	 */
	private void cancelAttention() {
		// Unfollows with "1" and the team id; success refreshes the record so is_attention and the
		// follow icon flip.
		showProgressDialog("请稍后");
		UserService.cancelAttention(context, "1", teamDetailBean
				.getBall_team().getBall_team_id(),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {

								ToastUtil.showShortToast(context, "已取消关注");
								getTeamInfo();
							} else {
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							dismissProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.showShortToast(context, throwable.toString());
						dismissProgressDialog();
					}
				});
	}

	/**
	 * 
	 * 关注
	 * 
	 */
	private void attention() {
		// Follows with "1" and the team id; success refreshes the record so the icon turns
		// selected.
		showProgressDialog("请稍后");
		UserService.attention(context, "1", teamDetailBean.getBall_team()
				.getBall_team_id(), new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d("TeamDetailsLog", "attention  responseString"+responseString);
				try {

					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						ToastUtil.showShortToast(context, "已关注");
						getTeamInfo();
					} else {
						ToastUtil.showShortToast(context,
								ConfigsForNetStatus
										.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());

				} finally {
					dismissProgressDialog();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();

			}
		});

	}

	/**
	 * 退出球队
	 * 
	 */
	private void quitBallTeam() {
		// On success posts the upDateTeamsFragment tag first, then refreshes; the refresh re-runs
		// initBriefs, which clears hasJoined and switches the button back to join art.
		showProgressDialog("请稍后");
		BallTeamService.quitBallTeam(context, teamDetailBean.getBall_team()
				.getBall_team_id(), new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {

					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						EventBus.getDefault().post("update", "upDateTeamsFragment");
						ToastUtil.showShortToast(context, "已退出");
						getTeamInfo();
					} else {
						ToastUtil.showShortToast(context,
								ConfigsForNetStatus
										.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());

				} finally {
					dismissProgressDialog();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();

			}
		});

	}

	/**
	 * The notice-comment dialog, kept in a field so its own button listeners can dismiss it.
	 */
	AlertDialog sendHelpDialog;

	/**
	 * Prompts for a comment on the current notice, capped at 200 characters by a LengthFilter. The
	 * keyboard is requested once before the dialog exists and again 125 ms after show(), when the
	 * field sits in a shown window; both buttons hide it before dismissing, and touching outside
	 * does not cancel.
	 */
	private void showAddNoticeCommentDialog(Context context) {

		final EditText sendHelp_dialog_et = new EditText(context);
		sendHelp_dialog_et.requestFocus();
		sendHelp_dialog_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				200) });
		final InputMethodManager inputManager = (InputMethodManager) sendHelp_dialog_et
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(sendHelp_dialog_et,
				InputMethodManager.SHOW_FORCED);
		sendHelpDialog = new AlertDialog.Builder(context)
				.setTitle("请输入留言内容：").setView(sendHelp_dialog_et)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						inputManager.hideSoftInputFromWindow(sendHelp_dialog_et.getWindowToken(), 0);

						sendHelpDialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// OK opens the progress dialog that getInvitablePlayers closes in its
					// callbacks; the text is sent as typed, even when empty.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgressDialog("请稍后");
						getInvitablePlayers(sendHelp_dialog_et.getText()
								.toString());
						inputManager.hideSoftInputFromWindow(sendHelp_dialog_et.getWindowToken(), 0);

						sendHelpDialog.dismiss();
					}
				}).create();

		sendHelpDialog.setCanceledOnTouchOutside(false);
		sendHelpDialog.show();

		sendHelp_dialog_et.postDelayed(new Runnable() {
			@Override
			public void run() {
				inputManager.showSoftInput(sendHelp_dialog_et,
						InputMethodManager.SHOW_FORCED);
			}
		}, 125);

	}

	/**
	 * 
	 * 概要：发表留言
	 * 
	 * @param body
	 */
	private void getInvitablePlayers(String body) {
		// Posts the comment body against the loaded notice's id; only a toast reports the result,
		// and the notice block is not reloaded.
		BallTeamService.addNoticeComment(context, teamDetailBean
				.getBall_team_notice().getId(), body,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								ToastUtil.showShortToast(context, "已留言");
							} else {
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							dismissProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.showShortToast(context, throwable.toString());
						dismissProgressDialog();
					}
				});
	}

	private void openTeamDeTailsMoreMenuPopupWindow() {
		// Builds the more menu, passing isLeader to the window, and shows it at the top centre;
		// each item dismisses the menu after acting.
		teamDeTailsMoreMenuWindow = new TeamDeTailsMoreMenuWindow(
				(Activity) context,isLeader, new OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.more_create_activity_iv:
							Bundle bundleToCreateActivity = new Bundle();
							bundleToCreateActivity.putString("ball_team_id",
									ball_team_id);
							openActivity(CreateActivityActivity.class,
									bundleToCreateActivity);
							break;
						case R.id.more_release_announcement_iv:
							Bundle bundleToReleaseAnnouncement = new Bundle();
							bundleToReleaseAnnouncement.putString(
									"ball_team_id", ball_team_id);
							openActivity(ReleaseAnnouncementActivity.class,
									bundleToReleaseAnnouncement);
							break;
						case R.id.more_manager_player_iv:
							goManagerPlayerActivity();
							break;
						case R.id.more_invite_players_iv:
							Bundle bundleToInvitePlayer = new Bundle();
							bundleToInvitePlayer.putString("ball_team_id",
									teamDetailBean.getBall_team()
											.getBall_team_id());
							bundleToInvitePlayer.putString("ball_team_name",
									teamDetailBean.getBall_team().getName());
			
							// The invite item opens the invite popup rather than an activity.
							openInvitePlayersPopupWindow();
							break;
						case R.id.more_manager_team_iv:
							Bundle bundleToManagerTeam = new Bundle();
							bundleToManagerTeam.putSerializable("BallTeam",
									teamDetailBean.getBall_team());
							openActivity(ManagerTeamActivity.class,
									bundleToManagerTeam);
							break;
						case R.id.more_release_rankinggame_iv:
							// Publishing a ranking game and dissolving the team act only when
							// isLeader is false, which in this menu means the owner, since only
							// owners and leaders can open it.
							if(!isLeader){
								openActivity(CreateRankingGameActivity.class);
							}
							break;
						case R.id.more_dissolve_team_iv:
							if(!isLeader){
								showDialogForDissolveTeam();
							}
							break;
						default:
							break;
						}
						teamDeTailsMoreMenuWindow.dismiss();
					}

				});
		teamDeTailsMoreMenuWindow.showAtLocation(((Activity) context)
				.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Converts dp to whole pixels with the display density; at density 3, dp2px(12) gives 36.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * The custom layout is set on the window after show(), since an AlertDialog installs its own
	 * content when first shown and would otherwise replace it. The size is then taken from the
	 * screen: on a 1080 by 1920 display the dialog becomes 864 by 499 pixels.
	 */
	private void showDialogForDissolveTeam() {

		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();

		window.setContentView(R.layout.dialog_dissolve_team);// 设置弹出框加载的布局
		window.setBackgroundDrawableResource(R.mipmap.select_clothes_bg_ic);

		TextView ok_tv = (TextView) window.findViewById(R.id.ok_tv);
		TextView no_tv = (TextView) window.findViewById(R.id.no_tv);
		ok_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// OK starts the dissolve request and closes this dialog right away; the result
				// arrives later in dissolveBallTeam's callbacks.
				dissolveBallTeam();
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
		no_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.26); // 高度设置为屏幕的0.26
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

		window.setAttributes(p); // 设置生效

	}

	/**
	 * On success the screen finishes, then posts "update" with tags updateMyTeam and
	 * upDateTeamsFragment so other screens reload; finish() only schedules the close, so both
	 * posts still run.
	 */
	private void dissolveBallTeam() {
		showProgressDialog("请稍后");
		BallTeamService.dissolveBallTeam(context, ball_team_id, teamDetailBean
				.getBall_team().getName(), new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {

					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {

						ToastUtil.showShortToast(context, "已解散");
						finish();
						EventBus.getDefault().post("update", "updateMyTeam");
						EventBus.getDefault().post("update", "upDateTeamsFragment");
					} else {
						ToastUtil.showShortToast(context,
								ConfigsForNetStatus
										.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());

				} finally {
					dismissProgressDialog();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();

			}
		});

	}

	// 读取assets文件夹
	private static String loadAddressInfoFromAssets(Context context) {
		// Reads region.json from assets as UTF-8 and joins its lines without separators, which
		// JSON parsing does not mind. An IOException is printed and whatever was read so far,
		// possibly an empty string, is returned. Closing the BufferedReader also closes the
		// wrapped streams, so the raw stream is closed on its own only when the reader was never
		// made.
		StringBuffer addressInfoBuffer = new StringBuffer();
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		try {
			inputStream = context.getResources().getAssets()
					.open("region.json");
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream, "UTF-8");
			bufferedReader = new BufferedReader(
					inputStreamReader);
			String info;
			while ((info = bufferedReader.readLine()) != null) {
				addressInfoBuffer.append(info);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				} else if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return addressInfoBuffer.toString();
	}

	/**
	 * Binds the member grid: the outer container, the two rows of four, and for each slot the
	 * tile, avatar, name and number-position text.
	 */
	private void initPlayersView() {

		team_player_0_7_ll = (LinearLayout) findViewById(R.id.team_player_0_7_ll);
		team_player_0_3_ll = (LinearLayout) findViewById(R.id.team_player_0_3_ll);
		team_player_4_7_ll = (LinearLayout) findViewById(R.id.team_player_4_7_ll);
		team_player_0_ll = (LinearLayout) findViewById(R.id.team_player_0_ll);
		player_avatar_0_riv = (RoundImageView) findViewById(R.id.player_avatar_0_riv);
		player_name_0_tv = (TextView) findViewById(R.id.player_name_0_tv);
		player_number_0_tv = (TextView) findViewById(R.id.player_number_0_tv);

		team_player_1_ll = (LinearLayout) findViewById(R.id.team_player_1_ll);
		player_avatar_1_riv = (RoundImageView) findViewById(R.id.player_avatar_1_riv);
		player_name_1_tv = (TextView) findViewById(R.id.player_name_1_tv);
		player_number_1_tv = (TextView) findViewById(R.id.player_number_1_tv);

		team_player_2_ll = (LinearLayout) findViewById(R.id.team_player_2_ll);
		player_avatar_2_riv = (RoundImageView) findViewById(R.id.player_avatar_2_riv);
		player_name_2_tv = (TextView) findViewById(R.id.player_name_2_tv);
		player_number_2_tv = (TextView) findViewById(R.id.player_number_2_tv);
		
		team_player_3_ll = (LinearLayout) findViewById(R.id.team_player_3_ll);
		player_avatar_3_riv = (RoundImageView) findViewById(R.id.player_avatar_3_riv);
		player_name_3_tv = (TextView) findViewById(R.id.player_name_3_tv);
		player_number_3_tv = (TextView) findViewById(R.id.player_number_3_tv);

		team_player_4_ll = (LinearLayout) findViewById(R.id.team_player_4_ll);
		player_avatar_4_riv = (RoundImageView) findViewById(R.id.player_avatar_4_riv);
		player_name_4_tv = (TextView) findViewById(R.id.player_name_4_tv);
		player_number_4_tv = (TextView) findViewById(R.id.player_number_4_tv);

		team_player_5_ll = (LinearLayout) findViewById(R.id.team_player_5_ll);
		player_avatar_5_riv = (RoundImageView) findViewById(R.id.player_avatar_5_riv);
		player_name_5_tv = (TextView) findViewById(R.id.player_name_5_tv);
		player_number_5_tv = (TextView) findViewById(R.id.player_number_5_tv);

		team_player_6_ll = (LinearLayout) findViewById(R.id.team_player_6_ll);
		player_avatar_6_riv = (RoundImageView) findViewById(R.id.player_avatar_6_riv);
		player_name_6_tv = (TextView) findViewById(R.id.player_name_6_tv);
		player_number_6_tv = (TextView) findViewById(R.id.player_number_6_tv);

		team_player_7_ll = (LinearLayout) findViewById(R.id.team_player_7_ll);
		player_avatar_7_riv = (RoundImageView) findViewById(R.id.player_avatar_7_riv);
		player_name_7_tv = (TextView) findViewById(R.id.player_name_7_tv);
		player_number_7_tv = (TextView) findViewById(R.id.player_number_7_tv);

	}

	/**
	 * Refreshes the record whenever an event tagged updateTeamDetails is delivered, whatever its
	 * string.
	 */
	@Subscriber(tag = "updateTeamDetails")
	private void updateTeamDetails(String msg) {
		getTeamInfo();
	}
	
	private void openInvitePlayersPopupWindow() {
		// Invite popup with the same four share targets as the share popup plus an in-app invite.
		// Its title, text, link and image are fields of the listener, so they are captured once,
		// when the popup opens, not on each click; the same null-or-"0" logo rule applies.
		invitePlayersPopupWindow = new InvitePlayersPopupWindow(
				(Activity) context, new OnClickListener() {

					String share_title = "你的朋友组建的" + teamDetailBean.getBall_team().getName() + "球队，"
							+ "邀请你加入";
					String share_text = "一起来开启你们的足球梦想吧！";
					String share_siteUrl = "http://teamshare.example/share/ballTeam/ballTeamInfo?id="
							+ teamDetailBean.getBall_team().getBall_team_id();
					String share_imageUrl = teamDetailBean.getBall_team().getLogo();

					@Override
					public void onClick(View v) {
						switch (v.getId()) {

						case R.id.share_qq_haoyou_iv:

							if (teamDetailBean.getBall_team().getLogo() != null
									&& !"0".equals(teamDetailBean.getBall_team().getLogo())) {

								ShareUtil.toQQhaoyou(context, share_title,
										share_text, share_siteUrl, share_imageUrl,
										ShareUtil.TAG_HAVE_TEAMICON);

							} else {
								// 暂时没有球队logo
								ShareUtil.toQQhaoyou(context, share_title,
										share_text, share_siteUrl,
										"http://teamshare.example/public/images/info/logo.png",
										ShareUtil.TAG_NONE_TEAMICON);

							}

							break;
						case R.id.share_weixin_pengyouquan_iv:

							if (teamDetailBean.getBall_team().getLogo() != null
									&& !"0".equals(teamDetailBean.getBall_team().getLogo())) {

								ShareUtil.toWechatFavorite(context,
										share_title, share_text, share_siteUrl,
										share_imageUrl,
										ShareUtil.TAG_HAVE_TEAMICON);
							} else {
								ShareUtil.toWechatFavorite(context,
										share_title, share_text, share_siteUrl,
										"http://teamshare.example/public/images/info/logo.png",
										ShareUtil.TAG_NONE_TEAMICON);

							}
							break;
						case R.id.share_weixin_haoyou_iv:
							if (teamDetailBean.getBall_team().getLogo() != null
									&& !"0".equals(teamDetailBean.getBall_team().getLogo())) {

								ShareUtil
										.toWeChat(context, share_title,
												share_text, share_siteUrl,
												share_imageUrl,
												ShareUtil.TAG_HAVE_TEAMICON);
							} else {
								ShareUtil.toWeChat(context, share_title,
										share_text, share_siteUrl,
										"http://teamshare.example/public/images/info/logo.png",
										ShareUtil.TAG_NONE_TEAMICON);
							}
							break;

						case R.id.share_sina_weibo_iv:
							if (teamDetailBean.getBall_team().getLogo() != null
									&& !"0".equals(teamDetailBean.getBall_team().getLogo())) {

								ShareUtil.toSinaWeibo(context, share_title,
										share_text, share_siteUrl,
										share_imageUrl,
										ShareUtil.TAG_HAVE_TEAMICON);
							} else {
								ShareUtil.toSinaWeibo(context, share_title,
										share_text, share_siteUrl,
										"http://teamshare.example/public/images/info/logo.png",
										ShareUtil.TAG_NONE_TEAMICON);
							}
							break;
						// The in-app invite opens InvitePlayerActivity with the team id and name
						// and closes this screen.
						case R.id.invite_players_iv:
							// 邀请球员
							Bundle bundleToInvitePlayer = new Bundle();
							bundleToInvitePlayer.putString("ball_team_id",
									ball_team_id);
							bundleToInvitePlayer.putString("ball_team_name",
									teamDetailBean.getBall_team().getName());

							openActivity(InvitePlayerActivity.class,
									bundleToInvitePlayer);
							finish();
							break;
						default:
							break;
						}
						// Dismisses after every click, including ids that match no target.
						invitePlayersPopupWindow.dismiss();
					}
				});
		invitePlayersPopupWindow.showAtLocation(((Activity) context)
				.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}

/*
 * Shows the signed-in user's football team dashboard and routes every action on it to other
 * screens, popups or team requests. After the view exists, onActivityCreated finds the widgets,
 * caches the login user and calls getMyTeam. getMyTeam fills mlist with the user's created team
 * first, then the joined teams, and passes the first entry to setTeamBean. setTeamBean fills the
 * header, copies the team into ball_team_id, mBallTeam and isMyReam, and calls getTeamInfo, whose
 * reply makes initTeamImgs show up to three album thumbnails. The click handlers read that shared
 * state to build their intents, and quitting or dissolving a team posts EventBus messages when the
 * server accepts it.
 */
package com.garbenor.qiuchang.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.CreateRankingGameActivity;
import com.garbenor.qiuchang.activitys.CreateTeamActivity;
import com.garbenor.qiuchang.activitys.InvitePlayerActivity;
import com.garbenor.qiuchang.activitys.ManagerPlayerActivity;
import com.garbenor.qiuchang.activitys.MyEntryCardActivity;
import com.garbenor.qiuchang.activitys.PersonCenterActivity;
import com.garbenor.qiuchang.activitys.TeamAlbumActivity;
import com.garbenor.qiuchang.activitys.TeamGamesActivity;
import com.garbenor.qiuchang.activitys.TeamHighlightsActivity;
import com.garbenor.qiuchang.activitys.TeamNoticeActivity;
import com.garbenor.qiuchang.activitys.TeamPlayersActivity;
import com.garbenor.qiuchang.activitys.TeamRankingListActivity;
import com.garbenor.qiuchang.activitys.TeamsInformationActivity;
import com.garbenor.qiuchang.activitys.ViewPagerActivity;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.TeamDetailBean;
import com.garbenor.qiuchang.entitys.TeamJoined2Bean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.AddTeamsPopupWindow;
import com.garbenor.qiuchang.views.InvitePlayersPopupWindow;
import com.garbenor.qiuchang.views.RoundImageView;
import com.garbenor.qiuchang.views.swipemenulistview.ChooseTeamPopupWindow;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * The Class NewTeamsFragment.
 * 
 */
public class NewTeamsFragment extends BaseFragment implements View.OnClickListener, ChooseTeamPopupWindow.isshowing{
	
	/** The context. */
	private Context context;
	

	/** The iv_add. */
	private ImageView iv_add;
	
	/** The tv_title_name. */
	private TextView tv_title_name;
	
	/** The iv_team_info. */
	private ImageView iv_team_info;
	
	/** The look_more_pic. */
	private ImageView look_more_pic;
	
	/** The team_img_0_iv. */
	private ImageView team_img_0_iv;
	
	/** The team_img_1_iv. */
	private ImageView team_img_1_iv;
	
	/** The team_img_2_iv. */
	private ImageView team_img_2_iv;
	
	/** The no_team_img_rel. */
	private RelativeLayout no_team_img_rel;
	
	
	
	/** The iv_managerial_player. */
	private ImageView iv_managerial_player;
	
	/** The iv_team_highlights. */
	private ImageView iv_team_highlights;
	
	/** The iv_team_ranking_list. */
	private ImageView iv_team_ranking_list;
	
	/** The iv_team_game. */
	private ImageView iv_team_game;
	
	/** The iv_entry_card. */
	private ImageView iv_entry_card;
	
	
	/** The tv_team_players. */
	private TextView tv_team_players;
	
	/** The tv_level. */
	private TextView tv_level;
	
	/** The tv_game_times. */
	private TextView tv_game_times;
	
	/** The tv_ranking. */
	private TextView tv_ranking;
	
	/** The tv_win_rate. */
	private TextView tv_win_rate;
	
	/** The tv_san_score. */
	private TextView tv_san_score;
	
	/** The tv_team_name. */
	private TextView tv_team_name;
	
	/** The iv_avtor. */
	private RoundImageView iv_avtor;
	
	/** The chooseteampopupwindow. */
	private ChooseTeamPopupWindow choosepopupwindow;
	
	/** The invite players popup window. */
	private InvitePlayersPopupWindow invitePlayersPopupWindow;
	
	/** The loginuserinfobean. */
	private LoginUserInfoBean loginUserInfoBean;
	
	/** The team joined bean. */
	private TeamJoined2Bean teamJoined2Been;
	
	/** The m ball team. */
	private TeamDetailBean.BallTeam mBallTeam = new TeamDetailBean().getNewBall_team();
	
	/** The team detail bean. */
	private TeamDetailBean teamDetailBean;
	
	/** The ball_team_img. */
	private List<TeamDetailBean.BallTeamImg> ball_team_img;
	
	/** The ball_team_id. */
	private String ball_team_id;
	
	/** The is my ream. */
	private boolean isMyReam = false;
	
	/** The is leader. */
	private boolean isLeader = false;
	
	/** The has joined. */
	private boolean hasJoined = true;
	
	/** The stringBuffer. */
	private StringBuffer stringBuffer;
	
	/** The alert dialog. */
	private AlertDialog alertDialog;
	
	/** The add team_Popup_Window. */
	private AddTeamsPopupWindow  addpopupwindow;
	
	/** The mlist. */
	private List<TeamJoined2Bean.MyTeam> mlist = new ArrayList<TeamJoined2Bean.MyTeam>();
	
	/** Whether the user has created a team. */
	private boolean hasMyTeam = false;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The superclass call runs first, then context is captured, because every later step uses
		// context for intents, toasts and popups.
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// Views must be bound before initData, since the async getMyTeam callback writes into
		// these fields and would throw on unbound views.
		initView();
		initData();
		// Listeners are attached last, so a click can only reach onClick once the views and login
		// user are in place.
		initListener();
	}
	
	/**
	 * Inits the view.
	 */
	private void initView() {
		// getView() is non-null here because onActivityCreated runs after onCreateView has
		// returned the inflated fragment_new_teams layout.
		iv_add = (ImageView)getView().findViewById(R.id.iv_add);
		tv_title_name = (TextView)getView().findViewById(R.id.tv_title_name);
		iv_team_info = (ImageView)getView().findViewById(R.id.iv_team_info);
		look_more_pic = (ImageView)getView().findViewById(R.id.look_more_pic);
		team_img_0_iv = (ImageView)getView().findViewById(R.id.team_img_0_iv);
		team_img_1_iv = (ImageView)getView().findViewById(R.id.team_img_1_iv);
		team_img_2_iv = (ImageView)getView().findViewById(R.id.team_img_2_iv);
		no_team_img_rel = (RelativeLayout)getView().findViewById(R.id.no_team_img_rel);
		iv_managerial_player = (ImageView)getView().findViewById(R.id.iv_managerial_player);
		iv_team_highlights = (ImageView)getView().findViewById(R.id.iv_team_highlights);
		iv_team_ranking_list = (ImageView)getView().findViewById(R.id.iv_team_ranking_list);
		iv_team_game = (ImageView)getView().findViewById(R.id.iv_team_game);
		iv_entry_card = (ImageView)getView().findViewById(R.id.iv_entry_card);
		tv_team_name = (TextView)getView().findViewById(R.id.tv_team_name);
		tv_san_score= (TextView)getView().findViewById(R.id.tv_san_score);
		tv_win_rate= (TextView)getView().findViewById(R.id.tv_win_rate);
		tv_ranking= (TextView)getView().findViewById(R.id.tv_ranking);
		tv_team_players= (TextView)getView().findViewById(R.id.tv_team_players);
		tv_game_times= (TextView)getView().findViewById(R.id.tv_game_times);
		tv_level= (TextView)getView().findViewById(R.id.tv_level);
		// iv_avtor is loaded twice by setTeamBean, first with the user's avatar and then with the
		// team logo.
		iv_avtor= (RoundImageView)getView().findViewById(R.id.iv_avtor);
	}
	

	
	/**
	 * Inits the data.
	 */
	private void initData() {
		// The progress dialog shown here is dismissed by getMyTeam's callbacks, in the finally
		// block on success or in onFailure.
		showProgressDialog(getActivity(), "请稍后");
		// The cached bean is what setTeamBean compares team owners against and what the
		// create-team case reads height, age and weight from.
		loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
		getMyTeam();
	}
	
	/**
	 * Inits the listener.
	 */
	private void initListener() {
		// Only these nine views of the layout are registered here; the other ids in onClick's
		// switch belong to views outside this layout, and AddTeamsPopupWindow is given this
		// fragment as its second constructor argument.
		iv_add.setOnClickListener(this);
		tv_title_name.setOnClickListener(this);
		iv_team_info.setOnClickListener(this);
		look_more_pic.setOnClickListener(this);
		iv_team_highlights.setOnClickListener(this);
		iv_managerial_player.setOnClickListener(this);
		iv_team_ranking_list.setOnClickListener(this);
		iv_team_game.setOnClickListener(this);
		iv_entry_card.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_new_teams, container, false);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Most cases begin with ishasTeam(), which toasts and returns early while mlist is empty,
		// so those screens only open once a team is selected.
		switch (v.getId()) {
		//跳转到球队信息界面
		case R.id.iv_team_info:
			if (!ishasTeam()) return;
			// The team screen gets the selected team id and whether the user created it, so it can
			// decide which controls to show.
			Intent intent = new Intent(context , TeamsInformationActivity.class);
			intent.putExtra("ball_team_id", ball_team_id);
			intent.putExtra("isMyReam", isMyReam);
			context.startActivity(intent);
			break;
		//查看管理球员页面
		case R.id.iv_managerial_player:
			if (!ishasTeam()) return;
			// A member who neither created nor leads the team gets the read-only player list;
			// otherwise goManagerPlayerActivity opens the management screen.
			if (!isMyReam && !isLeader) {
				Bundle mBundle = new Bundle();
				// mBallTeam's id is the same value as ball_team_id, because setTeamBean writes
				// both from the same team.
				mBundle.putString("ball_team_id", mBallTeam.getBall_team_id());
				mBundle.putBoolean("isMyReam", isMyReam);
				mBundle.putString("captain_id", mBallTeam.getUid());
				Intent intent2 = new Intent(context ,TeamPlayersActivity.class);
				intent2.putExtras(mBundle);
				context.startActivity(intent2);
			}else {
				goManagerPlayerActivity();
			}
			break;
		case R.id.iv_team_game:
			if (!ishasTeam()) return;
			Intent teamgames_intent = new Intent(context ,TeamGamesActivity.class);
			teamgames_intent.putExtra("ball_team_id", ball_team_id);
			context.startActivity(teamgames_intent);
			break;
			//跳转到球队集锦页面，成员球队页面
		case R.id.iv_team_highlights:
			if (!ishasTeam()) return;		
			Intent intentToTeamHighlights = new Intent(context , TeamHighlightsActivity.class);
			intentToTeamHighlights.putExtra("ball_team_id", mBallTeam.getBall_team_id());
			context.startActivity(intentToTeamHighlights);
			break;
			//球队排行榜
		case R.id.iv_team_ranking_list:
			if (!ishasTeam()) return;
			Intent in = new Intent(context , TeamRankingListActivity.class);
			in.putExtra("ball_team_id", ball_team_id);
			context.startActivity(in);
			break;
			//报名卡
		case R.id.iv_entry_card:
			if (!ishasTeam()) return;
			Intent intent4 = new Intent(context , MyEntryCardActivity.class);
			intent4.putExtra("isMyReam", isMyReam);
			// The user id is read fresh from LoginUserInfoUtil here rather than from the cached
			// loginUserInfoBean.
			intent4.putExtra("user_id", LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id());
			intent4.putExtra("ball_team_id", ball_team_id);
			intent4.putExtra("ball_team_name", mBallTeam.getName());
			context.startActivity(intent4);
			break;
		case R.id.look_more_pic:
			if (!ishasTeam()) return;
			Bundle bundle = new Bundle();
			bundle.putString("ball_team_id", mBallTeam.getBall_team_id());
			bundle.putBoolean("isMyReam", isMyReam);
			// The album screen receives the ownership flag and hasJoined along with the id to
			// decide what the user may do there.
			bundle.putBoolean("hasJoined", hasJoined);
			Intent teamAlbum_intent = new Intent(context ,TeamAlbumActivity.class);
			teamAlbum_intent.putExtras(bundle);
			context.startActivity(teamAlbum_intent);
			break;
		case R.id.tv_title_name:
			if (!ishasTeam()) return;
			// The title stays selected while the chooser is open; getShow clears it when the popup
			// reports it has closed.
			tv_title_name.setSelected(true);
		   // This is the index handed to the popup when ball_team_id matches no entry in mlist.
		   int selectedIndex = 1;
			// Finds the shown team's position in mlist; with a created team at 0 and two joined
			// teams, viewing the second joined team gives 2.
			for (int i = 0; i < mlist.size(); i++) {
				if (ball_team_id.equals(mlist.get(i).getBall_team_id())) {
					selectedIndex = i;
					break;
				}
			}
			choosepopupwindow = new ChooseTeamPopupWindow(context, this, mlist, selectedIndex);
			choosepopupwindow.showAsDropDown(tv_title_name);
			break;
		case R.id.iv_add:
			// The add popup is created once and reused, but its last label is reset on every
			// opening to match the current team.
			if (addpopupwindow == null) {
				addpopupwindow = new AddTeamsPopupWindow(context,this);
			}
			// The label names what tv_dissolution_team will do: a team the user did not create can
			// only be left, a created team can only be dissolved.
			if (!isMyReam) {
				addpopupwindow.setText("退出球队");
			}else {
				addpopupwindow.setText("解散球队");
			}
			
			addpopupwindow.showAsDropDown(iv_add);
			break;
		case R.id.tv_create_team:

			// Creating a team needs height, age and weight; if any one is null or empty the user
			// is sent to PersonCenterActivity with a toast instead.
			String iteam_height = loginUserInfoBean.getHeight();
			String iteam_age = loginUserInfoBean.getAge();
			String iteam_weight = loginUserInfoBean.getWeight();
			if (iteam_height == null || iteam_age == null || iteam_weight == null ||
					iteam_height.length() == 0 || iteam_age.length() == 0 || iteam_weight.length() == 0) {
				Intent intentToPersonCenter = new Intent(context , PersonCenterActivity.class);
				context.startActivity(intentToPersonCenter);
				ToastUtil.showShortToast(context, "请先完善个人资料");
			}else {
				// hasMyTeam comes from getMyTeam, so a user who already has a created team gets a
				// toast instead of the create screen.
				if (!hasMyTeam) {
					Intent i = new Intent(context ,CreateTeamActivity.class);
					context.startActivity(i);
				}else {
					ToastUtil.showLongToast(getActivity(), "只能创建一只球队");
				}
				
			}
			// The popup is dismissed whichever branch above ran, and only if it has been created.
			if (addpopupwindow != null) {
				addpopupwindow.dismiss();
			}
			break;
		case R.id.tv_invitation_player:
			if (!ishasTeam()) return;
			// ishasTeam runs first, so the invite popup always shares an existing team's id and
			// name.
			openInvitePlayersPopupWindow();
			if (addpopupwindow != null) {
				addpopupwindow.dismiss();
			}
			break;
		case R.id.tv_join_team:
			Intent i2 = new Intent(context,TeamsFragment.class);
			context.startActivity(i2);
			if (addpopupwindow != null) {
				addpopupwindow.dismiss();
			}
			break;
		case R.id.tv_play_yuezhan:
			if (!ishasTeam()) return;
			// Starting a ranking game needs a team, but no team data is passed; the popup is
			// closed after the screen starts.
			Intent intentToCreateRankingGamw = new Intent(context ,CreateRankingGameActivity.class);
			context.startActivity(intentToCreateRankingGamw);
			if (addpopupwindow != null) {
				addpopupwindow.dismiss();
			}
			break;
		case R.id.tv_team_notice:
			// This case runs without the ishasTeam guard, so with no team it passes whatever
			// ball_team_id and mBallTeam hold, which are empty strings after setTeamBean(null).
			Bundle mBundle = new Bundle();
			mBundle.putString("ball_team_id", ball_team_id);
			mBundle.putString("captain_id", mBallTeam.getUid());
			mBundle.putBoolean("isMyReam", isMyReam);
			Intent notice_intent = new Intent(context ,TeamNoticeActivity.class);
			notice_intent.putExtras(mBundle);
			context.startActivity(notice_intent);
			if (addpopupwindow != null) {
				addpopupwindow.dismiss();
			}
			break;
		case R.id.tv_dissolution_team:
			//退出或者解散球队
			if (!ishasTeam()) return;		
				// Leaving a team starts the request at once, while dissolving a created team first
				// asks for confirmation in a dialog.
				if (!isMyReam) {
						quitBallTeam();
				}else {
					showDialogForDissolveTeam();
				}
				if (addpopupwindow != null) {
					addpopupwindow.dismiss();
				}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void getShow(boolean isshow,int selectedIndex) {
		// Called back with the chooser's state; a closed chooser clears the title's selected look
		// set in onClick.
		if (!isshow) {
			tv_title_name.setSelected(false);
		}
		// The chosen index is taken as one more than the mlist position, so index 1 shows
		// mlist.get(0) and index 3 shows mlist.get(2).
		if (selectedIndex-1 <= mlist.size()) {
			// This dialog is dismissed by the callbacks of the getTeamInfo call that setTeamBean
			// makes.
			showProgressDialog(getActivity(), "请稍后");
			setTeamBean(mlist.get(selectedIndex-1));
		}
	}
	
	/**
	 * Open invite players popup window.
	 */
	private void openInvitePlayersPopupWindow() {
		// The cast holds because context is the hosting activity, captured by getActivity() in
		// onActivityCreated.
		invitePlayersPopupWindow = new InvitePlayersPopupWindow((Activity)context, new View.OnClickListener() {
			// These field initializers run once when the listener is created, so the share texts
			// use the team selected when the popup was opened.
			String share_title = "你的朋友组建的"+mBallTeam.getName()+"球队，邀请你加入";
			String share_text = "一起来开启你们的足球梦想吧！";
			// The share link is the share page URL with the team id appended as the id query
			// parameter.
			String share_siteUrl = "http://teams.example/share/ballTeam/ballTeamInfo?id=" + mBallTeam.getBall_team_id();
			String share_imageUrl = mBallTeam.getLogo();
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				//QQ好友
				case R.id.share_qq_haoyou_iv:
					// A null logo or the value "0" counts as no logo: the default image URL and
					// TAG_NONE_TEAMICON are sent, otherwise the team logo and TAG_HAVE_TEAMICON;
					// the three share targets below follow the same rule.
					if (mBallTeam.getLogo() == null || "0".equals(mBallTeam.getLogo())) {
						ShareUtil.toQQhaoyou(context,share_title,share_text,share_siteUrl,"http://teams.example/public/images/info/logo.png",ShareUtil.TAG_NONE_TEAMICON);
					}else {
						ShareUtil.toQQhaoyou(context,share_title,share_text,share_siteUrl,share_imageUrl,ShareUtil.TAG_HAVE_TEAMICON);
					}
					break;
				//微信好友
				case R.id.share_weixin_haoyou_iv:
				
					if (mBallTeam.getLogo() == null || "0".equals(mBallTeam.getLogo())) {
						ShareUtil.toWeChat(context,share_title,share_text,share_siteUrl,"http://teams.example/public/images/info/logo.png",ShareUtil.TAG_NONE_TEAMICON);
					}else {
						ShareUtil.toWeChat(context, share_title, share_text, share_siteUrl, share_imageUrl, ShareUtil.TAG_HAVE_TEAMICON);
					}
				
					
					break;
				//微信朋友圈
				case R.id.share_weixin_pengyouquan_iv:
					
					if (mBallTeam.getLogo() == null || "0".equals(mBallTeam.getLogo())) {
						ShareUtil.toWechatFavorite(context,share_title,share_text,share_siteUrl,"http://teams.example/public/images/info/logo.png",ShareUtil.TAG_NONE_TEAMICON);
					}else {
						ShareUtil.toWechatFavorite(context, share_title, share_text, share_siteUrl, share_imageUrl, ShareUtil.TAG_HAVE_TEAMICON);
					}
		
					break;
				//新浪微博
				case R.id.share_sina_weibo_iv:
					
					if (mBallTeam.getLogo() == null || "0".equals(mBallTeam.getLogo())) {
						ShareUtil.toSinaWeibo(context,share_title,share_text,share_siteUrl,"http://teams.example/public/images/info/logo.png",ShareUtil.TAG_NONE_TEAMICON);
					}else {
						ShareUtil.toSinaWeibo(context, share_title, share_text, share_siteUrl, share_imageUrl, ShareUtil.TAG_HAVE_TEAMICON);
					}
					
					break;
					
				//邀请球员
				case R.id.invite_players_iv:
					// The in-app invite screen gets the team id and name instead of a share link.
					Bundle bundleToInvitePlayer = new Bundle();
					bundleToInvitePlayer.putString("ball_team_id", ball_team_id);
					bundleToInvitePlayer.putString("ball_team_name", mBallTeam.getName());
					Intent i = new Intent(context , InvitePlayerActivity.class);
					i.putExtras(bundleToInvitePlayer);
					context.startActivity(i);
					break;
				default:
					break;
				}
				// The popup is dismissed after any click inside it, including ids the switch does
				// not handle.
				invitePlayersPopupWindow.dismiss();
			}
		});
		// The popup is anchored to the activity's decor view and shown at the bottom, centred
		// horizontally, with no offset.
		invitePlayersPopupWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Show dialog for dissolve team.
	 */
	private void showDialogForDissolveTeam() {
		// The dialog is shown before its window content is replaced, so the custom layout
		// overrides the content AlertDialog installs on show().
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show(); 
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_dissolve_team);
		window.setBackgroundDrawableResource(R.mipmap.select_clothes_bg_ic);
		// 为确认按钮添加事件,执行解散球队操作
		TextView ok_tv = (TextView) window.findViewById(R.id.ok_tv);
		TextView no_tv = (TextView) window.findViewById(R.id.no_tv);
		// Confirming starts the dissolve request and closes the dialog at once; the result arrives
		// later as toasts from dissolveBallTeam.
		ok_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// 关闭Dialog
				dissolveBallTeam();
				if(alertDialog != null){
					alertDialog.dismiss();
				}
			}
		});
		no_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alertDialog != null){
					alertDialog.dismiss();
				}
			}
		});
		
        // The dialog is sized from the display; on a 1080 by 1920 screen it becomes 864 wide and
        // 499 high, since 1920 times 0.26 is 499.2 and the cast truncates it.
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.260);   //高度设置为屏幕的0.26
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        window.setAttributes(p);     //设置生效
	}
	
	/**
	 * Dissolve ball team.
	 */
	private void dissolveBallTeam() {
		ToastUtil.showLongToast(context, "请稍后");
		// The request sends both the team id and its name, read from the state that setTeamBean
		// last wrote.
		BallTeamService.dissolveBallTeam(context, ball_team_id, mBallTeam.getName(),new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					// Only code 200 counts as success; the two EventBus posts carry the payload
					// "update" under the tags updateMyTeam and upDateTeamsFragment.
					if (code == 200) {
						ToastUtil.showShortToast(context, "已解散");
						EventBus.getDefault().post("update","updateMyTeam");
						EventBus.getDefault().post("update","upDateTeamsFragment");
					}else {
						// Other codes are turned into readable text by ConfigsForNetStatus.
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
					}
				}catch (Exception e) {
					// A body that is not valid JSON ends here and is shown as a toast.
					ToastUtil.showShortToast(context, e.toString());
				}finally {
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
	 * Go manager player activity.
	 */
	private void goManagerPlayerActivity() {
		// The manager screen gets the ids, names and both role flags; mBallTeam goes as an extra
		// too, so its type must be Serializable or Parcelable for putExtra to accept it.
		Intent i = new Intent(context ,ManagerPlayerActivity.class);
		i.putExtra("ball_team_id", mBallTeam.getBall_team_id());
		i.putExtra("ball_team_name", mBallTeam.getName());
		i.putExtra("isMyReam", isMyReam);
		i.putExtra("isLeader", isLeader);
		i.putExtra("mBallTeam", mBallTeam);
		i.putExtra("captain_id", mBallTeam.getUid());
		context.startActivity(i);
		
	}
	
	/**
	 * Gets the my team.
	 *
	 */
	private void  getMyTeam() {
		// Team membership is requested for the current login user id, read fresh from
		// LoginUserInfoUtil.
		BallTeamService.index(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {		
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						// mlist is cleared and rebuilt only on a 200 reply, so an error code
						// leaves the previous list in place.
						mlist.clear();
						// The data field is parsed with Gson into a TeamJoined2Bean holding the
						// created team and the list of joined teams.
						teamJoined2Been = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<TeamJoined2Bean>(){}.getType());
						TeamJoined2Bean.MyTeam mTeam = teamJoined2Been.getMy_team();
						boolean hasteam = false;
						hasMyTeam = false;
						// A created team counts only if its id is non-null and not exactly one
						// character long; an id "5" is skipped while "12" is added.
						if (mTeam != null && mTeam.getBall_team_id() != null && mTeam.getBall_team_id().length() !=1) {
						 hasteam = true;
						 hasMyTeam = true;
						 mlist.add(mTeam);
						}
						// Joined teams are appended after the created team, so a created team, if
						// present, is always at index 0 and shown first.
						for (TeamJoined2Bean.MyTeam bteam : teamJoined2Been.getJoined_team()) {
							hasteam = true;
							mlist.add(bteam);
						}
						// The first team becomes the shown one; an empty list resets the screen to
						// its no-team state.
						if (mlist.size() != 0) {
							setTeamBean(mlist.get(0));
						}else {
							setTeamBean(null);
						}
					}else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
					}
				}catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				}finally {
					// The dialog is dismissed here even though the getTeamInfo call started by
					// setTeamBean may still be running; its own callbacks dismiss again.
					dismissProgressDialog();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				// A network failure shows the no-team state but leaves mlist as it was.
				setTeamBean(null);
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * Ishas team.
	 *
	 * @return true, if successful
	 */
	public boolean ishasTeam() {
		// Returns true when mlist has at least one team; otherwise it also toasts, so callers only
		// need to return.
		boolean ishasteam = true;
		if (mlist == null || mlist.size() == 0) {
			 ishasteam = false;
				ToastUtil.showLongToast(context, "你还没有加入或者创建自己的球队");
		}
		return ishasteam;
	}
	
	/**
	 * Sets the team bean.
	 *
	 * @param teamBean the new team bean
	 */
	public void setTeamBean(final TeamJoined2Bean.MyTeam teamBean) {
		if (teamBean != null) {
			// The user counts as owner when their id equals the team's uid; a non-owner sees the
			// quit action instead of dissolve.
			if (loginUserInfoBean.getUser_id().equals(teamBean.getUid())) {
				isMyReam = true;
			}else {
				isMyReam = false;
			}
			tv_team_name.setText(teamBean.getName());
			tv_san_score.setText("战点 "+teamBean.getSan_score());
			String win_rate = teamBean.getWin_rate();
			// A null win rate shows "--"; otherwise the value gets a percent sign, so "60"
			// displays as 60%.
			if (win_rate == null) {
				tv_win_rate.setText("胜率  --");
			}else {
				tv_win_rate.setText("胜率 "+win_rate+"%");
			}
			tv_ranking.setText("排名 "+teamBean.getRanking());
			tv_game_times.setText("完成比赛 "+teamBean.getGame_times()+"场");
			// The member count is the size of the team's members list.
			tv_team_players.setText("球队人数"+teamBean.getMembers().size()+"人");
			tv_level.setText("劲旅 --");
			PicUtil.displayImage(loginUserInfoBean.getAvatar(),iv_avtor);
			// ball_team_id and mBallTeam are updated together, since the click handlers read one
			// or the other for the same team.
			ball_team_id = teamBean.getBall_team_id();
			PicUtil.displayImage(teamBean.getLogo(), iv_avtor);
			mBallTeam.setName(teamBean.getName());
			mBallTeam.setBall_team_id(teamBean.getBall_team_id());
			mBallTeam.setLogo(teamBean.getLogo());
			mBallTeam.setUid(teamBean.getUid());
			// Album thumbnails wait for the detail reply; getTeamInfo uses the ball_team_id set
			// just above.
			getTeamInfo();
		}else {
			// With no team every label and the shared id, name, logo and uid become empty strings,
			// and teamDetailBean is cleared so initTeamImgs shows the placeholder.
			isMyReam = false;
			tv_team_name.setText("点击右上角加入球队");
			tv_san_score.setText("");
			tv_win_rate.setText("");
			tv_ranking.setText("");
			tv_game_times.setText("");
			tv_level.setText("");
			tv_team_players.setText("");
			PicUtil.displayImage("",iv_avtor);
			ball_team_id = "";
			mBallTeam.setName("");
			mBallTeam.setBall_team_id("");
			mBallTeam.setLogo("");
			mBallTeam.setUid("");
			teamDetailBean = null;
			initTeamImgs();
			
		}
		
	}
	/**
	 * Quit ball team.
	 */
	private void quitBallTeam() {
		// The dialog is dismissed in both callbacks of the quit request.
		showProgressDialog(context, "请稍后");
		BallTeamService.quitBallTeam(context, mBallTeam.getBall_team_id(), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						// Leaving posts only the upDateTeamsFragment tag, while dissolving also
						// posts updateMyTeam.
						EventBus.getDefault().post("update","upDateTeamsFragment");
						ToastUtil.showShortToast(context, "已退出");
					}else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
					}
				}catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				}finally {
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
	 * Up date teams fragment.
	 */
	public void upDateTeamsFragment() {
		// The login info is reloaded before refetching, so changes to the user since the last load
		// are used by setTeamBean.
		loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
		getMyTeam();
		
	}
	
	/**
	 * Inits the team imgs.
	 */
	private void initTeamImgs() {
		// The image list is reset first, so a missing detail bean never leaves an older team's
		// images behind.
		ball_team_img = null;
		if (teamDetailBean == null) {
			team_img_0_iv.setVisibility(View.GONE);
			team_img_1_iv.setVisibility(View.GONE);
			team_img_2_iv.setVisibility(View.GONE);
			no_team_img_rel.setVisibility(View.VISIBLE);
		}else {
			ball_team_img =	teamDetailBean.getBall_team_img();
			// Slots start INVISIBLE rather than GONE, keeping their space; only slots that receive
			// an image become VISIBLE, so with two images the third slot stays blank.
			if (ball_team_img.size() != 0) {
				team_img_0_iv.setVisibility(View.INVISIBLE);
				team_img_1_iv.setVisibility(View.INVISIBLE);
				team_img_2_iv.setVisibility(View.INVISIBLE);
				no_team_img_rel.setVisibility(View.GONE);
				// All image URLs are joined with a trailing comma, for example "a,b,", and passed
				// with the tapped position to ViewPagerActivity.
				stringBuffer = new StringBuffer();
				for (int i = 0; i < ball_team_img.size(); i++) {
					stringBuffer.append(ball_team_img.get(i).getUrl()+",");
				}
				// The loop fills at most three slots, leaving the method when the third image has
				// been placed.
				for (int i = 0; i < ball_team_img.size(); i++) {
					switch (i) {
					case 0:
						PicUtil.displayImage(ball_team_img.get(i).getUrl(), team_img_0_iv);
						team_img_0_iv.setVisibility(View.VISIBLE);
						team_img_0_iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ball_team_img.size() > 0) {
								}
								// Opens the pager at the first image with the full URL list.
								Intent intentToViewPager = new Intent(context , ViewPagerActivity.class);
								intentToViewPager.putExtra("position", 0);
								intentToViewPager.putExtra("imgs", stringBuffer.toString());
								startActivity(intentToViewPager);
							}
						});
						
						break;
					case 1:
						PicUtil.displayImage(ball_team_img.get(i).getUrl(), team_img_1_iv);
						team_img_1_iv.setVisibility(View.VISIBLE);
						team_img_1_iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The size check is made at click time against the current list.
								if (ball_team_img.size() > 1) {
								Intent intentToViewPager = new Intent(context , ViewPagerActivity.class);
								intentToViewPager.putExtra("position", 1);
								intentToViewPager.putExtra("imgs", stringBuffer.toString());
								startActivity(intentToViewPager);
								}
							}
						});
						
						break;
					case 2:
						PicUtil.displayImage(ball_team_img.get(i).getUrl(), team_img_2_iv);
						team_img_2_iv.setVisibility(View.VISIBLE);
						team_img_2_iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ball_team_img.size() > 2) {
								Intent intentToViewPager = new Intent(context , ViewPagerActivity.class);
								intentToViewPager.putExtra("position", 2);
								intentToViewPager.putExtra("imgs", stringBuffer.toString());
								startActivity(intentToViewPager);
								}
							}
						});
						
						break;
					}
					// After the third image the method returns, so further images appear only in
					// the pager.
					if (i == 2) {
						return;
					}
				}
			}else {
				// A detail bean with no images shows the placeholder, the same as having no team.
				team_img_0_iv.setVisibility(View.GONE);
				team_img_1_iv.setVisibility(View.GONE);
				team_img_2_iv.setVisibility(View.GONE);
				no_team_img_rel.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Gets the team info.
	 */
	public void getTeamInfo() {	
		// The request uses ball_team_id, which setTeamBean writes just before calling this.
		BallTeamService.ballTeamInfo(context, ball_team_id, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						try {
							// A NullPointerException while parsing or showing images gets its own
							// message about a broken or dissolved team; other exceptions fall to
							// the outer catch.
							teamDetailBean = new Gson().fromJson(jsonObject.optString("data").toString(), new TypeToken<TeamDetailBean>(){}.getType());
							initTeamImgs();
						}catch (NullPointerException e) {
							ToastUtil.showShortToast(context, "该球队信息异常或者球队已解散");
						}
	
					}else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
					}
				}catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				}finally {
					// The dialog is dismissed whatever the reply held, including the dialog shown
					// by getShow before a team switch.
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

	}

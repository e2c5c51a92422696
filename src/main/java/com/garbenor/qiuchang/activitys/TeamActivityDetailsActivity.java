/*
 * Shows one club activity's details and lets the user cancel, quit or join it. onCreate binds the
 * views, reads the team and activity ids from the intent, then fetches the activity and renders it
 * through updateActivityDetails. That method sets the shared flags isMy and isIn from the
 * logged-in user's id. The flags choose the sign-up button's image and whether a click cancels,
 * quits or joins. A successful quit or join refetches the activity so the flags and views are
 * rebuilt, while a successful cancel posts two EventBus update tags and closes the page.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.ActivityDetailsBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.RoundImageView;
import com.garbenor.qiuchang.views.ShareSportsPopupWindow;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 俱乐部活动详情页面
 * 
 */
public class TeamActivityDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Title bar views: back closes the page and the right icon opens the share popup.
	 */
	private ImageView title_back_img, title_right_im;
	private TextView title_center_text, activity_name_tv, activity_type_tv,
			activity_fee_tv, activity_time_tv, activity_num_tv,
			activity_intro_tv, activity_address_tv, player_name_0_tv,
			player_name_1_tv, player_name_2_tv, player_name_3_tv,
			player_name_4_tv, player_name_5_tv;
	/**
	 * activity_player_ll wraps the whole member preview, and the six numbered layouts are fixed
	 * slots filled by initActivityPlayers.
	 */
	private LinearLayout activity_player_ll, activity_player_0_ll,
			activity_player_1_ll, activity_player_2_ll, activity_player_3_ll,
			activity_player_4_ll, activity_player_5_ll;
	private RoundImageView player_avatar_0_riv, player_avatar_1_riv,
			player_avatar_2_riv, player_avatar_3_riv, player_avatar_4_riv,
			player_avatar_5_riv;
	/**
	 * know_more_for_player_has_joined_iv opens the full member list, and activity_sign_up_iv is
	 * the single cancel/quit/join button whose meaning depends on isMy and isIn.
	 */
	private ImageView know_more_for_player_has_joined_iv, activity_sign_up_iv;
	private ShareSportsPopupWindow shareSportsPopupWindow;

	/**
	 * Read once from the intent extras "ball_team_id" and "activity_id", and reused for every
	 * request and for the share link.
	 */
	private String ball_team_id, activity_id;
	/**
	 * Null until the first successful fetch; the share, member-list and sign-up handlers all read
	 * it, so they rely on that fetch having completed.
	 */
	private ActivityDetailsBean activityDetailsBean;
	/**
	 * isMy is true when the logged-in user created the activity, and isIn is true for the creator
	 * or any listed member; both are recomputed on every fetch.
	 */
	private boolean isMy, isIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_activity_details);
		// Views must be found before initListener attaches click handlers to them; initData only
		// starts an asynchronous request, so the page renders empty until it returns.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("活动详情");
		title_right_im = (ImageView) findViewById(R.id.title_right_im);
		title_right_im.setVisibility(View.VISIBLE);
		title_right_im.setImageResource(R.drawable.share_selector);

		activity_name_tv = (TextView) findViewById(R.id.activity_name_tv);
		activity_type_tv = (TextView) findViewById(R.id.activity_type_tv);
		activity_fee_tv = (TextView) findViewById(R.id.activity_fee_tv);
		activity_time_tv = (TextView) findViewById(R.id.activity_time_tv);
		activity_num_tv = (TextView) findViewById(R.id.activity_num_tv);
		activity_intro_tv = (TextView) findViewById(R.id.activity_intro_tv);
		activity_address_tv = (TextView) findViewById(R.id.activity_address_tv);
		initPlayersView();

		know_more_for_player_has_joined_iv = (ImageView) findViewById(R.id.know_more_for_player_has_joined_iv);
		activity_sign_up_iv = (ImageView) findViewById(R.id.activity_sign_up_iv);
	}

	private void initData() {
		ball_team_id = getIntent().getStringExtra("ball_team_id");
		activity_id = getIntent().getStringExtra("activity_id");
		showProgressDialog("请稍后");
		getActivityInfo_2();
	}

	/**
	 * Fetches the activity and renders it on code 200; other codes show the message
	 * ConfigsForNetStatus maps them to, and any exception shows its text. The progress dialog is
	 * dismissed on every path, in finally or in onFailure.
	 */
	private void getActivityInfo_2() {
		BallTeamService.activityInfo(context, ball_team_id, activity_id,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								try {
									String activityInfo = jsonObject
											.optString("data");
									// A null bean, or a null field read while rendering, raises
									// NullPointerException, which the inner catch treats as a
									// deleted activity.
									activityDetailsBean = new Gson()
											.fromJson(
													activityInfo,
													new TypeToken<ActivityDetailsBean>() {
													}.getType());
									updateActivityDetails();
								} catch (NullPointerException e) {
									// Reached for any NullPointerException in parsing or
									// rendering: the user sees "该活动已删除" and the page closes.
									ToastUtil.showShortToast(context,
											"该活动已删除");
									finish();
								}
							} else
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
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
	 * Computes the user's role before touching the views. For example, with creator user_id "7"
	 * and logged-in "7", both flags are true. A logged-in "9" found in members gives only isIn.
	 * Anyone else gets neither.
	 */
	private void updateActivityDetails() {
		// Reset first so a refetch after quitting does not keep the old true values.
		isMy = false;
		isIn = false;
		String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context)
				.getUser_id();
		// Assumes the stored login info has a non-null user_id, since equals is called on it.
		if (!user_id.equals(activityDetailsBean.getUser_id())) {
			List<ActivityDetailsBean.Member> members = activityDetailsBean.getMembers();
			for (int i = 0; i < members.size(); i++) {
				if (user_id.equals(members.get(i).getUser_id())) {
					isIn = true;
					break;
				}
			}
		} else {
			isMy = true;
			isIn = true;
		}

		activity_name_tv.setText("活动名称：" + activityDetailsBean.getName());
		// Type "1" is labelled as a match; every other value, including unknown ones, is labelled
		// non-match.
		if (activityDetailsBean.getType().equals("1"))
			activity_type_tv.setText("活动类型：赛事类");
		else
			activity_type_tv.setText("活动类型：非赛事类");

		activity_fee_tv.setText("活动费用（单价）："
				+ activityDetailsBean.getEnsure_money() + "元");
		// The activity time is rendered by TimeUtil in the "yy年MM月dd日" pattern.
		activity_time_tv.setText("活动时间："
				+ TimeUtil.timeToStr(activityDetailsBean.getActivity_time(),
						"yy年MM月dd日"));
		activity_num_tv.setText("活动人数："
				+ activityDetailsBean.getPlan_person_num() + "人");
		activity_intro_tv.setText("活动描述：" + activityDetailsBean.getIntro());
		activity_address_tv
				.setText("活动地址：" + activityDetailsBean.getAddr());

		// Image priority follows the flags: creator sees cancel, member sees exit, everyone else
		// sees sign-up.
		if (isMy) {
			activity_sign_up_iv
					.setImageResource(R.drawable.activity_cancer_selector);
		} else if (isIn) {
			activity_sign_up_iv
					.setImageResource(R.drawable.activity_exit_selector);
		} else {
			activity_sign_up_iv
					.setImageResource(R.drawable.activity_sign_up_selector);
		}
		// Status "2" or "3" hides the button whatever the role; any other status shows it, pending
		// the membership check below.
		if (activityDetailsBean.getStatus().equals("3")
				|| activityDetailsBean.getStatus().equals("2"))
			activity_sign_up_iv.setVisibility(View.GONE);
		else
			activity_sign_up_iv.setVisibility(View.VISIBLE);
		// Member slots are refreshed on every fetch, independent of the button state.
		initActivityPlayers();

		// The team-membership request runs only when the status left the button visible, and it
		// may hide it again.
		if (activity_sign_up_iv.getVisibility() == View.VISIBLE)
			isTeamMember();
	}

	/**
	 * Asks the server whether the logged-in user belongs to this team. It parses the "data" field
	 * as a nested JSON object and shows the button only when is_join is 1. No progress dialog is
	 * used, and errors only toast.
	 */
	private void isTeamMember() {
		BallTeamService.isTeamMember(context, LoginUserInfoUtil
				.getLoginUserInfoBean(context).getUser_id(), ball_team_id,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								String data = jsonObject.optString("data");
								JSONObject jsonObject2 = new JSONObject(data);
								int is_join = jsonObject2.optInt("is_join");
								if (is_join == 1)
									activity_sign_up_iv
											.setVisibility(View.VISIBLE);
								else
									activity_sign_up_iv
											.setVisibility(View.GONE);
							} else
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.showShortToast(context, throwable.toString());
					}
				});
	}

	/**初始化 */
	private void initActivityPlayers() {
		// All six slots are hidden first so that a refetch with fewer members leaves no stale
		// rows; INVISIBLE keeps their space in the layout.
		activity_player_0_ll.setVisibility(View.INVISIBLE);
		activity_player_1_ll.setVisibility(View.INVISIBLE);
		activity_player_2_ll.setVisibility(View.INVISIBLE);
		activity_player_3_ll.setVisibility(View.INVISIBLE);
		activity_player_4_ll.setVisibility(View.INVISIBLE);
		activity_player_5_ll.setVisibility(View.INVISIBLE);

		List<ActivityDetailsBean.Member> memberList = activityDetailsBean.getMembers();
		int size = memberList.size();
		// With no members the whole preview section is removed with GONE.
		if (size != 0) {
			activity_player_ll.setVisibility(View.VISIBLE);
			for (int i = 0; i < size; i++) {
				ActivityDetailsBean.Member member = memberList.get(i);
				// Index i maps directly to slot i, filling avatar, nickname and visibility.
				switch (i) {
				case 0:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_0_riv);
					player_name_0_tv.setText(member.getNickname());
					activity_player_0_ll.setVisibility(View.VISIBLE);
					break;
				case 1:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_1_riv);
					player_name_1_tv.setText(member.getNickname());
					activity_player_1_ll.setVisibility(View.VISIBLE);
					break;
				case 2:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_2_riv);
					player_name_2_tv.setText(member.getNickname());
					activity_player_2_ll.setVisibility(View.VISIBLE);
					break;
				case 3:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_3_riv);
					player_name_3_tv.setText(member.getNickname());
					activity_player_3_ll.setVisibility(View.VISIBLE);
					break;
				case 4:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_4_riv);
					player_name_4_tv.setText(member.getNickname());
					activity_player_4_ll.setVisibility(View.VISIBLE);
					break;
				case 5:
					PicUtil.displayImage(member.getAvatar(),
							player_avatar_5_riv);
					player_name_5_tv.setText(member.getNickname());
					activity_player_5_ll.setVisibility(View.VISIBLE);
					break;
				}
				// Stops after the sixth member: with 8 members, slots 0–5 are filled and the loop
				// exits at i = 5. The full list is reachable through the know-more button.
				if (i == 5)
					break;
			}
		} else
			activity_player_ll.setVisibility(View.GONE);
	}

	private void initListener() {
		title_back_img.setOnClickListener(this);
		title_right_im.setOnClickListener(this);
		know_more_for_player_has_joined_iv.setOnClickListener(this);
		activity_sign_up_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		case R.id.title_right_im:
			openSharePopupWindow();
			break;
		case R.id.know_more_for_player_has_joined_iv:
			// The whole bean is handed over as a Serializable extra under "activityDetailsBean",
			// which the member-list page reads back.
			Bundle bundleToTeamActivityHasJoined = new Bundle();
			bundleToTeamActivityHasJoined.putSerializable("activityDetailsBean",
					activityDetailsBean);
			openActivity(TeamActivityHasJoinedActivity.class,
					bundleToTeamActivityHasJoined);
			break;
		case R.id.activity_sign_up_iv:
			// Same flag priority as the button image, so the action always matches the icon last
			// rendered.
			if (isMy)
				cancelAct();
			else if (isIn)
				quitAct();
			else
				joinAct();
			break;
		}
	}

	/**
	 * Builds a new popup on each tap. Its click handler composes the title from the team name and
	 * a link carrying activity_id, then dispatches to QQ, WeChat moments, WeChat friend or Sina
	 * Weibo by view id. The popup is dismissed after any click, including ids no case matches.
	 */
	private void openSharePopupWindow() {
		shareSportsPopupWindow = new ShareSportsPopupWindow(
				(Activity) context, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String share_title = "【" + activityDetailsBean.getBall_team_name() + "】发起了活动";
						String share_text = "速速报名";
						String share_siteUrl = "http://app.example/share/ballTeam/activity?id="+activity_id;
						String share_imageUrl = "http://app.example/public/images/info/logo.png";
						switch (v.getId()) {
						case R.id.share_qq_haoyou_iv:
							ShareUtil.toQQhaoyou(context,share_title,share_text,share_siteUrl,share_imageUrl,ShareUtil.TAG_APPICO);
							break;
						case R.id.share_weixin_pengyouquan_iv:
							ShareUtil.toWechatFavorite(context,share_title,share_text,share_siteUrl,share_imageUrl,ShareUtil.TAG_APPICO);
							break;
						case R.id.share_weixin_haoyou_iv:
							ShareUtil.toWeChat(context,share_title,share_text,share_siteUrl,share_imageUrl,ShareUtil.TAG_APPICO);
							break;
						case R.id.share_sina_weibo_iv:
							ShareUtil.toSinaWeibo(context,share_title,share_text,share_siteUrl,share_imageUrl,ShareUtil.TAG_APPICO);
							break;
						}
						shareSportsPopupWindow.dismiss();
					}
				});
		// Anchored to the window's decor view so it appears at the bottom centre over the whole
		// page.
		shareSportsPopupWindow.showAtLocation(((Activity) context)
				.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Cancels the activity using its id, name and team id. On code 200 it posts "update" under the
	 * tags "updateTeamActivity" and "updateTeamDetails" so subscribing pages can refresh, then
	 * closes this page.
	 */
	private void cancelAct() {
		showProgressDialog("请稍后");
		BallTeamService.cancelAct(context, activityDetailsBean
				.getId(), activityDetailsBean.getName(), ball_team_id,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								EventBus.getDefault().post("update","updateTeamActivity");
								EventBus.getDefault().post("update","updateTeamDetails");
								ToastUtil.showShortToast(context, "已取消");
								finish();
							} else
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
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
	 * Removes the user from the activity. On code 200 it refetches the details, which recomputes
	 * isIn and switches the button back to sign-up.
	 */
	private void quitAct() {
		showProgressDialog("请稍后");
		BallTeamService.quitAct(context, activityDetailsBean.getId(),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								ToastUtil.showShortToast(context, "已退出");
								getActivityInfo_2();
							} else
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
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
	 * Signs the user up. On code 200 it refetches, so the new member appears in the slots and the
	 * button becomes exit.
	 */
	private void joinAct() {
		showProgressDialog("请稍后");
		BallTeamService.joinAct(context,
				activityDetailsBean.getId(), new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								ToastUtil.showShortToast(context, "已报名");
								getActivityInfo_2();
							} else
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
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
	 * Binds the preview container and the six slots, each holding an avatar and a nickname, in
	 * index order 0–5.
	 */
	private void initPlayersView() {
		activity_player_ll = (LinearLayout) findViewById(R.id.activity_player_ll);

		activity_player_0_ll = (LinearLayout) findViewById(R.id.activity_player_0_ll);
		player_avatar_0_riv = (RoundImageView) findViewById(R.id.player_avatar_0_riv);
		player_name_0_tv = (TextView) findViewById(R.id.player_name_0_tv);

		activity_player_1_ll = (LinearLayout) findViewById(R.id.activity_player_1_ll);
		player_avatar_1_riv = (RoundImageView) findViewById(R.id.player_avatar_1_riv);
		player_name_1_tv = (TextView) findViewById(R.id.player_name_1_tv);

		activity_player_2_ll = (LinearLayout) findViewById(R.id.activity_player_2_ll);
		player_avatar_2_riv = (RoundImageView) findViewById(R.id.player_avatar_2_riv);
		player_name_2_tv = (TextView) findViewById(R.id.player_name_2_tv);

		activity_player_3_ll = (LinearLayout) findViewById(R.id.activity_player_3_ll);
		player_avatar_3_riv = (RoundImageView) findViewById(R.id.player_avatar_3_riv);
		player_name_3_tv = (TextView) findViewById(R.id.player_name_3_tv);

		activity_player_4_ll = (LinearLayout) findViewById(R.id.activity_player_4_ll);
		player_avatar_4_riv = (RoundImageView) findViewById(R.id.player_avatar_4_riv);
		player_name_4_tv = (TextView) findViewById(R.id.player_name_4_tv);

		activity_player_5_ll = (LinearLayout) findViewById(R.id.activity_player_5_ll);
		player_avatar_5_riv = (RoundImageView) findViewById(R.id.player_avatar_5_riv);
		player_name_5_tv = (TextView) findViewById(R.id.player_name_5_tv);
	}
}

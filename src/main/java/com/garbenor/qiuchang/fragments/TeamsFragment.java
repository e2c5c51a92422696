/*
 * Shows the user's team screen: their own team card, the teams they have joined, and a paged list
 * of recommended teams followed by browse teams. On create it loads the joined-team data. On
 * success that load rebuilds exists_team from every known team id and then requests the first
 * recommended page; exists_team is sent with every list request. Pull-down repeats the whole
 * chain, while pull-up appends one page, choosing recommended (type 1) or browse (type 0) by
 * comparing the loaded count with recommendedTotal. offSet, ballTeamListType and recommendedTotal
 * are shared by the refresh listener and the list callback, so each request reads the state the
 * previous one left.
 */
package com.garbenor.qiuchang.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.CreateTeamActivity;
import com.garbenor.qiuchang.activitys.HeaderActivity;
import com.garbenor.qiuchang.activitys.PersonCenterActivity;
import com.garbenor.qiuchang.activitys.TeamDetailsActivity;
import com.garbenor.qiuchang.activitys.TeamFilterActivity;
import com.garbenor.qiuchang.activitys.TeamSearchActivity;
import com.garbenor.qiuchang.adpters.TeamJoined2Adapter;
import com.garbenor.qiuchang.adpters.TeamRecommendedAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.TeamJoined2Bean;
import com.garbenor.qiuchang.entitys.TeamRecommendedBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InnerListView;
import com.garbenor.qiuchang.views.RoundImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity backing the team screen; it listens for clicks on search, filter and create-team.
 */
public class TeamsFragment extends HeaderActivity implements View.OnClickListener {
	private Context context;
	private TextView tv_title_name;
	private SwipyRefreshLayout teams_srl;
	private ImageView team_joined_iv;
	private InnerListView team_joined_lv;
	private InnerListView team_recommended_lv;
	private RelativeLayout create_team_rel;
	private ImageView create_team_iv;
	private LinearLayout search_ll;
	private TextView filter_tv;

	private TeamJoined2Bean teamJoined2Been;
	private TeamJoined2Adapter teamJoined2Adapter;
	private TeamRecommendedAdapter teamRecommendedAdapter;

	/**
	 * Backing list for the recommended adapter: recommended items come first and browse pages are
	 * appended after them. A top load replaces the list object, and the pull-up offset arithmetic
	 * relies on this ordering.
	 */
	private ArrayList<TeamRecommendedBean> teamRecommendedBeens = new ArrayList<TeamRecommendedBean>();

	/**
	 * Start index sent with each list request; callers assign it before calling
	 * getRecommendedJoineds.
	 */
	private int offSet = 0;
	private int currentMaxItems = 10;
	private int ballTeamListType = 1;// 0 浏览类型 1 推荐类型
	/**
	 * Total reported for the recommended type; it is only updated by type 1 responses, so browse
	 * responses never overwrite it.
	 */
	private int recommendedTotal;

	private RelativeLayout team_info_rel;
	private RoundImageView team_logo_riv;
	private TextView team_player_num_tv;
	private TextView team_age_tv;
	private TextView team_height_tv;
	private TextView team_weight_tv;
	private TextView team_war_point_tv;
	private TextView team_hot_point_tv;
	private ImageView star_level_iv;
	private TextView team_win_rate_tv;
	private TextView team_ranking_tv;
	private TextView my_team_identity_tv;
	private TextView my_team_name_tv;

	/**
	 * Ids of the user's own team and joined teams, rebuilt on each joined load and passed to every
	 * list request.
	 */
	private ArrayList<String> exists_team = new ArrayList<String>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_teams);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		context = this;
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		teams_srl = (SwipyRefreshLayout) findViewById(R.id.teams_srl);
		teams_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		team_joined_iv = (ImageView) findViewById(R.id.team_joined_iv);
		team_joined_lv = (InnerListView) findViewById(R.id.team_joined_lv);
		team_recommended_lv = (InnerListView) findViewById(R.id.team_recommended_lv);
		create_team_rel = (RelativeLayout) findViewById(R.id.create_team_rel);
		create_team_iv = (ImageView) findViewById(R.id.create_team_iv);
		search_ll = (LinearLayout) findViewById(R.id.search_ll);
		filter_tv = (TextView) findViewById(R.id.filter_tv);

		team_info_rel = (RelativeLayout) findViewById(R.id.team_info_rel);
		team_logo_riv = (RoundImageView) findViewById(R.id.team_logo_riv);
		team_player_num_tv = (TextView) findViewById(R.id.team_player_num_tv);
		team_age_tv = (TextView) findViewById(R.id.team_age_tv);
		team_height_tv = (TextView) findViewById(R.id.team_height_tv);
		team_weight_tv = (TextView) findViewById(R.id.team_weight_tv);
		team_war_point_tv = (TextView) findViewById(R.id.team_war_point_tv);
		team_hot_point_tv = (TextView) findViewById(R.id.team_hot_point_tv);
		star_level_iv = (ImageView) findViewById(R.id.star_level_iv);
		team_win_rate_tv = (TextView) findViewById(R.id.team_win_rate_tv);
		team_ranking_tv = (TextView) findViewById(R.id.team_ranking_tv);
		my_team_identity_tv = (TextView) findViewById(R.id.my_team_identity_tv);
		my_team_name_tv = (TextView) findViewById(R.id.my_team_name_tv);

	}

	private void initData() {
		tv_title_name.setText("加入球队");
		// Dismissed in the joined request's finally block or in its onFailure.
		showProgressDialog("请稍后");
		getTeamJoined2s();
	}

	private void initListener() {
		search_ll.setOnClickListener(this);
		filter_tv.setOnClickListener(this);
		create_team_iv.setOnClickListener(this);
		teams_srl
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						// A top pull reloads the joined teams, which in turn restarts the
						// recommended list at offset 0.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							getTeamJoined2s();
						} else {
							// Bottom pull. More items than recommendedTotal means browse pages are
							// already appended, so browsing continues after the browse items
							// loaded. Example: total 7 with 17 items loaded requests offset 10.
							if (teamRecommendedBeens.size() > recommendedTotal) {
								ballTeamListType = 0;
								offSet = teamRecommendedBeens.size() - recommendedTotal;
								getRecommendedJoineds(offSet, false);
							} else if (teamRecommendedBeens.size() == recommendedTotal) {
								ballTeamListType = 0;
								offSet = 0;
								getRecommendedJoineds(offSet, false);
							} else {
								ballTeamListType = 1;
								offSet = teamRecommendedBeens.size();
								getRecommendedJoineds(offSet, false);
							}
						}

					}
				});

		team_joined_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes joined_team, the same list the joined adapter was built from;
				// only teams whose is_verify is "1" open details.
				List<TeamJoined2Bean.MyTeam> myTeams = teamJoined2Been.getJoined_team();
				if (myTeams.get(position).getIs_verify().equals("1")) {
					Intent intentToTeamDetails = new Intent(context,
							TeamDetailsActivity.class);
					intentToTeamDetails.putExtra("ball_team_id",myTeams.get(position).getBall_team_id());
					startActivity(intentToTeamDetails);
				}
				
			}
		});
		
		team_recommended_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (teamRecommendedBeens.get(position).getIs_verify().equals("1")) {
					Intent intentToTeamDetails = new Intent(context,
							TeamDetailsActivity.class);
					intentToTeamDetails.putExtra("ball_team_id",teamRecommendedBeens.get(position).getBall_team_id());
					startActivity(intentToTeamDetails);
				}
			}
		});
	}

	/**
	 * Fetches the team data for the logged-in user's id. On code 200 it parses a TeamJoined2Bean,
	 * rebinds the joined list, switches between the my-team card and the create-team row, and
	 * hides the joined section when it is empty. It then rebuilds exists_team and loads
	 * recommended page 0 with isTop true. A non-200 code or any exception shows a toast and stops
	 * the spinner.
	 */
	private void getTeamJoined2s() {
		BallTeamService.index(context, LoginUserInfoUtil
				.getLoginUserInfoBean(context).getUser_id(),
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								teamJoined2Been = new Gson().fromJson(
										jsonObject.optString("data"),
										new TypeToken<TeamJoined2Bean>() {
										}.getType());
								teamJoined2Adapter = new TeamJoined2Adapter(
										context,
										teamJoined2Been.getJoined_team());
								team_joined_lv.setAdapter(teamJoined2Adapter);
								TeamJoined2Bean.MyTeam my_team = teamJoined2Been.getMy_team();
								// The user counts as having no team when my_team is null or its id
								// is null or empty; in that case the create-team row is shown
								// instead of the card.
								if (my_team == null
										|| my_team.getBall_team_id() == null
										|| my_team.getBall_team_id().length() == 0) {
									team_info_rel
											.setVisibility(View.GONE);
									create_team_rel
											.setVisibility(View.VISIBLE);
								} else {
									team_info_rel
											.setVisibility(View.VISIBLE);
									initMyTeamInfo(my_team);
									create_team_rel
											.setVisibility(View.GONE);
								}
								List<TeamJoined2Bean.MyTeam> joined_teams = teamJoined2Been
										.getJoined_team();
								if (joined_teams.size() > 0) {
									team_joined_iv.setVisibility(View.VISIBLE);
									team_joined_lv.setVisibility(View.VISIBLE);
								} else {
									team_joined_iv.setVisibility(View.GONE);
									team_joined_lv.setVisibility(View.GONE);
								}
								
								// Collects the own team (only when it has an id) plus all joined
								// teams, so that their ids can be sent with list requests.
								List<TeamJoined2Bean.MyTeam> myTeams = new ArrayList<TeamJoined2Bean.MyTeam>();
								TeamJoined2Bean.MyTeam my_team2 = teamJoined2Been.getMy_team();
								if (my_team2!=null&&my_team2.getBall_team_id()!=null&&my_team2.getBall_team_id().length()!=0) {
									myTeams.add(my_team2);
								}
								List<TeamJoined2Bean.MyTeam> joined_teams2 = teamJoined2Been
										.getJoined_team();
								if (joined_teams2.size()>0) {
									myTeams.addAll(joined_teams2);
								}
								// Cleared before refilling so that ids from an earlier load do not
								// linger.
								exists_team.clear();
								for (int i = 0; i < myTeams.size(); i++) {
									exists_team.add(myTeams.get(i).getBall_team_id());
								}
								
								
								// The success path leaves the spinner running; the chained list
								// request stops it in its finally block.
								ballTeamListType = 1;
								offSet = 0;
								getRecommendedJoineds(offSet, true);
							} else {
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
								teams_srl.setRefreshing(false);
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
							teams_srl.setRefreshing(false);
						} finally {
							dismissProgressDialog();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.showShortToast(context, throwable.toString());
						teams_srl.setRefreshing(false);
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Sends the offSet field rather than currentPageNumber, with page size currentMaxItems, "desc"
	 * order, the current ballTeamListType and exists_team. With isTop true the list is replaced
	 * and a new adapter is set. With isTop false the page is appended through the existing
	 * adapter, so an earlier top load must have created it.
	 */
	private void getRecommendedJoineds(int currentPageNumber, final boolean isTop) {
		BallTeamService.ballTeamList(context, "" + this.offSet, ""
				+ currentMaxItems, "desc", "", "", "" + ballTeamListType, "",
				exists_team, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								JSONObject jsonObject1 = new JSONObject(
										jsonObject.optString("data"));
								// Only recommended responses carry the total that the pull-up
								// logic compares against.
								if (ballTeamListType == 1) {
									recommendedTotal = jsonObject1
											.optInt("total");
								}
								if (isTop) {
									teamRecommendedBeens = new Gson()
											.fromJson(
													jsonObject1
															.optString("data"),
													new TypeToken<List<TeamRecommendedBean>>() {
													}.getType());
									// Entries with no ball_team_id are dropped. i-- after each
									// removal rechecks the element shifted into slot i; example:
									// [A, null, null, B] removes both nulls and leaves [A, B].
									for (int i = 0; i < teamRecommendedBeens
											.size(); i++) {
										TeamRecommendedBean teamRecommendedBean = teamRecommendedBeens
												.get(i);
										if (teamRecommendedBean
												.getBall_team_id() == null) {
											teamRecommendedBeens
													.remove(teamRecommendedBean);
											i--;
										}
									}
									teamRecommendedAdapter = new TeamRecommendedAdapter(
											context, teamRecommendedBeens);
									team_recommended_lv
											.setAdapter(teamRecommendedAdapter);
								} else {
									ArrayList<TeamRecommendedBean> playerBeensTemp = new Gson()
											.fromJson(
													jsonObject1
															.optString("data"),
													new TypeToken<List<TeamRecommendedBean>>() {
													}.getType());
									for (int i = 0; i < playerBeensTemp
											.size(); i++) {
										TeamRecommendedBean teamRecommendedBean = playerBeensTemp
												.get(i);
										if (teamRecommendedBean
												.getBall_team_id() == null) {
											playerBeensTemp
													.remove(teamRecommendedBean);
											i--;
										}
									}
									// Appended at the end, so browse items always follow the
									// recommended items already shown.
									teamRecommendedBeens.addAll(playerBeensTemp);
									teamRecommendedAdapter
											.notifyDataSetChanged();
								}
								if (ballTeamListType == 1) {//推荐类型
									// When the whole recommended set fits in one short page, a
									// browse page is chained at once. Example: total 4 with 4
									// loaded requests browse offset 0. The size is counted after
									// null-id removal, so a page that lost entries does not match
									// the total. A total of 10 or more waits for a pull-up
									// instead.
									int size = teamRecommendedBeens.size();
									if (size == recommendedTotal&&size<10) {
										ballTeamListType = 0;
										offSet = 0;
										getRecommendedJoineds(offSet, false);
									}
								}
							} else {
								ToastUtil
										.showShortToast(
												context,
												ConfigsForNetStatus
														.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							// Stops the spinner for success, error code and exception alike.
							teams_srl.setRefreshing(false);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.showShortToast(context, throwable.toString());
						teams_srl.setRefreshing(false);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The base class receives the click before the ids handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_ll:
			Intent intentToTeamSearch = new Intent(context,
					TeamSearchActivity.class);
			startActivity(intentToTeamSearch);
			break;
		case R.id.create_team_iv:
			LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil
					.getLoginUserInfoBean(context);
			String height = loginUserInfoBean.getHeight();
			String age = loginUserInfoBean.getAge();
			String weight = loginUserInfoBean.getWeight();
			// Creating a team requires non-empty height, age and weight in the stored login
			// profile; otherwise the profile screen opens along with a prompt to complete it
			// first.
			if (height == null || age == null || weight == null
					|| height.length() == 0 || age.length() == 0
					|| weight.length() == 0) {
				Intent intentToPersonCenter = new Intent(context,
						PersonCenterActivity.class);
				context.startActivity(intentToPersonCenter);
				ToastUtil.showShortToast(context, "请先完善个人资料");
			} else {
				Intent intentToCreateTeam = new Intent(context,
						CreateTeamActivity.class);
				startActivity(intentToCreateTeam);
			}
			break;
		case R.id.filter_tv:
			Intent intentToTeamFilter = new Intent(context,
					TeamFilterActivity.class);
			startActivity(intentToTeamFilter);
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the my-team card from my_team and makes the card open team details when the team is
	 * verified.
	 */
	private void initMyTeamInfo(final TeamJoined2Bean.MyTeam my_team) {
		my_team_identity_tv.setVisibility(View.VISIBLE);
		my_team_identity_tv.setText("我的球队");
		PicUtil.displayImage(my_team.getLogo(), team_logo_riv);
		team_player_num_tv.setText("人数 " + my_team.getMembers().size() + "人");
		String avg_age = my_team.getAvg_age();
		// Truncates to four characters without rounding, e.g. "23.456" becomes "23.4"; shorter
		// values are left as they are.
		if (avg_age.length() >= 4) {
			avg_age = avg_age.substring(0, 4);
		}
		team_age_tv.setText("均龄 " + avg_age + "岁");
		String avg_height = my_team.getAvg_height();
		// An empty or null height shows "--"; otherwise it is parsed and shown with one decimal,
		// e.g. "175.26" becomes "175.3cm".
		if (avg_height==null||avg_height.length()==0) {
			team_height_tv.setText("均高 " + " --");
		}else {
			team_height_tv.setText("均高 " + String.format("%.1f",Double.parseDouble(avg_height))+ "cm");
		}
		String avg_weight = my_team.getAvg_weight();
		// Same rule as height: "--" when null or empty, otherwise one decimal with "kg".
		if (avg_weight==null||avg_weight.length()==0) {
			team_weight_tv.setText("均重 " + " --");
		}else {
			team_weight_tv.setText("均重 " + String.format("%.1f",Double.parseDouble(avg_weight))+ "kg");
		}
		team_war_point_tv.setText("战点 " + my_team.getSan_score());
		team_hot_point_tv.setText("热点 " + my_team.getHot_point());
		TeamStarLevelUitls.setStarLevelImg(star_level_iv,
				my_team.getSan_score(), true);
		String win_rate = my_team.getWin_rate();
		// Only null is treated as missing here; an empty string still gets a "%" suffix.
		if (win_rate ==null) {
			team_win_rate_tv.setText("胜率 " + " --");
		}else {
			team_win_rate_tv.setText("胜率 " + my_team.getWin_rate() + "%");
		}
		team_ranking_tv.setText("排名 " + my_team.getRanking());
		my_team_name_tv.setText(my_team.getName());
		
		// Set again on each load so the listener captures the latest my_team.
		team_info_rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(my_team.getIs_verify().equals("1")) {
					Intent intentToTeamDetails = new Intent(context, TeamDetailsActivity.class);
					intentToTeamDetails.putExtra("ball_team_id", my_team.getBall_team_id());
					startActivity(intentToTeamDetails);
				}
				
			}
		});
	}
	
	/**
	 * Public hook that reruns the joined-then-recommended load, like a pull-down but without the
	 * progress dialog.
	 */
	public void upDateTeamsFragment() {
		getTeamJoined2s();
	}
}

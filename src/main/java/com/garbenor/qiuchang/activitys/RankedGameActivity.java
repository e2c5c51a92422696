/*
 * Shows a rotating banner, a paged list of ranked games, pages for the user's own and joined
 * teams, and a paged team ranking. Each of these is filled by its own asynchronous HTTP call,
 * whose handler parses the JSON reply with Gson and updates its view. Two image tabs switch
 * between the games panel and the ranking panel. The tab's selected state also decides what a
 * swipe-to-refresh reloads: a top swipe resets the offset and replaces the list, and a bottom
 * swipe uses the current list size as the offset and appends. The game and ranking lists are
 * shared between the loaders and the click handlers, which index them by the clicked row position.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.PersonInfoPagerAdapter;
import com.garbenor.qiuchang.adpters.RankingGameAdapter;
import com.garbenor.qiuchang.adpters.RankingRVAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.business.QualifyingService;
import com.garbenor.qiuchang.business.SettingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.BookingFieldBannerBean;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.RankingBean;
import com.garbenor.qiuchang.entitys.RankingGameBean;
import com.garbenor.qiuchang.entitys.TeamJoined2Bean;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InnerListView;
import com.garbenor.qiuchang.views.NoSlideViewPager;
import com.garbenor.qiuchang.views.RoundImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the RecyclerView item callback for ranking rows and one shared View.OnClickListener
 * for the search, filter, create-team and tab views.
 */
public class RankedGameActivity extends BaseActivity implements BGAOnRVItemClickListener, View.OnClickListener {
    private SwipyRefreshLayout ranked_game_srl;
	private ImageView rankinggame_iv;
	private ImageView ranking_iv;
	private RelativeLayout viewpager_for_rankinggame_rel;
	private RelativeLayout viewpager_for_ranking_rel;
	private ImageView create_team_iv;
	private RecyclerView ranking_list_rv;
	private InnerListView rankinggame_lv;
	private LinearLayout search_ll;
	private TextView filter_tv;
	private ConvenientBanner convenientBanner;
	private ArrayList<BookingFieldBannerBean> bookingFieldBannerBeanForBigs;
	private ArrayList<RankingGameBean> rankingGameBeens = new ArrayList<RankingGameBean>();
	private RelativeLayout create_team_rel;
	private NoSlideViewPager rankinggame_team_info_viewpager;
	private TeamJoined2Bean teamJoined2Been;
    private ArrayList<View> viewList;
	/**
	 * Item offset and page size for ranked games. The offset counts items already loaded, not
	 * pages, and both values are sent to the server as strings.
	 */
	private int offSetForRankingGame = 0;
	private int currentMaxItemsForRankingGame = 6;
	/**
	 * Holds the "total" value from the most recent successful ranking response.
	 */
	private int total;
	private RankingGameAdapter rankingGameAdapter;
	private RankingRVAdapter rankingRVAdapter;
	private ArrayList<RankingBean> rankingBeens = new ArrayList<RankingBean>();
	/**
	 * Item offset and page size for the team ranking. After the first page of 8 rows, a bottom
	 * swipe sends offset 8.
	 */
	private int offSetForRanking = 0;
	private int currentMaxItemsForRanking = 8;
    private Context context;

    @Override
	public void onCreate( @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field so the anonymous HTTP handlers and listeners can reach the activity.
		context = this;
		setContentView(R.layout.fragment_ranked_game);
		initView();
        // initView must run before initData, because the loaders dereference the views and
        // viewList that it creates.
        initData();
        initListener();
	}

	private void initView() {
		convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
		ranked_game_srl = (SwipyRefreshLayout) findViewById(R.id.ranked_game_srl);
		ranked_game_srl.setColorSchemeResources(
				android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		rankinggame_iv = (ImageView) findViewById(R.id.rankinggame_iv);
		// The games tab starts selected, so the refresh listener reloads ranked games until the
		// user switches tabs.
		rankinggame_iv.setSelected(true);
		ranking_iv = (ImageView) findViewById(R.id.ranking_iv);
		viewpager_for_rankinggame_rel = (RelativeLayout) findViewById(R.id.viewpager_for_rankinggame_rel);
		viewpager_for_ranking_rel = (RelativeLayout) findViewById(R.id.viewpager_for_ranking_rel);
		rankinggame_lv = (InnerListView) findViewById(R.id.rankinggame_lv);
		ranking_list_rv = (RecyclerView) findViewById(R.id.ranking_list_rv);
		search_ll = (LinearLayout) findViewById(R.id.search_ll);
		filter_tv = (TextView) findViewById(R.id.filter_tv);
		create_team_rel = (RelativeLayout) findViewById(R.id.create_team_rel);
		create_team_iv = (ImageView) findViewById(R.id.create_team_iv);
		rankinggame_team_info_viewpager = (NoSlideViewPager) findViewById(R.id.rankinggame_team_info_viewpager);
		//控制viewpager可不可多页滑动
		rankinggame_team_info_viewpager.setPagingEnabled(true);
		// One list object is created here and reused by getMyTeam, which clears and refills it on
		// every successful load.
		viewList = new ArrayList<View>();
	}

	private void initData() {
		// Only getRankingGames dismisses this dialog, on both success and failure. The dialog
		// therefore stays up until the ranked-games request finishes, whatever the other requests
		// do.
		showProgressDialog("请稍后");
		//获取轮播图
		getActBannerForBig();
		//获取排位赛
		getRankingGames(offSetForRankingGame, true);
		//获取我的球队
		getMyTeam();
		//获取排行榜
		rankingRVAdapter = new RankingRVAdapter(ranking_list_rv);
		// Ranking row taps are routed to onRVItemClick below.
		rankingRVAdapter.setOnRVItemClickListener(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		linearLayoutManager.setSmoothScrollbarEnabled(true);
		ranking_list_rv.setAdapter(rankingRVAdapter);
		ranking_list_rv.setLayoutManager(linearLayoutManager);
		ranking_list_rv.setHasFixedSize(true);
		ranking_list_rv.setNestedScrollingEnabled(false);
		// The adapter is created before this request is sent because the response handler calls
		// rankingRVAdapter.setData unconditionally.
		getRankings(offSetForRanking, true);
	}

	private void initListener() {
		search_ll.setOnClickListener(this);
		filter_tv.setOnClickListener(this);
		create_team_iv.setOnClickListener(this);
		ranked_game_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// A top swipe always reloads the banner, plus only the data of the selected tab.
				// My-team pages are refreshed only while the ranking tab is selected.
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					//刷新获取轮播图
					getActBannerForBig();
					//刷新排位赛赛事
					if (rankinggame_iv.isSelected()){
						offSetForRankingGame = 0;
						getRankingGames(offSetForRankingGame, true);
					}else {
						//刷新我的球队
						getMyTeam();
						//刷新球队排行
						offSetForRanking = 0;
						getRankings(offSetForRanking, true);
					}
				} else {
					//加载更多排位赛赛事
					if (rankinggame_iv.isSelected()){
						// The offset is the count already loaded. For example, with 12 games shown
						// the request asks for 6 more starting at 12.
						offSetForRankingGame = rankingGameBeens.size();
						getRankingGames(offSetForRankingGame, false);
					}else {
						//加载更多球队排行
						offSetForRanking = rankingBeens.size();
						getRankings(offSetForRanking, false);
					}
				}
			}
		});
		rankinggame_iv.setOnClickListener(this);
		ranking_iv.setOnClickListener(this);
		rankinggame_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentToRankingGameDetails = new Intent(RankedGameActivity.this, RankingGameDetailsActivity.class);
				// The clicked position is used directly as an index into rankingGameBeens, so the
				// adapter's rows must stay in the same order as that list.
				intentToRankingGameDetails.putExtra("Qualifying_id", rankingGameBeens.get(position).getQualifying_id());
				startActivity(intentToRankingGameDetails);
			}
		});
	}

	private void getRankingGames(int currentPageNumber, final boolean isTop) {
		// The offset and page size are passed as decimal strings, for example "12" and "6".
		QualifyingService.qualifyingList(this, null, currentPageNumber + "", currentMaxItemsForRankingGame + "", new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On failure the list is left as it was and no message is shown; the spinner and
				// the dialog are still cleared.
				ranked_game_srl.setRefreshing(false);
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Codes other than 200 leave the list unchanged and show nothing.
					if (jsonObject.optInt("code") == 200){
						// A top refresh replaces the list and builds a new adapter with the server
						// time; load-more appends to the list held by the current adapter and only
						// notifies it, so a load-more that arrives before any adapter exists is
						// handled like a top load.
						if (isTop || rankingGameAdapter == null){
							rankingGameBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<RankingGameBean>>(){}.getType());
							//设置适配器
							rankingGameAdapter = new RankingGameAdapter(context, rankingGameBeens, 3, jsonObject.optString("server_time"));
							rankinggame_lv.setAdapter(rankingGameAdapter);
						}else {
							ArrayList<RankingGameBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<RankingGameBean>>(){}.getType());
							rankingGameBeens.addAll(playerBeensTemp);
							rankingGameAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The finally block clears the spinner and the dialog whether parsing
					// succeeded, threw a JSONException, or the code was not 200.
					ranked_game_srl.setRefreshing(false);
					dismissProgressDialog();
				}
			}
		});


	}

	@Override
	public void onRVItemClick(ViewGroup parent, View itemView, int position) {
		Intent intentToTeamDetails = new Intent(context, TeamDetailsActivity.class);
		// The position indexes rankingBeens, the same list last handed to the adapter through
		// setData.
		intentToTeamDetails.putExtra("ball_team_id", rankingBeens.get(position).getBall_team_id());
		startActivity(intentToTeamDetails);
	}

	private void getRankings(int currentPageNumber, final boolean isTop) {
		QualifyingService.ballTeamList(context, "san_score", currentPageNumber + "", currentMaxItemsForRanking + "", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						total = jsonObject.optInt("total");
						// The reply nests its array twice. The outer "data" is read as a string
						// and parsed again, and the array is in its inner "data", as in
						// {"code":200,"data":{"data":[...]}}.
						JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
						// Unlike the games list, no null-adapter guard is needed here, because
						// rankingRVAdapter is created in initData before any request.
						if (isTop){
							rankingBeens = new Gson().fromJson(jsonObject1.optString("data"), new TypeToken<List<RankingBean>>() {}.getType());
						}else {
							ArrayList<RankingBean> playerBeensTemp = new Gson().fromJson(jsonObject1.optString("data"), new TypeToken<List<RankingBean>>(){}.getType());
							rankingBeens.addAll(playerBeensTemp);
						}
						// The adapter receives the whole accumulated list after both a replace and
						// an append.
						rankingRVAdapter.setData(rankingBeens);
					} else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				} finally {
					// Only the spinner is cleared here; the progress dialog is left to
					// getRankingGames.
					ranked_game_srl.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				ranked_game_srl.setRefreshing(false);
			}
		});

	}

	/**
	 * 获取我的球队
	 */
	private void getMyTeam() {
		// The request is keyed by the logged-in user's id, read from the stored login info.
		BallTeamService.index(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						// Parses a single object, not a list: it carries the user's own team and a
						// list of joined teams.
						teamJoined2Been = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<TeamJoined2Bean>(){}.getType());
						boolean hasTeam = false;
						// Cleared first so repeated refreshes rebuild the team pages instead of
						// adding duplicates.
						viewList.clear();
						//我的球队
						TeamJoined2Bean.MyTeam my_team = teamJoined2Been.getMy_team();
						if (my_team != null){
							// The own team gets a page only when its id is non-null and longer
							// than one character. So "7" is skipped, while "17" gets a page.
							if (my_team.getBall_team_id() != null && my_team.getBall_team_id().length() != 1){
								hasTeam = true;
								viewList.add(LayoutInflater.from(context).inflate(R.layout.include_rankinggame_team_info, null));
								// The page just inflated is the last element of viewList and is
								// filled in place.
								initMyTeam(viewList.get(viewList.size() - 1), my_team);
							}
						}

						//加入的球队
						for (TeamJoined2Bean.MyTeam my_team_2 : teamJoined2Been.getJoined_team()){
							hasTeam = true;
							viewList.add(LayoutInflater.from(context).inflate(R.layout.include_rankinggame_team_info, null));
							initMyTeam(viewList.get(viewList.size() - 1), my_team_2);
						}
						// A fresh pager adapter is built over viewList on each load. With no pages
						// at all, the create-team panel is shown instead.
						if (hasTeam){
							rankinggame_team_info_viewpager.setAdapter(new PersonInfoPagerAdapter(viewList));
							rankinggame_team_info_viewpager.setVisibility(View.VISIBLE);
							create_team_rel.setVisibility(View.GONE);
						}else {
							rankinggame_team_info_viewpager.setVisibility(View.GONE);
							create_team_rel.setVisibility(View.VISIBLE);
						}
					} else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
			}
		});
	}

	private void initMyTeam(View view, final TeamJoined2Bean.MyTeam my_team) {
		RoundImageView team_logo_riv = (RoundImageView) view.findViewById(R.id.team_logo_riv);
		TextView team_player_num_tv = (TextView) view.findViewById(R.id.team_player_num_tv);
		TextView team_age_tv = (TextView) view.findViewById(R.id.team_age_tv);
		TextView team_height_tv = (TextView) view.findViewById(R.id.team_height_tv);
		TextView team_weight_tv = (TextView) view.findViewById(R.id.team_weight_tv);
		TextView team_war_point_tv = (TextView) view.findViewById(R.id.team_war_point_tv);
		TextView team_hot_point_tv = (TextView) view.findViewById(R.id.team_hot_point_tv);
		TextView team_win_rate_tv = (TextView) view.findViewById(R.id.team_win_rate_tv);
		TextView team_ranking_tv = (TextView) view.findViewById(R.id.team_ranking_tv);
		TextView my_team_identity_tv = (TextView) view.findViewById(R.id.my_team_identity_tv);
		ImageView star_level_iv = (ImageView) view.findViewById(R.id.star_level_iv);
		TextView my_team_name_tv = (TextView) view.findViewById(R.id.my_team_name_tv);
		//身份
		if (my_team.getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())){
			my_team_identity_tv.setVisibility(View.VISIBLE);
			my_team_identity_tv.setText("我的球队");
		}else {
			my_team_identity_tv.setVisibility(View.INVISIBLE);
		}
		//logo
		PicUtil.displayImage(my_team.getLogo(), team_logo_riv);
		//人数
		team_player_num_tv.setText("人数 " + my_team.getMembers().size() + "人");
		//年龄
		String avg_age = my_team.getAvg_age();
		// Keeps at most four characters, so "25.6667" is shown as "25.6" and "23" is left as is.
		if (avg_age.length() >= 4){
			avg_age = avg_age.substring(0, 4);
		}
		team_age_tv.setText("均龄 " + avg_age + "岁");
		//身高
		String avg_height = my_team.getAvg_height();
		if (avg_height == null || avg_height.length() == 0){
			team_height_tv.setText("均高  --");
		}else {
			// Formatted to one decimal with the default locale, so "180.46" becomes "180.5". A
			// non-numeric value throws here, and getMyTeam's catch turns it into a toast.
			team_height_tv.setText("均高 " + String.format("%.1f", Double.parseDouble(avg_height)) + "cm");
		}
		//体重
		String avg_weight = my_team.getAvg_weight();
		if (avg_weight == null || avg_weight.length() == 0){
			team_weight_tv.setText("均重  --");
		}else {
			team_weight_tv.setText("均重 " + String.format("%.1f", Double.parseDouble(avg_weight)) + "kg");
		}
		//战点
		team_war_point_tv.setText("战点 " + my_team.getSan_score());
		//热点
		team_hot_point_tv.setText("热点 " + my_team.getHot_point());
		//星级
		TeamStarLevelUitls.setStarLevelImg(star_level_iv, my_team.getSan_score(), true);
		//胜率
		String win_rate = my_team.getWin_rate();
		// A null or empty rate shows a dash; otherwise the value is shown with a percent sign
		// appended.
		if (win_rate == null || win_rate.equals("")){
			team_win_rate_tv.setText("胜率  --");
		}else {
			team_win_rate_tv.setText("胜率 " + win_rate + "%");
		}
		//排名
		team_ranking_tv.setText(my_team.getRanking() + "");
		//名字
		my_team_name_tv.setText(my_team.getName());

		// The whole team page is clickable, but it opens team details only when is_verify equals
		// "1"; any other value does nothing.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (my_team.getIs_verify().equals("1")){
					Intent intentToTeamDetails = new Intent(context, TeamDetailsActivity.class);
					intentToTeamDetails.putExtra("ball_team_id", my_team.getBall_team_id());
					startActivity(intentToTeamDetails);
				}
			}
		});
	}

	/**
	 * 获取轮播图
	 */
	private void getActBannerForBig() {
		SettingService.getBanner(context, "1", "1", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						// Replaces the banner list, after which initBigActBanner rebuilds the
						// banner pages from it.
						bookingFieldBannerBeanForBigs =  new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<BookingFieldBannerBean>>(){}.getType());
						initBigActBanner();
					} else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				} finally {
					// The banner request also clears the shared spinner, so the spinner may stop
					// before the list that was being refreshed has arrived.
					ranked_game_srl.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				ranked_game_srl.setRefreshing(false);
			}
		});
	}

	//convenientBanner加载轮播图
	private void initBigActBanner() {
		// Each banner item gets its own LocalImageHolderView, created through this factory.
		convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
			@Override
			public LocalImageHolderView createHolder() {
				return new LocalImageHolderView();
			}
		}, bookingFieldBannerBeanForBigs)
		.setPageIndicator(new int[]{R.mipmap.banner_circular, R.mipmap.banner_circular_pressed})
		.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
	}

	//开始翻页
	@Override
	public void onResume() {
		super.onResume();
		//开始自动翻页
		convenientBanner.startTurning(4000);
	}

	//停止翻页
	@Override
	public void onPause() {
		super.onPause();
		//停止翻页
		convenientBanner.stopTurning();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id for every view that registered this activity as its click
		// listener.
		switch (v.getId()) {
			case R.id.search_ll://搜索
				Intent intentToTeamSearch = new Intent(context, TeamSearchActivity.class);
				startActivity(intentToTeamSearch);
				break;
			case R.id.create_team_iv://创建球队
				LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
				String height = loginUserInfoBean.getHeight();
				String age = loginUserInfoBean.getAge();
				String weight = loginUserInfoBean.getWeight();
				// If height, age or weight is null or empty, the user is sent to the profile
				// screen with a prompt, and the break skips team creation.
				if (height == null || age == null || weight == null || height.length() == 0 || age.length() == 0 || weight.length() == 0){
					Intent intentToPersonCenter = new Intent(context, PersonCenterActivity.class);
					context.startActivity(intentToPersonCenter);
					ToastUtil.showShortToast(context, "请先完善个人资料");
					break;
				}
				Intent intentToCreateTeam = new Intent(context, CreateTeamActivity.class);
				startActivity(intentToCreateTeam);
				break;
			case R.id.filter_tv://筛选
				Intent intentToTeamFilter = new Intent(context, TeamFilterActivity.class);
				startActivity(intentToTeamFilter);
				break;
			case R.id.rankinggame_iv:
				// Switching tabs only changes the selected state and which panel is visible. It
				// does not reload data, but it changes what the next swipe loads.
				rankinggame_iv.setSelected(true);
				ranking_iv.setSelected(false);
				viewpager_for_rankinggame_rel.setVisibility(View.VISIBLE);
				viewpager_for_ranking_rel.setVisibility(View.GONE);
				break;
			case R.id.ranking_iv:
				rankinggame_iv.setSelected(false);
				ranking_iv.setSelected(true);
				viewpager_for_rankinggame_rel.setVisibility(View.GONE);
				viewpager_for_ranking_rel.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	/**
	 * Lets other code reload the team pages, for example after the user's team information has
	 * changed.
	 */
	public void upDateMyCreatedTeamInfo() {
		//获取我的球队
		getMyTeam();
	}
	/**
	 * ConvenientBanner calls createView once per holder, then UpdateUI with each item's position
	 * and bean.
	 */
	public class LocalImageHolderView implements Holder<BookingFieldBannerBean> {
		private ImageView imageView;
		@Override
		public View createView(Context context) {
			// The holder keeps the view it created, so UpdateUI can load the image into it and
			// attach the click handler.
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(final Context context, final int position, final BookingFieldBannerBean bookingFieldBannerBean) {
			PicUtil.displayImage(bookingFieldBannerBean.getImagepath(), imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// show_type 0 opens the URL outside the app. Type 1 opens the banner's HTML in
					// BannerWebViewDetailsActivity. Other values ignore the tap.
					if (bookingFieldBannerBean.getShow_type() == 0){
						//用浏览器打开链接
						SystemManager.openOutUrl(context, bookingFieldBannerBean.getUrl());
					}else if (bookingFieldBannerBean.getShow_type() == 1){
						//跳转html详情
						Intent intentToBannerWebViewDetails = new Intent(context, BannerWebViewDetailsActivity.class);
						intentToBannerWebViewDetails.putExtra("html", bookingFieldBannerBean.getHtml());
						// Uses the context passed to UpdateUI rather than the activity field.
						context.startActivity(intentToBannerWebViewDetails);
					}
				}
			});
		}
	}
}

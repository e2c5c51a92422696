/*
 * Fills the ranked-game screen: a banner carousel, a paged list of ranked games, a paged team
 * ranking list, and a pager of the teams the logged-in user owns or has joined. onActivityCreated
 * runs initView, then initData, then initListener. initData starts the network loads, and each
 * response handler parses JSON with Gson into this fragment's lists and redraws the matching view.
 * The selected state of rankinggame_iv records which tab is showing, and the swipe-refresh
 * listener reads it to choose which list to reload from the top or to extend from its current
 * size.
 */
package com.garbenor.qiuchang.fragments;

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
import com.garbenor.qiuchang.activitys.BannerWebViewDetailsActivity;
import com.garbenor.qiuchang.activitys.CreateTeamActivity;
import com.garbenor.qiuchang.activitys.PersonCenterActivity;
import com.garbenor.qiuchang.activitys.RankingGameDetailsActivity;
import com.garbenor.qiuchang.activitys.TeamDetailsActivity;
import com.garbenor.qiuchang.activitys.TeamFilterActivity;
import com.garbenor.qiuchang.activitys.TeamSearchActivity;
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
 * 天梯赛碎片
 */

public class RankedGameFragment extends BaseFragment implements BGAOnRVItemClickListener, View.OnClickListener {
    private ConvenientBanner convenientBanner;
    /**
     * Banner entries from the latest successful banner response; each success replaces the whole
     * list before the carousel is rebuilt.
     */
    private ArrayList<BookingFieldBannerBean> bookingFieldBannerBeanForBigs;
    private Context context;
    private SwipyRefreshLayout ranked_game_srl;
    private ImageView rankinggame_iv;
    private ImageView ranking_iv;
    private RelativeLayout viewpager_for_rankinggame_rel;
    private RelativeLayout viewpager_for_ranking_rel;
    private InnerListView rankinggame_lv;
    private RecyclerView ranking_list_rv;
    private RankingGameAdapter rankingGameAdapter;
    /**
     * Backing list of the ranked-games adapter. A top load swaps in a new list and a new adapter,
     * and a bottom load appends to this same instance, so the adapter built on the last top load
     * keeps seeing the appended rows.
     */
    private ArrayList<RankingGameBean> rankingGameBeens = new ArrayList<>();
    private ArrayList<RankingBean> rankingBeens = new ArrayList<>();
    /**
     * Offset sent with the next ranked-game request: 0 for a top load, the current list size for a
     * bottom load.
     */
    private int offSetForRankingGame = 0;
    /**
     * Page size for ranked games; for example, after two bottom loads of full pages the list holds
     * 18 rows and the next offset is 18.
     */
    private int currentMaxItemsForRankingGame = 6;
    private LinearLayout search_ll;
    private TextView filter_tv;
    private RelativeLayout create_team_rel;//创建球队背景RL
    private ImageView create_team_iv;//创建球队ImageView
    private NoSlideViewPager rankinggame_team_info_viewpager;//我的球队viewpager
    /**
     * Pages for the team pager, one inflated view per team, rebuilt from scratch on each team
     * response.
     */
    private ArrayList<View> viewList;
    private RankingRVAdapter rankingRVAdapter;//排行RecyclerView适配器
    /**
     * Offset sent with the next ranking request, set by the refresh listener before each call; 0
     * on the first load.
     */
    private int offSetForRanking = 0;//上啦加载指针
    private int currentMaxItemsForRanking = 8;//每页条数
    /**
     * Total reported by the last successful ranking response.
     */
    private int total;
    /**
     * Last parsed team response, holding the created team and the list of joined teams.
     */
    private TeamJoined2Bean teamJoined2Been;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ranked_game, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The context is taken from the activity before the init steps, since every one of them
        // and every response handler uses it. initView must run first because initData and
        // initListener read the view fields it sets.
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        convenientBanner = (ConvenientBanner) getView().findViewById(R.id.convenientBanner);
        ranked_game_srl = (SwipyRefreshLayout) getView().findViewById(R.id.ranked_game_srl);
        ranked_game_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        rankinggame_iv = (ImageView) getView().findViewById(R.id.rankinggame_iv);
        // The ranked-game tab starts selected, which sends the first swipe-refresh to the
        // ranked-game branch.
        rankinggame_iv.setSelected(true);
        ranking_iv = (ImageView) getView().findViewById(R.id.ranking_iv);
        viewpager_for_rankinggame_rel = (RelativeLayout) getView().findViewById(R.id.viewpager_for_rankinggame_rel);
        viewpager_for_ranking_rel = (RelativeLayout) getView().findViewById(R.id.viewpager_for_ranking_rel);
        rankinggame_lv = (InnerListView) getView().findViewById(R.id.rankinggame_lv);
        ranking_list_rv = (RecyclerView) getView().findViewById(R.id.ranking_list_rv);
        search_ll = (LinearLayout) getView().findViewById(R.id.search_ll);
        filter_tv = (TextView) getView().findViewById(R.id.filter_tv);

        create_team_rel = (RelativeLayout) getView().findViewById(R.id.create_team_rel);
        create_team_iv = (ImageView) getView().findViewById(R.id.create_team_iv);
        rankinggame_team_info_viewpager = (NoSlideViewPager) getView().findViewById(R.id.rankinggame_team_info_viewpager);
        rankinggame_team_info_viewpager.setPagingEnabled(true);
        // Created empty here and filled only when getMyTeam gets a successful response.
        viewList = new ArrayList<>();
    }

    /**
     * 加载数据
     */
    private void initData() {
        // This dialog is dismissed only in the ranked-game response handlers, so it stays up until
        // that request finishes, whatever the other loads do.
        showProgressDialog(context, "请稍后");
        getActBannerForBig();//大Banner获取

        getRankingGames(offSetForRankingGame, true);//排行赛事获取
        getMyTeam();//我的战队获取

        //排行
        rankingRVAdapter = new RankingRVAdapter(ranking_list_rv);
        rankingRVAdapter.setOnRVItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        ranking_list_rv.setAdapter(rankingRVAdapter);
        ranking_list_rv.setLayoutManager(linearLayoutManager);
        ranking_list_rv.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own and the enclosing layout
        // does the scrolling.
        ranking_list_rv.setNestedScrollingEnabled(false);
        getRankings(offSetForRanking, true);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        search_ll.setOnClickListener(this);
        filter_tv.setOnClickListener(this);
        create_team_iv.setOnClickListener(this);
        // A pull from the top always reloads the banner. On the ranked-game tab it reloads games
        // from offset 0. On the other tab it reloads the team pager and the rankings from offset
        // 0. A pull from the bottom extends only the list of the selected tab.
        ranked_game_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP)//下拉刷新
                {
                    getActBannerForBig();
                    if (rankinggame_iv.isSelected()) {
                        offSetForRankingGame = 0;
                        getRankingGames(offSetForRankingGame, true);
                    } else {
                        getMyTeam();
                        offSetForRanking = 0;
                        getRankings(offSetForRanking, true);
                    }
                } else//上拉加载更多
                {
                    if (rankinggame_iv.isSelected()) {
                        // The next page starts where the loaded rows end; for example, 6 loaded
                        // games give offset 6 and request 6 more.
                        offSetForRankingGame = rankingGameBeens.size();
                        getRankingGames(offSetForRankingGame, false);
                    } else {
                        // Same scheme for rankings; for example, 8 loaded teams give offset 8 with
                        // page size 8.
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
                Intent intentToRankingGameDetails = new Intent(getActivity(), RankingGameDetailsActivity.class);
                // position indexes rankingGameBeens, the same list instance the current adapter
                // shows, so it selects the tapped game.
                intentToRankingGameDetails.putExtra("Qualifying_id", rankingGameBeens.get(position).getQualifying_id());
                startActivity(intentToRankingGameDetails);
            }
        });
    }

    private void getRankingGames(int currentPageNumber, final boolean isTop) {
        // The offset sent is the field offSetForRankingGame, which initData and the refresh
        // listener set before each call. The first argument is null and the page size is converted
        // to a string.
        QualifyingService.qualifyingList(getActivity(), null, offSetForRankingGame + "", currentMaxItemsForRankingGame + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request shows no message; it only stops the refresh spinner and closes
                // the progress dialog.
                ranked_game_srl.setRefreshing(false);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // A response with any code other than 200 changes nothing, but the
                            // finally block still clears the spinner and the dialog.
                            if (jsonObject.optInt("code") == 200) {
                                // A top load replaces the list and builds a new adapter around it.
                                // The append branch below needs that adapter, so a load made
                                // before any adapter exists is handled as a top load.
                                if (isTop || rankingGameAdapter == null) {
                                    rankingGameBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<RankingGameBean>>() {
                                    }.getType());
                                    rankingGameAdapter = new RankingGameAdapter(context, rankingGameBeens, 3,
                                            jsonObject.optString("server_time"));
                                    rankinggame_lv.setAdapter(rankingGameAdapter);
                                } else {
                                    ArrayList<RankingGameBean> playerBeensTemp = new Gson().
                                            fromJson(jsonObject.optString("data"), new TypeToken<List<RankingGameBean>>() {
                                            }.getType());
                                    rankingGameBeens.addAll(playerBeensTemp);
                                    rankingGameAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The early return still runs the finally block, so malformed JSON
                            // also clears the spinner and the dialog.
                            return;
                        } finally {
                            ranked_game_srl.setRefreshing(false);
                            dismissProgressDialog();
                        }
            }});
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Intent intentToTeamDetails = new Intent(context, TeamDetailsActivity.class);
        // position indexes rankingBeens, which the ranking adapter was last given through setData.
        intentToTeamDetails.putExtra("ball_team_id",rankingBeens.get(position).getBall_team_id());
        startActivity(intentToTeamDetails);
    }

    private void getRankings(int currentPageNumber, final boolean isTop) {
        // The page offset comes from the field offSetForRanking, kept in step with the list size
        // by the refresh listener; the first argument is passed as the literal shown.
        QualifyingService.ballTeamList(context, "san_score", offSetForRanking + "",
                currentMaxItemsForRanking + "",
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                total = jsonObject.optInt("total");
                                // The rows are nested one level deeper than in the game response:
                                // the top-level data string is parsed as an object whose own data
                                // field holds the list.
                                JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                                // A top load replaces the list with the new page; otherwise the
                                // page is appended to the existing list.
                                if (isTop) {
                                    rankingBeens = new Gson().
                                            fromJson(dataObject.optString("data"), new TypeToken<List<RankingBean>>() {
                                            }.getType());
                                } else {
                                    ArrayList<RankingBean> playerBeensTemp = new Gson().
                                            fromJson(dataObject.optString("data"), new TypeToken<List<RankingBean>>() {
                                            }.getType());
                                    rankingBeens.addAll(playerBeensTemp);
                                }
                                // The full accumulated list is handed to the adapter on both top
                                // and bottom loads.
                                rankingRVAdapter.setData(rankingBeens);
                            } else {
                                // A code other than 200 is turned into readable text by
                                // ConfigsForNetStatus and shown as a toast. Any exception in
                                // parsing is shown as a toast with its text.
                                ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }
                        } catch (Exception e) {
                            ToastUtil.showShortToast(context, e.toString());
                        } finally {
                            ranked_game_srl.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Network failures show the throwable's text and stop the spinner; no list
                        // is changed.
                        ToastUtil.showShortToast(context, throwable.toString());
                        ranked_game_srl.setRefreshing(false);
                    }
                });
    }

    /**
     * 获取我的球队
     */
    private void getMyTeam() {
        // Requests the logged-in user's teams by user id, so LoginUserInfoUtil must return a
        // stored login bean before this fragment loads.
        BallTeamService.index(context,
                LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                teamJoined2Been = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<TeamJoined2Bean>() {
                                }.getType());
                                TeamJoined2Bean.MyTeam my_team = teamJoined2Been.getMy_team();

                                // Old pages are dropped before rebuilding, so a reload never
                                // duplicates team cards.
                                viewList.clear();
                                boolean hasTeam = false;
                                // The created team gets a page only when its id is non-null and
                                // its length is not 1. It is added before the joined teams, so it
                                // becomes the pager's first page.
                                if (my_team != null && my_team.getBall_team_id() != null && my_team.getBall_team_id().length()!=1) {
                                    hasTeam = true;
                                    viewList.add(LayoutInflater.from(context).inflate(R.layout.include_rankinggame_team_info, null));
                                    //第一个球队放到viewList前面来
                                    View view = viewList.get(viewList.size() - 1);
                                    initMyTeam(view, my_team);
                                }
                                // Each joined team gets its own inflated card, filled the same way
                                // as the created team's card.
                                for (TeamJoined2Bean.MyTeam my_team_2 : teamJoined2Been.getJoined_team()) {
                                    hasTeam = true;
                                    viewList.add(LayoutInflater.from(context).inflate(R.layout.include_rankinggame_team_info, null));
                                    View view = viewList.get(viewList.size() - 1);
                                    initMyTeam(view, my_team_2);
                                }
                                // If at least one card was built, a new adapter over viewList is
                                // set and the create-team area is hidden. With no teams, the pager
                                // is hidden and the create-team area is shown instead.
                                if (hasTeam) {
                                    rankinggame_team_info_viewpager.setAdapter(new PersonInfoPagerAdapter(viewList));
                                rankinggame_team_info_viewpager.setVisibility(View.VISIBLE);
                                    create_team_rel.setVisibility(View.GONE);
                                } else {//没有球队

                                    rankinggame_team_info_viewpager.setVisibility(View.GONE);
                                    create_team_rel.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or filling cards, such as a null field
                            // read during the loop, ends the update with its text shown as a
                            // toast.
                            ToastUtil.showShortToast(context, e.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtil.showShortToast(context, throwable.toString());
                    }
                });
    }

    /**
     * Fills one team card from a team bean and makes the card open team details, but only for a
     * verified team. It is called once per page by getMyTeam.
     */
    private void initMyTeam(View view, TeamJoined2Bean.MyTeam my_team) {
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
        // The label is shown only when the team's uid equals the logged-in user's id. INVISIBLE
        // rather than GONE keeps the label's space in the layout on every card.
        if (my_team.getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
            my_team_identity_tv.setVisibility(View.VISIBLE);
            my_team_identity_tv.setText("我的球队");
        } else {
            my_team_identity_tv.setVisibility(View.INVISIBLE);
        }
        PicUtil.displayImage(my_team.getLogo(), team_logo_riv);
        // The head count is the size of the members list in the bean.
        team_player_num_tv.setText("人数 " + my_team.getMembers().size() + "人");
        String avg_age = my_team.getAvg_age();
        // The average age is cut to its first four characters; for example, "25.333" shows as
        // "25.3" and "23" stays "23".
        if (avg_age.length() >= 4) {
            avg_age = avg_age.substring(0, 4);
        }
        team_age_tv.setText("均龄 " + avg_age + "岁");
        String avg_height = my_team.getAvg_height();

        if (avg_height == null || avg_height.length() == 0) {
            team_height_tv.setText("均高  --");
        } else {
            // The height string is parsed as a double and shown with one decimal; for example,
            // "175.26" shows as "175.3cm". A null or empty value shows "--" instead.
            team_height_tv.setText("均高 " + String.format("%.1f", Double.parseDouble(avg_height)) + "cm");
        }

        String avg_weight = my_team.getAvg_weight();
        if (avg_weight == null || avg_weight.length() == 0) {
            team_weight_tv.setText("均重  --");
        } else {
            // Same rule for weight; for example, "68.04" becomes "68.0kg".
            team_weight_tv.setText("均重 " + String.format("%.1f", Double.parseDouble(avg_weight)) + "kg");
        }

        team_war_point_tv.setText("战点 " + my_team.getSan_score());
        team_hot_point_tv.setText("热点 " + my_team.getHot_point());
        // The star image is chosen by TeamStarLevelUitls from the same score shown in
        // team_war_point_tv.
        TeamStarLevelUitls.setStarLevelImg(star_level_iv, my_team.getSan_score(), true);
        String win_rate = my_team.getWin_rate();
        if (win_rate == null || win_rate.equals("")) {
            team_win_rate_tv.setText("胜率  --");
        } else {
            team_win_rate_tv.setText("胜率 " + win_rate + "%");
        }
        // Concatenating with "" turns the ranking into text, so setText gets a string rather than
        // an int that would be read as a resource id.
        team_ranking_tv.setText(my_team.getRanking() + "");
        my_team_name_tv.setText(my_team.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens team details only when is_verify equals "1"; any other value,
                // including an unverified team, does nothing.
                if (my_team.getIs_verify().equals("1"))//验证通过才可以点击
                {
                    Intent intentToTeamDetails = new Intent(context, TeamDetailsActivity.class);
                    intentToTeamDetails.putExtra("ball_team_id",my_team.getBall_team_id());
                    startActivity(intentToTeamDetails);
                }
            }
        });
    }

    /**
     * 顶部Banner
     */
    private void getActBannerForBig() {
        // Loads the top banner entries with the two literal arguments shown. On success it stores
        // the list and rebuilds the carousel.
        SettingService.getBanner(context, "1", "1",
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                bookingFieldBannerBeanForBigs = new Gson().
                                        fromJson(jsonObject.optString("data"), new TypeToken<List<BookingFieldBannerBean>>() {
                                        }.getType());
                                // The carousel is rebuilt from the freshly stored list on every
                                // successful load, including each pull-to-refresh.
                                initBigActBanner();
                            } else {
                                ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }
                        } catch (Exception e) {
                            ToastUtil.showShortToast(context, e.toString());
                        } finally {
                            // Clears the spinner whatever the outcome, as the other loaders also
                            // do, so the first request to finish stops it.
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

    private void initBigActBanner() {
        // Each carousel page gets a new LocalImageHolderView, which ConvenientBanner calls with a
        // list entry to draw that page. The two indicator images and centred alignment are set on
        // the same builder chain.
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, bookingFieldBannerBeanForBigs)
                .setPageIndicator(new int[]{R.mipmap.banner_circular, R.mipmap.banner_circular_pressed})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    @Override
    public void onResume() {
        // Starts the carousel's automatic turning with a 4000 ms interval whenever the fragment
        // resumes.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(4000);
    }

    @Override
    public void onPause() {
        // Stops automatic turning while the fragment is paused; onResume starts it again.
        super.onPause();
        //停止自动翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the search bar, the filter text, the create-team image and the two
        // tab icons, told apart by view id.
        switch (v.getId()) {
            case R.id.search_ll:
                Intent intentToTeamSearch = new Intent(context, TeamSearchActivity.class);
                startActivity(intentToTeamSearch);
                break;
            case R.id.create_team_iv:
                LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
                String height = loginUserInfoBean.getHeight();
                String age = loginUserInfoBean.getAge();
                String weight = loginUserInfoBean.getWeight();
                // Creating a team requires the stored profile to have non-empty height, age and
                // weight. If any is null or empty, the profile screen opens, a toast asks the user
                // to complete it, and the method returns without opening the create screen.
                if (height == null || age == null || weight == null || height.length() == 0 || age.length() == 0 || weight.length() == 0) {
                    Intent intentToPersonCenter = new Intent(context, PersonCenterActivity.class);
                    context.startActivity(intentToPersonCenter);
                    ToastUtil.showShortToast(context, "请先完善个人资料");
                    return;
                }
                Intent intentToCreateTeam = new Intent(context, CreateTeamActivity.class);
                startActivity(intentToCreateTeam);
                break;
            case R.id.filter_tv://筛选按钮
                {
                    Intent intentToTeamFilter = new Intent(context,TeamFilterActivity.class);
                    startActivity(intentToTeamFilter);
                }
                break;
            case R.id.rankinggame_iv://天梯赛按钮
                // Switching tabs only flips the selected states and the visibility of the two
                // panels; it loads no data. The refresh listener reads these selected states on
                // the next pull.
                rankinggame_iv.setSelected(true);
                ranking_iv.setSelected(false);
                viewpager_for_rankinggame_rel.setVisibility(View.VISIBLE);
                viewpager_for_ranking_rel.setVisibility(View.GONE);
                break;
            case R.id.ranking_iv://排行按钮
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
     * Draws one carousel page as a full-size image and maps a tap to the entry's show type.
     */
    public class LocalImageHolderView implements Holder<BookingFieldBannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Each holder keeps its own ImageView, which createView sets and UpdateUI then fills.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, final BookingFieldBannerBean bookingFieldBannerBean) {
            // The image is loaded from the entry's path, and a new click listener is attached each
            // time the page is bound, replacing the previous one.
            PicUtil.displayImage(bookingFieldBannerBean.getImagepath(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 // show_type 0 opens the entry's url through
                                                 // SystemManager.openOutUrl. show_type 1 opens
                                                 // BannerWebViewDetailsActivity with the entry's
                                                 // html. Any other value leaves the tap with no
                                                 // effect.
                                                 if (bookingFieldBannerBean.getShow_type() == 0) {
                                                     SystemManager.openOutUrl(context, bookingFieldBannerBean.getUrl());
                                                 } else if (bookingFieldBannerBean.getShow_type() == 1) {
                                                     Intent intentToBannerWebViewDetails = new Intent(context, BannerWebViewDetailsActivity.class);
                                                     intentToBannerWebViewDetails.putExtra("html", bookingFieldBannerBean.getHtml());
                                                     context.startActivity(intentToBannerWebViewDetails);
                                                 }


                                             }
                                         }

            );
        }
    }

    /**
     * 刷新我的球队数据
     */
    public void upDateMyCreatedTeamInfo() {
        // Lets callers outside the fragment reload the team pager; it reruns the same request and
        // rebuild as getMyTeam.
        getMyTeam();
    }
}

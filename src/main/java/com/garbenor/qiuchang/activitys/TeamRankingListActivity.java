/*
 * Shows a team leaderboard with a card for one of the user's teams at the top. On creation it
 * shows a progress dialog, requests the user's own and joined teams through getMyTeam, and loads
 * the first page of rankings through getRankings. Both requests return through callbacks that
 * change the shared fields: rankingBeens backs the list adapter and the row-click lookup, and
 * viewList backs the card pager. Pulling down at the top reloads the card and the first page,
 * while pulling up at the bottom appends the next page. Tapping a ranking row, or the card of a
 * verified team, opens TeamDetailsActivity with that team's ball_team_id.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.PersonInfoPagerAdapter;
import com.garbenor.qiuchang.adpters.RankingRVAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.business.QualifyingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.RankingBean;
import com.garbenor.qiuchang.entitys.TeamJoined2Bean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.NoSlideViewPager;
import com.garbenor.qiuchang.views.RoundImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  球队排行榜
 */
public class TeamRankingListActivity extends HeaderActivity implements BGAOnRVItemClickListener{

    private TextView tv_title_name;
    private SwipyRefreshLayout ranked_game_srl;
    private RecyclerView ranking_list_rv;
    private RankingRVAdapter rankingRVAdapter;
    private ArrayList<RankingBean> rankingBeens = new ArrayList<>();
    /**
     * Offset sent with the next ranking request: 0 for a reload, otherwise the number of rows
     * already loaded.
     */
    private int offSetForRanking = 0;
    /**
     * Page size sent with each ranking request, so each load asks for up to 8 rows.
     */
    private int currentMaxItemsForRanking = 8;
    /**
     * Holds the "total" value from the last successful ranking response.
     */
    private int total;

    private NoSlideViewPager rankinggame_team_info_viewpager;
    private ArrayList<View> viewList;
    /**
     * Parsed response of the last successful getMyTeam call, holding the user's own team and the
     * teams they joined.
     */
    private TeamJoined2Bean teamJoined2Been;
    private RelativeLayout create_team_rel;
    /**
     * Picks which team gets the header card: only a team whose id equals this value is inflated
     * into viewList.
     */
    private String ball_team_id;  //球队 id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_ranking_list);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        ranked_game_srl = (SwipyRefreshLayout) findViewById(R.id.ranked_game_srl);
        ranked_game_srl.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        ranking_list_rv = (RecyclerView) findViewById(R.id.ranking_list_rv);
        rankinggame_team_info_viewpager = (NoSlideViewPager) findViewById(R.id.rankinggame_team_info_viewpager);
        rankinggame_team_info_viewpager.setPagingEnabled(true);  // 设置viewpager是否可以滚动
        create_team_rel = (RelativeLayout) findViewById(R.id.create_team_rel);

        viewList = new ArrayList<>();
    }

    private void initData() {
        tv_title_name.setText("球队排行榜");

        // Must be read before getMyTeam runs, because its callback compares team ids against this
        // value.
        ball_team_id = getIntent().getStringExtra("ball_team_id");   // 获取球队 id

        // Only getMyTeam's success and failure callbacks dismiss this dialog, so it stays up until
        // the team request finishes, whatever the ranking request does.
        showProgressDialog("请稍后");
        getMyTeam();


        // Row clicks come back to onRVItemClick on this activity, which indexes rankingBeens by
        // the clicked position.
        rankingRVAdapter = new RankingRVAdapter(ranking_list_rv);
        rankingRVAdapter.setOnRVItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        ranking_list_rv.setAdapter(rankingRVAdapter);
        ranking_list_rv.setLayoutManager(linearLayoutManager);
        ranking_list_rv.setHasFixedSize(true);
        ranking_list_rv.setNestedScrollingEnabled(false);  // recyclerview 回弹优化
        // The first load passes isTop true, so the response replaces rankingBeens rather than
        // appending to it.
        getRankings(offSetForRanking, true);
    }

    private void initListener() {

        // 刷新接口监听
        ranked_game_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull at the top reloads both the card and the first page, resetting the offset
                // to 0.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getMyTeam();
                    offSetForRanking = 0;
                    getRankings(offSetForRanking, true);
                }else{
                    // A pull at the bottom continues from the current row count, e.g. 16 rows
                    // loaded gives offset 16 and asks for rows 16 to 23.
                    offSetForRanking = rankingBeens.size();
                    getRankings(offSetForRanking, false);
                }
            }
        });
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

        Intent intentToTeamDetails = new Intent(context, TeamDetailsActivity.class);
        // The position lines up with rankingBeens because the adapter is always handed that same
        // list in getRankings.
        intentToTeamDetails.putExtra("ball_team_id", rankingBeens.get(position).getBall_team_id());
        startActivity(intentToTeamDetails);
    }

    // 获取球队排行榜 接口
    private void getRankings(int currentPageNumber, final boolean isTop) {

        // Sends the field offSetForRanking, not the parameter, so callers set the field first;
        // "san_score" is passed as the first request argument, the same score shown as war points
        // on the card.
        QualifyingService.ballTeamList(context, "san_score", offSetForRanking+"", currentMaxItemsForRanking+"", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if(code == 200) {

                        // Stores the server's total count; the row count is what drives the next
                        // offset.
                        total = jsonObject.optInt("total");
                        // The rows sit one level deeper than the top-level data, under data.data.
                        JSONObject dataObject = new JSONObject(jsonObject.optString("data"));

                        // A reload swaps in the new list, which drops rows from earlier pages,
                        // while load-more appends to the existing list.
                        if(isTop){  // 是刷新
                            rankingBeens = new Gson().fromJson(dataObject.optString("data"), new TypeToken<List<RankingBean>>(){}.getType());
                        }else{  // 是加载更多
                            ArrayList<RankingBean> playerBeensTemp = new Gson().fromJson(dataObject.optString("data"), new TypeToken<List<RankingBean>>(){}.getType());
                            rankingBeens.addAll(playerBeensTemp);
                        }
                        // The adapter is re-fed the whole list after either branch.
                        rankingRVAdapter.setData(rankingBeens);
                    }else{
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Clears the spinner on success, on a non-200 code, and on a parse error
                    // alike.
                    ranked_game_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                // The failure path has to stop the spinner separately, because the finally block
                // above covers only onSuccess.
                ranked_game_srl.setRefreshing(false);
            }
        });

    }

    /*
     *    获取我自己队伍的信息  页面顶部
     */
    private void getMyTeam(){

        // Requests the team data for the logged-in user's id, which comes from the stored login
        // info.
        BallTeamService.index(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try{
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if(code == 200){
                        teamJoined2Been = new Gson().fromJson(jsonObject.optString("data"), new TypeToken< TeamJoined2Bean>(){}.getType());
                        // Cleared before refilling so that a top refresh does not stack a second
                        // card on the old one.
                        viewList.clear();
                        TeamJoined2Bean.MyTeam my_team = teamJoined2Been.getMy_team();

                        boolean hasTeam = false;

                        // Counts as owning a team only with a non-null id whose length is not 1;
                        // the card is added only if that id also matches ball_team_id.
                        if(my_team != null && my_team.getBall_team_id() != null && my_team.getBall_team_id().length()!=1)  // 有自己的球队
                        {
                            hasTeam = true;

                            if(ball_team_id.equals(my_team.getBall_team_id())){  // 缓存id一致

                                viewList.add(LayoutInflater.from(context).inflate(R.layout.include_rankinggame_team_info, null));   // 队伍信息
                                initMyTeam(viewList.get(viewList.size()-1), my_team);

                            }
                        }

                        // 加入的球队
                        for (TeamJoined2Bean.MyTeam my_team2 : teamJoined2Been.getJoined_team()) {
                            // Any joined team sets hasTeam, even one whose id does not match, so
                            // the pager can be shown with no card in it.
                            hasTeam = true;

                            if(ball_team_id.equals(my_team2.getBall_team_id())){  // 缓存id一致
                                viewList.add(LayoutInflater.from(context).inflate(R.layout.include_rankinggame_team_info, null));   // 队伍信息
                                initMyTeam(viewList.get(viewList.size()-1), my_team2);

                                // Stops at the first matching joined team, so viewList holds at
                                // most two views: the owned team and one joined team.
                                break;
                            }
                        }

                        // A new PersonInfoPagerAdapter is built on each success, wrapping the
                        // freshly rebuilt viewList.
                        if(hasTeam){
                             /*
                          * 如果有队伍则显示当前队伍信息
                          */
                            rankinggame_team_info_viewpager.setAdapter(new PersonInfoPagerAdapter(viewList));
                            rankinggame_team_info_viewpager.setVisibility(View.VISIBLE);  // 显示当前队伍成员信息
                            create_team_rel.setVisibility(View.GONE);
                        }else {
                            rankinggame_team_info_viewpager.setVisibility(View.GONE);  // 隐藏当前队伍成员信息
                            create_team_rel.setVisibility(View.GONE);
                        }
                    }else{
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                }catch (Exception e){
                    ToastUtil.showShortToast(context, e.toString());
                }finally {
                    // Dismisses the dialog shown in initData on every success path; the failure
                    // path below dismisses it too.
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
     *   初始化 队伍信息波段
     * @param view
     * @param my_team
     */
    private void initMyTeam(View view, final TeamJoined2Bean.MyTeam my_team){
        RoundImageView team_logo_riv;
        TextView team_player_num_tv;
        TextView team_age_tv;
        TextView team_height_tv;
        TextView team_weight_tv;
        TextView team_war_point_tv;
        TextView team_hot_point_tv;
        TextView team_win_rate_tv;
        TextView team_ranking_tv;
        TextView my_team_identity_tv;
        ImageView star_level_iv;
        TextView my_team_name_tv;

        team_logo_riv =(RoundImageView)   view.findViewById(R.id.team_logo_riv);
        team_player_num_tv =(TextView)   view.findViewById(R.id.team_player_num_tv);

        team_age_tv =(TextView)   view.findViewById(R.id.team_age_tv);
        team_height_tv =(TextView)   view.findViewById(R.id.team_height_tv);
        team_weight_tv =(TextView)   view.findViewById(R.id.team_weight_tv);
        team_war_point_tv =(TextView)   view.findViewById(R.id.team_war_point_tv);
        team_hot_point_tv =(TextView)   view.findViewById(R.id.team_hot_point_tv);
        team_win_rate_tv =(TextView)   view.findViewById(R.id.team_win_rate_tv);

        team_ranking_tv =(TextView)   view.findViewById(R.id.team_ranking_tv);

        my_team_identity_tv = (TextView) view.findViewById(R.id.my_team_identity_tv);
        star_level_iv = (ImageView) view.findViewById(R.id.star_level_iv);

        my_team_name_tv = (TextView) view.findViewById(R.id.my_team_name_tv);

        // The label shows only when the team's uid equals the logged-in user's id; otherwise it is
        // INVISIBLE, so it still takes up its space in the layout.
        if (my_team.getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())){  // 我自己是队长
            my_team_identity_tv.setVisibility(View.VISIBLE);
            my_team_identity_tv.setText("我的球队");
        }else{
            my_team_identity_tv.setVisibility(View.INVISIBLE);
        }

        PicUtil.displayImage(my_team.getLogo(), team_logo_riv);

        // The count is the size of the members list in the response, not a separate field.
        team_player_num_tv.setText("人数 "+my_team.getMembers().size()+"人");

        String avg_age = my_team.getAvg_age();
        // Cuts the age string to its first four characters, e.g. "26.6667" becomes "26.6", while
        // "25" stays unchanged.
        if(avg_age.length()>= 4){
            avg_age = avg_age.substring(0, 4);
        }
        team_age_tv.setText("均龄 "+avg_age+"岁");

        String avg_height = my_team.getAvg_height();
        // An empty or missing height shows "--"; otherwise the string is parsed and shown with one
        // decimal, e.g. "175.46" becomes "175.5cm".
        if(avg_height == null || avg_height.length()==0){

            team_height_tv.setText("均高 "+" --");
        }else {
            team_height_tv.setText("均高 "+String.format("%.1f",Double.parseDouble(avg_height))+"cm");
        }

        String avg_weight= my_team.getAvg_weight();
        if(avg_weight == null || avg_weight.length()==0){
            team_weight_tv.setText("均重 "+" --");
        }else {

            team_weight_tv.setText("均重 "+String.format("%.1f",Double.parseDouble(avg_weight))+"kg");

        }
        team_war_point_tv.setText("战点 "+my_team.getSan_score());
        team_hot_point_tv.setText("热点 "+my_team.getHot_point());

        // The star icon is derived from the same score shown as war points.
        TeamStarLevelUitls.setStarLevelImg(star_level_iv, my_team.getSan_score(), true);   //  设置球队星级

        String win_rate = my_team.getWin_rate();
        if (win_rate == null || win_rate.equals("")){
            team_win_rate_tv.setText("胜率  --");
        }else {
            team_win_rate_tv.setText("胜率 "+win_rate+"%");
        }
        // Concatenating with "" turns the ranking value into a String for setText.
        team_ranking_tv.setText(""+my_team.getRanking());

        my_team_name_tv.setText(my_team.getName());  // 球队名称

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a team whose is_verify is "1" opens details; taps on other cards do
                // nothing.
                if (my_team.getIs_verify().equals("1")){  // 已经验证
                    Intent intentToTeamDetails = new Intent(context, TeamDetailsActivity.class);
                    intentToTeamDetails.putExtra("ball_team_id", my_team.getBall_team_id());
                    startActivity(intentToTeamDetails);
                }
            }
        });
    }
}

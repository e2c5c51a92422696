/*
 * Shows a paged list of ball teams ranked at one venue, whose id comes from the "venue_id"
 * fragment argument. Setup runs in onActivityCreated: it finds the list view, wires the adapter
 * and layout, then requests the first page. A refresh sets the offset to zero and replaces the
 * list. Loading more uses the current list size as the offset and appends the new page. After each
 * response the host activity's loading-more state is ended, and tapping a row opens that team's
 * details.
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

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.FieldInnerDetailsActivity;
import com.garbenor.qiuchang.activitys.TeamDetailsActivity;
import com.garbenor.qiuchang.adpters.RankingRVAdapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.RankingBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//场地排名
public class VenueInfoForTeamreankingFragment extends BaseFragment implements BGAOnRVItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Set from getActivity() in onActivityCreated, and used for requests, toasts and intents.
     */
    private Context context;
    private RecyclerView ranking_list_rv;
    private RankingRVAdapter rankingRVAdapter;
    /**
     * Backing list for both the adapter and click lookups, so adapter positions are indices into
     * it; a top load replaces it and a load-more appends to it.
     */
    private ArrayList<RankingBean> rankingBeens = new ArrayList<>();
    private String venue_id;
    /**
     * Start index sent to the server: 0 on refresh, or the current list size on load-more, for
     * example 40 after two pages of 20.
     */
    private int offSet = 0;
    /**
     * Page size, sent with the offset on every request.
     */
    private int currentMaxItems = 20;

    // 加载布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_venue_info_for_teamranking, container, false);
    }

    /**
     * Order matters: context and venue_id must be set before initData fires the request, and
     * getView() is already non-null here because onCreateView has run.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The fragment must be created with an arguments Bundle, since getArguments() returns null
        // when none was set.
        venue_id = getArguments().getString("venue_id");

        initView(); // 初始化view

        initData();

        initListener();// 给View控件设置监听事件
    }


    private void initView() {
        ranking_list_rv = (RecyclerView) getView().findViewById(R.id.ranking_list_rv);
    }

    public void setView() {

    }

    private void initData() {
        rankingRVAdapter = new RankingRVAdapter(ranking_list_rv);
        rankingRVAdapter.setOnRVItemClickListener(this);    //设置RV的item点击事件
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        ranking_list_rv.setAdapter(rankingRVAdapter);
        ranking_list_rv.setLayoutManager(linearLayoutManager);
        ranking_list_rv.setHasFixedSize(true);
        // Nested scrolling is off, so the list does not take part in nested scroll handling;
        // load-more is driven through the host activity's refresh layout instead.
        ranking_list_rv.setNestedScrollingEnabled(false);
        // The first load passes isTop true, so the fetched page becomes the whole list.
        venueBallTeamList(true);
    }


    private void initListener() {
    }

    /**
     * Looks the tapped position up in rankingBeens and passes that team's ball_team_id to the
     * details screen.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Intent intentToTeamDetails = new Intent(context, TeamDetailsActivity.class);
        intentToTeamDetails.putExtra("ball_team_id",rankingBeens.get(position).getBall_team_id());
        startActivity(intentToTeamDetails);
    }


    /**
     * 请求球场排名
     */
    private  void venueBallTeamList( final boolean isTop){
        // Offset and page size are turned into strings by concatenation with an empty string.
        BookingService.venueBallTeamList(context, offSet + "", currentMaxItems + "", venue_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    if (code == 200){
                        if(isTop){
                            // Gson builds an ArrayList for a List type token, which lets the
                            // result be assigned to the ArrayList field.
                            rankingBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<RankingBean>>(){}.getType());
                        } else{
                            ArrayList<RankingBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<RankingBean>>(){}.getType());
                            rankingBeens.addAll(playerBeensTemp);
                        }
                        // The adapter is handed the same list reference that click lookups use.
                        rankingRVAdapter.setData(rankingBeens);
                    } else {
                        // A non-200 code leaves the list unchanged and shows the message mapped
                        // from that code.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, e.toString());
                    e.printStackTrace();
                } finally {
                    // Runs after both a good parse and a JSONException, so the loading-more state
                    // always ends; the null check covers a fragment that is no longer attached.
                    if (getActivity() != null) {
                        ((FieldInnerDetailsActivity)getActivity()).endLoadingMore();
                    }
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On a network failure only the error is shown, and the list and offset stay as
                // they were.
                ToastUtil.showShortToast(context, throwable.toString());
                if (getActivity() != null) {
                    ((FieldInnerDetailsActivity)getActivity()).endLoadingMore();
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A refresh restarts paging from the first item.
        offSet = 0;
        venueBallTeamList(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // With 20 items loaded, the next request asks for offset 20; returning true tells the
        // refresh layout that a load is under way.
        offSet = rankingBeens.size();
        venueBallTeamList(false);
        return true;
    }
}

/*
 * Shows three switchable lists (matches, activities and news), each fetched a page at a time
 * through CompetitionService and shown in its own ListView inside a pull-to-refresh layout. Once
 * the activity exists, onActivityCreated binds the views, requests the first page of every list,
 * then attaches listeners, so views must be bound before any request or listener touches them.
 * Each list keeps its own data list, adapter, offset and page size. A top pull reloads from offset
 * 0 and replaces the adapter, while a bottom pull requests from the current list size and appends.
 * Tapping a tab icon shows that tab's container and hides the other two, and tapping a row opens a
 * web-view screen for that item.
 */
package com.garbenor.qiuchang.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.MatchsWebViewContentActivity;
import com.garbenor.qiuchang.adpters.MatchsForActivitysAdapter;
import com.garbenor.qiuchang.adpters.MatchsForMatchsAdapter;
import com.garbenor.qiuchang.adpters.MatchsForNewsAdapter;
import com.garbenor.qiuchang.business.CompetitionService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.MatchsForActivitysBean;
import com.garbenor.qiuchang.entitys.MatchsForMatchsBean;
import com.garbenor.qiuchang.entitys.MatchsForNewsBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 资讯标签
 *
 */
public class MatchsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity captured in onActivityCreated and used to build adapters, intents and toasts
     * and as the request context, so it is null until that callback runs.
     */
    private Context context;

    //比赛标签
    private ImageView matchs_matchs_iv;
    //活动标签
    private ImageView matchs_activitys_iv;
    //新闻标签
    private ImageView matchs_news_iv;

    /**
     * Containers for the three tabs; onClick makes exactly one of them VISIBLE and sets the other
     * two to GONE.
     */
    private RelativeLayout matchs_for_matchs_rel;
    private RelativeLayout matchs_for_activitys_rel;
    private RelativeLayout matchs_for_news_rel;

    /**
     * Pull-to-refresh wrappers around each list; every request path ends with setRefreshing(false)
     * on the matching one, so the spinner stops on success, on an error code, on an exception or
     * on network failure.
     */
    private SwipyRefreshLayout matchs_for_matchs_srl;
    private SwipyRefreshLayout matchs_for_activitys_srl;
    private SwipyRefreshLayout matchs_for_news_srl;

    /**
     * Their adapters are created or replaced on each top load, and the tapped row's position is
     * used to look up the item in the matching data list.
     */
    private ListView matchs_for_matchs_lv;
    private ListView matchs_for_activitys_lv;
    private ListView matchs_for_news_lv;

    //中心数据集合
    private ArrayList<MatchsForMatchsBean> matchsForMatchsBeens;
    /**
     * Each list stays null until its first successful top load, which is why the refresh listeners
     * check for null before reading its size.
     */
    private ArrayList<MatchsForActivitysBean> matchsForActivitysBeens;
    private ArrayList<MatchsForNewsBean> matchsForNewsBeens;

    //中心数据适配器
    private MatchsForMatchsAdapter matchsForMatchsAdapter;
    /**
     * Adapters are rebuilt around the fresh list on every top load, and are only notified of
     * changes when a bottom load appends.
     */
    private MatchsForActivitysAdapter matchsForActivitysAdapter;
    private MatchsForNewsAdapter matchsForNewsAdapter;

    //offSet
    private int offSetForMatchs = 0;
    /**
     * Page size sent with each request; with the offset it selects a window, e.g. offset 10 and
     * size 10 asks for the eleventh to twentieth items.
     */
    private int currentMaxItemsForMatchs = 10;
    private int offSetForActivitys = 0;
    private int currentMaxItemsForActivitys = 10;
    private int offSetForNews = 0;
    private int currentMaxItemsForNews = 10;

    /**
     * Runs after onCreateView has returned the inflated layout, so getView() is available to
     * initView. The call order matters because the responses to requests started in initData write
     * to views bound by initView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        initView();
        initData();
        initListener();
    }

    /**
     * Inflates the layout without attaching it to the container; the child views are looked up
     * later in onActivityCreated rather than here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning this view is what makes getView() non-null inside initView.
        return inflater.inflate(R.layout.fragment_matchs, container, false);
    }

    //---------------------------------------------------------------
    //private
    //---------------------------------------------------------------

    /**
     * 实例化控件
     */
    private void initView() {

        // Every lookup here goes through getView(), so this method relies on onCreateView having
        // returned the inflated layout.
        matchs_matchs_iv = (ImageView) getView().findViewById(R.id.matchs_matchs_iv);
        // The matches tab starts selected, which matches the first case in onClick.
        matchs_matchs_iv.setSelected(true);
        matchs_activitys_iv = (ImageView) getView().findViewById(R.id.matchs_activitys_iv);
        matchs_news_iv = (ImageView) getView().findViewById(R.id.matchs_news_iv);

        matchs_for_matchs_rel = (RelativeLayout) getView().findViewById(R.id.matchs_for_matchs_rel);
        matchs_for_activitys_rel = (RelativeLayout) getView().findViewById(R.id.matchs_for_activitys_rel);
        matchs_for_news_rel = (RelativeLayout) getView().findViewById(R.id.matchs_for_news_rel);

        // Each wrapper's refresh listener is set in initListener, and each wrapper is stopped by
        // its own request method.
        matchs_for_matchs_srl = (SwipyRefreshLayout) getView().findViewById(R.id.matchs_for_matchs_srl);
        matchs_for_activitys_srl = (SwipyRefreshLayout) getView().findViewById(R.id.matchs_for_activitys_srl);
        matchs_for_news_srl = (SwipyRefreshLayout) getView().findViewById(R.id.matchs_for_news_srl);
        matchs_for_matchs_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        matchs_for_activitys_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        matchs_for_news_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        matchs_for_matchs_lv = (ListView) getView().findViewById(R.id.matchs_for_matchs_lv);
        matchs_for_activitys_lv = (ListView) getView().findViewById(R.id.matchs_for_activitys_lv);
        matchs_for_news_lv = (ListView) getView().findViewById(R.id.matchs_for_news_lv);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //先取中心第一页数据
        getMatchs(offSetForMatchs, true);
        // Each first request passes isTop true, so its response builds the list and installs a new
        // adapter instead of appending to a list that does not exist yet. The three requests run
        // independently and may complete in any order.
        getActivitys(offSetForActivitys, true);
        getNews(offSetForNews, true);
    }

    /**
     * 实例化监听器
     */
    private void initListener() {
        // All three tab icons share this fragment's onClick, which tells them apart by view id.
        matchs_matchs_iv.setOnClickListener(this);
        matchs_activitys_iv.setOnClickListener(this);
        matchs_news_iv.setOnClickListener(this);

        // A top pull resets the offset to 0, and a bottom pull uses the number of items already
        // loaded as the next offset, e.g. 20 loaded rows request from offset 20.
        matchs_for_matchs_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                //根据方向取数据
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    //刷新取第一页
                    offSetForMatchs = 0;
                } else {
                    //加载更多
                    offSetForMatchs = matchsForMatchsBeens == null ? 0 : matchsForMatchsBeens.size();
                }
                // The second argument is true for a top pull and also when no list has loaded yet.
                // A bottom pull before the first successful load is therefore treated as a full
                // reload from offset 0 rather than an append to null.
                getMatchs(offSetForMatchs,direction == SwipyRefreshLayoutDirection.TOP || matchsForMatchsBeens == null);
            }
        });

        // Same offset and reload rules as the matches list, applied to the activities fields.
        matchs_for_activitys_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                //根据方向取数据
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    //刷新取第一页
                    offSetForActivitys = 0;
                } else {
                    //加载更多
                    offSetForActivitys = matchsForActivitysBeens == null ? 0 : matchsForActivitysBeens.size();
                }
                getActivitys(offSetForActivitys,direction == SwipyRefreshLayoutDirection.TOP || matchsForActivitysBeens == null);
            }
        });

        // Same offset and reload rules as the matches list, applied to the news fields.
        matchs_for_news_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                //根据方向取数据
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    //刷新取第一页
                    offSetForNews = 0;
                } else {
                    //加载更多
                    offSetForNews = matchsForNewsBeens == null ? 0 : matchsForNewsBeens.size();
                }
                getNews(offSetForNews,direction == SwipyRefreshLayoutDirection.TOP || matchsForNewsBeens == null);
            }
        });

        // Row position indexes directly into the data list, because the adapter was built around
        // that same list object.
        matchs_for_matchs_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentToMatchsWebViewContent = new Intent(context,
                        MatchsWebViewContentActivity.class);
                // The item's title and URL are passed under the keys title and web_url to
                // MatchsWebViewContentActivity, as they came from the response.
                intentToMatchsWebViewContent.putExtra("title",matchsForMatchsBeens.get(position).getTitle());
                intentToMatchsWebViewContent.putExtra("web_url",matchsForMatchsBeens.get(position).getUrl());
                context.startActivity(intentToMatchsWebViewContent);
            }
        });

        // Opens the same web-view activity for an activity row, using that row's title and URL.
        matchs_for_activitys_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentToMatchsWebViewContent = new Intent(context,
                        MatchsWebViewContentActivity.class);
                intentToMatchsWebViewContent.putExtra("title",matchsForActivitysBeens.get(position).getTitle());
                intentToMatchsWebViewContent.putExtra("web_url",matchsForActivitysBeens.get(position).getUrl());
                context.startActivity(intentToMatchsWebViewContent);
            }
        });

        // Opens the same web-view activity for a news row, using that row's title and URL.
        matchs_for_news_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentToMatchsWebViewContent = new Intent(context,
                        MatchsWebViewContentActivity.class);
                intentToMatchsWebViewContent.putExtra("title",matchsForNewsBeens.get(position).getTitle());
                intentToMatchsWebViewContent.putExtra("web_url",matchsForNewsBeens.get(position).getUrl());
                context.startActivity(intentToMatchsWebViewContent);
            }
        });
    }

    /**
     * 取比赛数据 - 从中心
     */
    private void getMatchs(int currentPageNumber,final boolean isTop) {
        // The request sends the offSetForMatchs field and the page size as strings. Callers set
        // that field before calling, so it holds either the offset chosen by the refresh listener
        // or 0 on the first load.
        CompetitionService.competitionList(context,
                "" + offSetForMatchs,
                "" + currentMaxItemsForMatchs,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Everything that can fail while reading the response sits inside this
                        // try. A malformed body or an unexpected data shape ends in a toast of the
                        // exception text, and finally always stops the spinner.
                        try{
                            JSONObject jsonObject = new JSONObject(responseString);
                            // optInt yields 0 when the code field is absent or not numeric, and
                            // that value falls into the error branch below.
                            int code = jsonObject.optInt("code");
                            if(code ==200){
                                // isTop was fixed when the request was made, not when the response
                                // arrives.
                                if (isTop){
                                    //如果是顶部刷新,数据重新获取
                                    matchsForMatchsBeens = new Gson().fromJson(jsonObject.optString("data"),
                                            new TypeToken<List<MatchsForMatchsBean>>() {
                                            }.getType());
                                    // A new adapter is set instead of notifying the old one,
                                    // because the list field now points to a different object.
                                    matchsForMatchsAdapter =
                                            new MatchsForMatchsAdapter(context,matchsForMatchsBeens);
                                    matchs_for_matchs_lv.setAdapter(matchsForMatchsAdapter);
                                }else{
                                    //底部加载更多直接刷新
                                    ArrayList<MatchsForMatchsBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"),
                                            new TypeToken<List<MatchsForMatchsBean>>() {
                                            }.getType());
                                    // Appending keeps earlier rows and their positions unchanged,
                                    // so the next bottom offset becomes the new size, e.g. 10 plus
                                    // 10 gives 20.
                                    matchsForMatchsBeens.addAll(playerBeensTemp);
                                    // The existing adapter holds this same list object, so a
                                    // change notification is enough to show the appended rows.
                                    matchsForMatchsAdapter.notifyDataSetChanged();
                                }
                            }else{
                                // Any code other than 200 is turned into a message by
                                // ConfigsForNetStatus and shown briefly, and the current list is
                                // left as it was.
                                ToastUtil.showShortToast(context,
                                        ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }
                        }catch (Exception e){
                            // The raw exception text is shown to the user, and the list keeps
                            // whatever it held before this response.
                            ToastUtil.showShortToast(context,e.toString());
                        }finally {
                            // Placed in finally so the spinner stops whichever branch ran,
                            // including after an exception.
                            matchs_for_matchs_srl.setRefreshing(false);
                        }
                    }

                    // Called when the request itself fails. The list is not touched; the user sees
                    // the throwable text and the spinner is stopped.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String
                            responseString, Throwable throwable) {
                        ToastUtil.showShortToast(context,throwable.toString());
                        matchs_for_matchs_srl.setRefreshing(false);
                    }
                });
    }

    /**
     * 取活动数据 - 从中心
     */
    private void getActivitys(int currentPageNumber,final boolean isTop) {
        // Follows the same steps as getMatchs against the activity list endpoint. It reads
        // offSetForActivitys and currentMaxItemsForActivitys and writes only the activities list,
        // adapter and views.
        CompetitionService.activityList(context,
                "" + offSetForActivitys,
                "" + currentMaxItemsForActivitys,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try{
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if(code ==200){
                                // A top load replaces the activities list and its adapter; a
                                // bottom load appends to the list the current adapter already
                                // holds.
                                if (isTop){
                                    //如果是顶部刷新,数据重新获取
                                    matchsForActivitysBeens = new Gson().fromJson(jsonObject.optString("data"),
                                            new TypeToken<List<MatchsForActivitysBean>>() {
                                            }.getType());
                                    matchsForActivitysAdapter =
                                            new MatchsForActivitysAdapter(context,matchsForActivitysBeens);
                                    matchs_for_activitys_lv.setAdapter(matchsForActivitysAdapter);
                                }else{
                                    //底部加载更多直接刷新
                                    ArrayList<MatchsForActivitysBean> playerBeensTemp =
                                            new Gson().fromJson(jsonObject.optString("data"),
                                                    new TypeToken<List<MatchsForActivitysBean>>() {
                                                    }.getType());
                                    // Appending extends the list the adapter and the item click
                                    // listener both read, so the next bottom offset grows by the
                                    // number of rows received.
                                    matchsForActivitysBeens.addAll(playerBeensTemp);
                                    matchsForActivitysAdapter.notifyDataSetChanged();
                                }
                            }else{
                                ToastUtil.showShortToast(context,
                                        ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }
                        }catch (Exception e){
                            ToastUtil.showShortToast(context,e.toString());
                        }finally {
                            matchs_for_activitys_srl.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String
                            responseString, Throwable throwable) {
                        ToastUtil.showShortToast(context,throwable.toString());
                        matchs_for_activitys_srl.setRefreshing(false);
                    }
                });
    }

    /**
     * 取新闻数据 - 从中心
     */
    private void getNews(int currentPageNumber,final boolean isTop) {
        // Follows the same steps as getMatchs against the posts endpoint, using the news offset,
        // page size, list, adapter and refresh layout.
        CompetitionService.postsList(context,
                "" + offSetForNews,
                "" + currentMaxItemsForNews,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try{
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if(code ==200){
                                if (isTop){
                                    //如果是顶部刷新,数据重新获取
                                    matchsForNewsBeens = new Gson().fromJson(jsonObject.optString("data"),
                                            new TypeToken<List<MatchsForNewsBean>>() {
                                            }.getType());
                                    matchsForNewsAdapter =
                                            new MatchsForNewsAdapter(context,matchsForNewsBeens);
                                    matchs_for_news_lv.setAdapter(matchsForNewsAdapter);
                                }else{
                                    //底部加载更多直接刷新
                                    ArrayList<MatchsForNewsBean> playerBeensTemp =
                                            new Gson().fromJson(jsonObject.optString("data"),
                                                    new TypeToken<List<MatchsForNewsBean>>() {
                                                    }.getType());
                                    // Appended news rows extend the list the adapter already
                                    // holds, so the positions used by the item click listener stay
                                    // valid.
                                    matchsForNewsBeens.addAll(playerBeensTemp);
                                    matchsForNewsAdapter.notifyDataSetChanged();
                                }
                            }else{
                                ToastUtil.showShortToast(context,
                                        ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }
                        }catch (Exception e){
                            ToastUtil.showShortToast(context,e.toString());
                        }finally {
                            matchs_for_news_srl.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String
                            responseString, Throwable throwable) {
                        // Stops only the news spinner; the other two lists are unaffected by this
                        // failure.
                        ToastUtil.showShortToast(context,throwable.toString());
                        matchs_for_news_srl.setRefreshing(false);
                    }
                });
    }

    //---------------------------------------------------------------
    //实现
    //---------------------------------------------------------------

    /**
     * 响应点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Each case selects one tab icon, clears the other two and shows only that tab's
        // container. Only the three tab icons register this listener, so these cases cover every
        // click it receives.
        switch (v.getId()) {
            case R.id.matchs_matchs_iv:
                matchs_matchs_iv.setSelected(true);
                matchs_activitys_iv.setSelected(false);
                matchs_news_iv.setSelected(false);
                matchs_for_matchs_rel.setVisibility(View.VISIBLE);
                matchs_for_activitys_rel.setVisibility(View.GONE);
                matchs_for_news_rel.setVisibility(View.GONE);
                break;
            case R.id.matchs_activitys_iv:
                matchs_matchs_iv.setSelected(false);
                matchs_activitys_iv.setSelected(true);
                matchs_news_iv.setSelected(false);
                matchs_for_matchs_rel.setVisibility(View.GONE);
                matchs_for_activitys_rel.setVisibility(View.VISIBLE);
                matchs_for_news_rel.setVisibility(View.GONE);
                break;
            case R.id.matchs_news_iv:
                matchs_matchs_iv.setSelected(false);
                matchs_activitys_iv.setSelected(false);
                matchs_news_iv.setSelected(true);
                matchs_for_matchs_rel.setVisibility(View.GONE);
                matchs_for_activitys_rel.setVisibility(View.GONE);
                matchs_for_news_rel.setVisibility(View.VISIBLE);
                break;
        }
    }

}

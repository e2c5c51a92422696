/*
 * Shows a team's highlight posts in a list that loads page by page through pull-to-refresh, for
 * the team whose id comes from the intent. getNews requests the page held in page. Page 1 builds a
 * new list and adapter, later pages are appended, and page advances after each successful answer.
 * A top pull resets page to 1, while a bottom pull fetches whatever page is current.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.MatchsForNewsAdapter;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.MatchsForNewsBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeamHighlightsActivity extends HeaderActivity {

    private TextView tv_title_name;
    private RelativeLayout matchs_for_news_rel;
    private ListView matchs_for_news_lv;
    private SwipyRefreshLayout matchs_for_news_srl;
    private String ball_team_id;
    private MatchsForNewsAdapter matchsForNewsAdapter;
    /**
     * Null until page 1 loads successfully; later pages are appended to it.
     */
    private ArrayList<MatchsForNewsBean> matchsForNewsBeens;

    /**
     * Next page to request, starting at 1. It goes up by one after each successful answer, so it
     * points to the page after the last one loaded.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_highlights);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        matchs_for_news_rel = (RelativeLayout) findViewById(R.id.matchs_for_news_rel);
        matchs_for_news_lv = (ListView) findViewById(R.id.matchs_for_news_lv);
        matchs_for_news_srl = (SwipyRefreshLayout) findViewById(R.id.matchs_for_news_srl);
        matchs_for_news_srl.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initData() {
        tv_title_name.setText("球队集锦");
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        getNews();
    }

    private void initListener() {
        matchs_for_news_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        matchs_for_news_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull resets to page 1, whose answer replaces all rows. A bottom pull asks
                // for the current page (page 2 after the first load) and appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;
                    getNews();
                } else {
                    getNews();
                }
            }
        });
    }


    private void getNews() {
        // No progress dialog is used here; only the refresh spinner is cleared when a call ends.
        NewService.postsList(context, ball_team_id, page, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // If page 1 never loaded, page is still 1, so the next pull of either kind
                        // takes this branch and builds the list and adapter rather than appending.
                        if (page == 1) {
                            matchsForNewsBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<MatchsForNewsBean>>() {
                            }.getType());
                            matchsForNewsAdapter = new MatchsForNewsAdapter(context, matchsForNewsBeens);
                            matchs_for_news_lv.setAdapter(matchsForNewsAdapter);
                        } else {
                            ArrayList<MatchsForNewsBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<MatchsForNewsBean>>() {
                            }.getType());
                            matchsForNewsBeens.addAll(playerBeensTemp);
                            matchsForNewsAdapter.notifyDataSetChanged();
                        }
                        // This only runs on code 200, so a failed or rejected page is asked for
                        // again on the next bottom pull. An empty page still moves it forward.
                        page++;
                    } else {
                        // Other codes toast their mapped message and keep both page and rows
                        // unchanged.
                        ToastUtil.showShortToast(context,
                                ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // Parse errors show the exception text. Page is not advanced, because the
                    // increment comes after the parse.
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    matchs_for_news_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failures keep page and rows, so the same page is tried on the next pull.
                ToastUtil.showShortToast(context, throwable.toString());
                matchs_for_news_srl.setRefreshing(false);
            }
        });
    }
}

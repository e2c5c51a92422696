/*
 * Lists the competitions of one team, whose id comes from the intent, and opens a chosen
 * competition's detail page in a web view. getGames fetches the list once on start and again on
 * each top pull. It reads the response envelope with org.json and the rows with fastjson, refills
 * mlist_matc and hands that list to the adapter. The click handler reads title and competition_id
 * from the same list by position, so it relies on the adapter's rows staying in mlist_matc's
 * order.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.GamesAdapter;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TeamGamesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;//返回键
    private TextView title_center_text;//头部标题

    /* Games */
    private RelativeLayout team_games_match;//Games
    private SwipyRefreshLayout common_srl;
    private ListView listview_common;
    private GamesAdapter matchAdapter;
    /**
     * Rows as fastjson objects. Each successful load passes this list to replaceAll, and item
     * clicks read from it by position.
     */
    private List<JSONObject> mlist_matc = new ArrayList<JSONObject>();
    /**
     * Team whose competitions are listed; it is read once from the intent and sent with every
     * request.
     */
    private String ball_team_id;
    /*GAMES*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_games);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("球队比赛");
		/*
		 * GAMES
		 */
        team_games_match = (RelativeLayout) findViewById(R.id.team_games_match);
        common_srl = (SwipyRefreshLayout) findViewById(R.id.common_srl);
        listview_common = (ListView) findViewById(R.id.listview_common);
        common_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		/*
		 * /GAMES
		 */
    }

    /**
     * 初始化数据
     */
    private void initData() {
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        // The dialog stays up until the first request ends, whether it succeeds or fails, since
        // both callbacks dismiss it.
        showProgressDialog("请稍后");
		/*
		 * GAMES
		 */
        matchAdapter = new GamesAdapter(this, R.layout.item_games_adapter);
        matchAdapter.addAll(mlist_matc);
        listview_common.setAdapter(matchAdapter);
        getGames();// 获取比赛的列表
		/*
		 * /GAMES
		 */
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
		/*
		 * GAMES
		 */
        common_srl
                .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // Only a top pull reloads. With no paging here, a bottom pull just stops
                        // its spinner at once.
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            getGames();
                        } else {
                            common_srl.setRefreshing(false);
                        }
                    }
                });
        listview_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Opens the competition page, passing the row's title and a URL made of the fixed
                // detail address plus the row's competition_id.
                Intent intentToMatchsWebViewContent = new Intent(
                        context, MatchsWebViewContentActivity.class);
                intentToMatchsWebViewContent.putExtra(
                        "title", mlist_matc.get(position)
                                .getString("title")
                );
                intentToMatchsWebViewContent
                        .putExtra(
                                "web_url",
                                "http://matches.example/competition/detail?competition_id="
                                        + mlist_matc.get(position)
                                        .getString("competition_id")
                        );
                context.startActivity(intentToMatchsWebViewContent);

            }
        });
		/*
		 * /GAMES
		 */
        title_back_img.setOnClickListener(this);
    }

    /**
     * 查询比赛的列表
     */
    private void getGames() {
        NewService.ballRaceList(this, ball_team_id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                common_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    // The envelope is parsed with org.json. The array is then re-parsed from its
                    // text with fastjson, so mlist_matc holds the fastjson JSONObjects that the
                    // click handler reads.
                    org.json.JSONObject object = new org.json.JSONObject(responseString);
                    int code = object.optInt("code");
                    // Codes other than 200 show no message and leave the rows unchanged; only the
                    // dialog and spinner are cleared.
                    if (code == 200) {
                        JSONArray mlist = JSON
                                .parseArray(object.getJSONObject("data")
                                        .getJSONArray("teamCompetitiom").toString()
                                );
                        // Cleared after the parse so that a reload replaces the rows instead of
                        // adding to them, and an answer without the array keeps them.
                        mlist_matc.clear();
                        // An empty array leaves mlist_matc empty, and replaceAll then shows no
                        // rows.
                        if (mlist != null && mlist.size() > 0) {
                            for (int i = 0; i < mlist.size(); i++) {
                                mlist_matc.add(mlist.getJSONObject(i));
                            }
                        }
                        matchAdapter.replaceAll(mlist_matc);
                    }
                } catch (JSONException e) {
                    // org.json errors, such as data without the teamCompetitiom array, are only
                    // logged, and the user sees no message.
                    e.printStackTrace();
                } finally {
                    dismissProgressDialog();
                    common_srl.setRefreshing(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}

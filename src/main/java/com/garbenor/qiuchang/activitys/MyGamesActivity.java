/*
 * Shows the logged-in user's games in two tabs, one for games not yet played and one for completed
 * games. Each tab is a pull-to-refresh list with its own adapter, row list and page counter.
 * onCreate looks up the views, builds the adapters, reads the user id, fetches page 1 of both tabs
 * and then wires the listeners. myRace is the single loader: it requests one page for a type,
 * merges the rows into that tab's list, pushes them to the adapter and advances the page counter.
 * Tapping a row opens a web page for that game's competition and race ids.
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
import com.garbenor.qiuchang.adpters.MyGamesAdapter;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyGamesActivity extends BaseActivity implements View.OnClickListener {
    private SwipyRefreshLayout not_done_srl,completed_srl;
    private ListView not_done_lv,completed_lv;
    /**
     * Rows behind not_done_adapter. Item clicks index into this list by position, so it must stay
     * in step with what the adapter shows.
     */
    private List<JSONObject> mlist_not_done = new ArrayList<>();
    private List<JSONObject> mlist_completed = new ArrayList<>();
    private MyGamesAdapter not_done_adapter,completed_adapter;
    /**
     * Next page to request for each tab. Each starts at 1, is reset to 1 by a top refresh and goes
     * up by one after each response with code 200, so both hold 2 after the first load.
     */
    private int not_done_page = 1,completed_page = 1;
    private ImageView title_back_img;
    private TextView title_center_text,tv_not_done,tv_completed;
    private RelativeLayout rl_not_done,rl_completed;
    /**
     * Filled from the stored login info in initData before any request, since every myRace call
     * sends it.
     */
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_games);
        // initView must run first because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_not_done = (TextView) findViewById(R.id.tv_not_done);
        tv_completed = (TextView) findViewById(R.id.tv_completed);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("我的比赛");
        rl_not_done = (RelativeLayout) findViewById(R.id.rl_not_done);
        rl_completed = (RelativeLayout) findViewById(R.id.rl_completed);
        // The not-done tab uses the common refresh layout and list ids, while the completed tab
        // uses the has_brought_use ids.
        not_done_srl = (SwipyRefreshLayout) findViewById(R.id.common_srl);
        completed_srl = (SwipyRefreshLayout) findViewById(R.id.has_brought_use_srl);
        not_done_lv = (ListView) findViewById(R.id.listview_common);
        completed_lv = (ListView) findViewById(R.id.has_brought_use_lv);
        not_done_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        completed_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initData() {
        // Starts on the not-done tab; onClick repeats these four steps to switch tabs.
        tv_not_done.setSelected(true);
        tv_completed.setSelected(false);
        rl_not_done.setVisibility(View.VISIBLE);
        rl_completed.setVisibility(View.GONE);
        // type 0: games not yet played, type 1: completed games
        not_done_adapter = new MyGamesAdapter(this,R.layout.item_my_games,0);
        completed_adapter = new MyGamesAdapter(this,R.layout.item_my_games,1);
        // The lists are still empty here, so both adapters start empty and are filled later by
        // myRace through replaceAll.
        not_done_adapter.addAll(mlist_not_done);
        completed_adapter.addAll(mlist_completed);
        not_done_lv.setAdapter(not_done_adapter);
        completed_lv.setAdapter(completed_adapter);

        LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
        uid = loginUserInfoBean.getUser_id();
        // Both tabs are loaded up front, so switching tabs later only changes visibility and makes
        // no request.
        myRace(0,not_done_page);
        myRace(1,completed_page);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        tv_not_done.setOnClickListener(this);
        tv_completed.setOnClickListener(this);
        not_done_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling from the top reloads from page 1, which makes myRace clear the list.
                // Pulling from the bottom requests the page held in not_done_page and appends its
                // rows.
                if(direction == SwipyRefreshLayoutDirection.TOP){
                    not_done_page = 1;
                    myRace(0,not_done_page);
                }else{
                    myRace(0,not_done_page);
                }
            }
        });

        completed_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(direction == SwipyRefreshLayoutDirection.TOP){
                    completed_page = 1;
                    myRace(1,completed_page);
                }else{
                    myRace(1,completed_page);
                }
            }
        });

        not_done_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentToMatchsWebViewContent = new Intent(context, MatchsWebViewContentActivity.class);
                intentToMatchsWebViewContent.putExtra("title","");
                // Builds the detail page address from the tapped row's competition_id and race_id
                // and passes an empty title.
                intentToMatchsWebViewContent.putExtra("web_url","http://matches.example/competition/raceDetail?competition_id="+
                        mlist_not_done.get(position).getString("competition_id")+"&race_id="+mlist_not_done.get(position).getString("race_id"));
                context.startActivity(intentToMatchsWebViewContent);
            }
        });

        completed_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentToMatchsWebViewContent = new Intent(context, MatchsWebViewContentActivity.class);
                intentToMatchsWebViewContent.putExtra("title","");
                intentToMatchsWebViewContent.putExtra("web_url","http://matches.example/competition/raceDetail?competition_id="+
                        mlist_completed.get(position).getString("competition_id")+"&race_id="+mlist_completed.get(position).getString("race_id"));
                context.startActivity(intentToMatchsWebViewContent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only swap the selected state and which container is visible; neither one
        // triggers a reload.
        switch (v.getId()){
            case R.id.tv_not_done:
                tv_not_done.setSelected(true);
                tv_completed.setSelected(false);
                rl_not_done.setVisibility(View.VISIBLE);
                rl_completed.setVisibility(View.GONE);
                break;
            case R.id.tv_completed:
                tv_not_done.setSelected(false);
                tv_completed.setSelected(true);
                rl_not_done.setVisibility(View.GONE);
                rl_completed.setVisibility(View.VISIBLE);
                break;
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    /**
     * Loads one page of games for type 0 (not done) or type 1 (completed). type and page are
     * captured when the call is made, so later changes to the page fields do not affect this
     * request. On code 200 the rows are appended, after a clear when page is 1, and then the
     * adapter and the tab's counter are updated.
     */
    private void myRace(final int type, final int page){

        NewService.myRace(context, type, uid, page, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The body is parsed with org.json, then the data array is turned back into
                    // text and parsed with fastjson so its items are fastjson JSONObjects matching
                    // the list type.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if(200 == code){
                        if(type == 0){
                            // Example: a top refresh sets not_done_page to 1, so the list is
                            // cleared and refilled with page 1. A bottom pull with not_done_page
                            // at 3 appends page 3's rows.
                            if(page == 1){
                                mlist_not_done.clear();
                            }
                            JSONArray array = JSON.parseArray(jsonObject.getJSONArray("data").toString());
                            if(null != array && array.size() > 0){
                                for(int i=0;i<array.size();i++){
                                    mlist_not_done.add(array.getJSONObject(i));
                                }
                            }
                            not_done_adapter.replaceAll(mlist_not_done);
                            // Increments even when the page came back empty, so the next bottom
                            // pull asks for the following page.
                            not_done_page++;
                        }else{
                            if(page == 1){
                                mlist_completed.clear();
                            }
                            JSONArray array = JSON.parseArray(jsonObject.getJSONArray("data").toString());
                            if(null != array && array.size() > 0){
                                for(int i=0;i<array.size();i++){
                                    mlist_completed.add(array.getJSONObject(i));
                                }
                            }
                            completed_adapter.replaceAll(mlist_completed);
                            completed_page++;
                        }

                    } else {
                        // Any code other than 200 shows the message mapped from that code and
                        // leaves the list and page counter unchanged.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // A parse error or a missing data array ends up here and shows the exception
                    // text.
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Runs whichever way onSuccess ends, so the tab's spinner is stopped after
                    // success, an error code or an exception.
                    if (type == 0) {
                        not_done_srl.setRefreshing(false);
                    } else {
                        completed_srl.setRefreshing(false);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure only stops the spinner: no message is shown and the page
                // counter stays as it was.
                if (type == 0) {
                    not_done_srl.setRefreshing(false);
                } else {
                    completed_srl.setRefreshing(false);
                }
            }
        });
    }
}

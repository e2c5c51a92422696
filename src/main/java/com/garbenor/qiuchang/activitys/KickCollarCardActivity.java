/*
 * Shows two lists of cards, a personal one and a team one, under two tabs that switch which panel
 * is visible. onCreate runs initView, initData and initListener in that order. initData binds both
 * adapters and fires both network requests. Each response handler parses the reply; on code 200 it
 * refills the matching backing list and pushes it to its adapter, otherwise it toasts a status
 * message, and either way it stops that list's refresh spinner. The two lists also serve
 * item-click lookups, and the type field records the selected tab. Returning from a started screen
 * with RESULT_OK reloads both lists.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garbenor.qiuchang.adpters.KickCollarCard1Adapter;
import com.garbenor.qiuchang.adpters.KickCollarCard2Adapter;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的踢球卡
 */
public class KickCollarCardActivity extends HeaderActivity implements View.OnClickListener {
    private RelativeLayout kick_collar_card_already, kick_collar_card_has_brought;
    private TextView tv_already, tv_has_brought;
    private ImageView iv_back, iv_pilling_card;
    private SwipyRefreshLayout already_srl, has_brought_use_srl;
    private KickCollarCard1Adapter alreadyadapter;
    private KickCollarCard2Adapter has_brought_use_adapter;
    private ListView already_lv, has_brought_use_lv;
    private LinearLayout ll_title1;
    private ImageView iv_myinfo;
    /**
     * Backing data for the personal list. Item clicks read it by position, so it must match what
     * alreadyadapter shows; it is only handed to the adapter through replaceAll after a full
     * refill.
     */
    private List<JSONObject> mlist_already = new ArrayList<JSONObject>();
    /**
     * Backing data for the team list, kept in step with has_brought_use_adapter the same way.
     */
    private List<JSONObject> mlist_has_brought_use = new ArrayList<JSONObject>();
    /**
     * 0 while the personal tab is selected and 1 while the team tab is selected; it is changed
     * only by tab clicks and is sent as the "type" extra to PillingCardActivity.
     */
    private int type = 0;//默认是个人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initListener, because both of them dereference
        // views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kick_collar_card);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ll_title1 = (LinearLayout) findViewById(R.id.ll_title1);
        ll_title1.setVisibility(View.VISIBLE);
        iv_myinfo = (ImageView) findViewById(R.id.iv_myinfo);
        iv_myinfo.setVisibility(View.VISIBLE);
        iv_pilling_card = (ImageView) findViewById(R.id.iv_pilling_card);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_already = (TextView) findViewById(R.id.tv_already);
        tv_has_brought = (TextView) findViewById(R.id.tv_has_brought);
        kick_collar_card_already = (RelativeLayout) findViewById(R.id.kick_collar_card_already);
        kick_collar_card_has_brought = (RelativeLayout) findViewById(R.id.kick_collar_card_has_brought);
        // The personal panel uses the generic ids common_srl and listview_common, while the team
        // panel has its own ids.
        already_srl = (SwipyRefreshLayout) findViewById(R.id.common_srl);
        already_lv = (ListView) findViewById(R.id.listview_common);
        has_brought_use_lv = (ListView) findViewById(R.id.has_brought_use_lv);
        has_brought_use_srl = (SwipyRefreshLayout) findViewById(R.id.has_brought_use_srl);
        // Both spinners cycle through the same four system colours while refreshing.
        already_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        has_brought_use_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initData() {
        // Opens on the personal tab with the same styling as the tv_already branch of onClick, so
        // the two blocks must be kept identical.
        tv_already.setBackground(getResources().getDrawable(R.drawable.title_button_bg));
        tv_already.setTextColor(Color.parseColor("#FFFFFF"));
        tv_has_brought.setBackground(null);
        tv_has_brought.setTextColor(Color.parseColor("#666666"));
        kick_collar_card_already.setVisibility(View.VISIBLE);
        kick_collar_card_has_brought.setVisibility(View.GONE);
        // Both adapters inflate the same row layout.
        alreadyadapter = new KickCollarCard1Adapter(KickCollarCardActivity.this, R.layout.item_kick_collar_card, getWindowManager());
        has_brought_use_adapter = new KickCollarCard2Adapter(KickCollarCardActivity.this, R.layout.item_kick_collar_card, getWindowManager());
        // Both lists are still empty here, so these calls add nothing; real rows arrive later
        // through replaceAll in the response handlers.
        alreadyadapter.addAll(mlist_already);
        has_brought_use_adapter.addAll(mlist_has_brought_use);
        already_lv.setAdapter(alreadyadapter);
        has_brought_use_lv.setAdapter(has_brought_use_adapter);
        // Both requests are sent whatever tab is showing, so switching tabs shows data that is
        // already loaded without a new request.
        ticketCard_person();
        ticketCard_team();
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_already.setOnClickListener(this);
        tv_has_brought.setOnClickListener(this);
        iv_myinfo.setOnClickListener(this);
        iv_pilling_card.setOnClickListener(this);
        already_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(KickCollarCardActivity.this, KickCollarDetailsActivity.class);
                // Personal rows pass the server's per-item is_get value as "type", along with the
                // row's id and title.
                i.putExtra("type", mlist_already.get(position).getInteger("is_get"));
                i.putExtra("id", mlist_already.get(position).getString("id"));
                i.putExtra("title", mlist_already.get(position).getString("title"));
                startActivity(i);
            }
        });
        has_brought_use_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(KickCollarCardActivity.this, KickCollarDetailsActivity.class);
                // Team rows always pass the fixed type 2 instead of a per-item value.
                i.putExtra("type", 2);
                i.putExtra("id", mlist_has_brought_use.get(position).getString("id"));
                i.putExtra("title", mlist_has_brought_use.get(position).getString("title"));
                startActivity(i);
            }
        });
        // A pull in either direction reloads the whole personal list; the direction is ignored and
        // there is no paging.
        already_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                ticketCard_person();
            }
        });
        // A pull on the team list reloads only the team list.
        has_brought_use_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                ticketCard_team();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Request code 1 is the code that onActivityResult reacts to with a reload of both
            // lists.
            case R.id.iv_pilling_card:
                Intent intent = new Intent(this, PillingCardActivity.class);
                // Passes the current tab value, for example 1 if the team tab was the last one
                // clicked.
                intent.putExtra("type", type);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_already:
                // Highlights the personal tab, greys out the team tab, shows the personal panel
                // and hides the team panel.
                tv_already.setBackground(getResources().getDrawable(R.drawable.title_button_bg));
                tv_already.setTextColor(Color.parseColor("#FFFFFF"));
                tv_has_brought.setBackground(null);
                tv_has_brought.setTextColor(Color.parseColor("#666666"));
                kick_collar_card_already.setVisibility(View.VISIBLE);
                kick_collar_card_has_brought.setVisibility(View.GONE);
                type = 0;
                break;
            case R.id.tv_has_brought:
                // Mirror of the tv_already branch for the team tab.
                tv_has_brought.setBackground(getResources().getDrawable(R.drawable.title_button_bg));
                tv_has_brought.setTextColor(Color.parseColor("#FFFFFF"));
                tv_already.setBackground(null);
                tv_already.setTextColor(Color.parseColor("#666666"));
                kick_collar_card_already.setVisibility(View.GONE);
                kick_collar_card_has_brought.setVisibility(View.VISIBLE);
                type = 1;
                break;
            case R.id.iv_myinfo:
                openActivity(MyBallCardActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 个人球卡
     */
    private void ticketCard_person() {
        // Response handling runs through the TextHttpResponseHandler callbacks, which update the
        // list, the adapter and the spinner.
        NewService.ticketCard_person(context, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure only stops the spinner. No message is shown and the list keeps
                // its previous rows.
                already_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The body is parsed with org.json to read code and data. The data array is
                    // then serialised again and parsed by fastjson, so the stored items are the
                    // fastjson JSONObjects that the adapters and click handlers use. A missing
                    // "data" key throws, and that is caught below.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    // optInt returns 0 when "code" is absent, which falls through to the default
                    // branch.
                    int code = jsonObject.optInt("code");
                    switch (code) {
                        case 200:
                            // The list is cleared before it is refilled, so repeated refreshes do
                            // not duplicate rows.
                            mlist_already.clear();
                            JSONArray array = JSON.parseArray(jsonObject.getJSONArray("data").toString());
                            // An empty array leaves the list empty, and replaceAll still runs,
                            // clearing any rows already shown.
                            if (array != null && array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    mlist_already.add(array.getJSONObject(i));
                                }
                            }
                            alreadyadapter.replaceAll(mlist_already);
                            break;
                        default:
                            // For any code other than 200 the message comes from the
                            // ConfigsForNetStatus lookup, and the current list and adapter are
                            // left untouched.
                            ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            break;
                    }
                } catch (Exception e) {
                    // Any parse or cast exception is shown to the user as its raw toString text.
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // The finally block stops the spinner on every path of a received response,
                    // including exceptions and non-200 codes.
                    already_srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 团队球卡
     */
    private void ticketCard_team() {
        // Same flow as ticketCard_person, but it fills the team list and stops the team spinner.
        NewService.ticketCard_team(context, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                has_brought_use_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    switch (code) {
                        case 200:
                            // Cleared before the refill, so reloads replace the team rows instead
                            // of appending to them.
                            mlist_has_brought_use.clear();
                            JSONArray array = JSON.parseArray(jsonObject.getJSONArray("data").toString());
                            if (array != null && array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    mlist_has_brought_use.add(array.getJSONObject(i));
                                }
                            }
                            has_brought_use_adapter.replaceAll(mlist_has_brought_use);
                            break;
                        default:
                            // For any code other than 200 the team list keeps its previous rows
                            // and only a status message is shown.
                            ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            break;
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Stops the team spinner whatever the outcome of the parse.
                    has_brought_use_srl.setRefreshing(false);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled screen, trigger no reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 1, 2 and 3 all reload both lists; any other request code is
                // ignored.
                case 1:
                    ticketCard_person();
                    ticketCard_team();
                    break;
                case 2:
                    ticketCard_person();
                    ticketCard_team();
                    break;
                case 3:
                    ticketCard_person();
                    ticketCard_team();
                    break;
            }
        }
    }
}

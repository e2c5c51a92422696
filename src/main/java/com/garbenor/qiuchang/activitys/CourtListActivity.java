/*
 * Lists venues for a chosen date near the user's stored location, loaded in pages, and opens the
 * ranking-game court list of the tapped venue. getVenueList sends offSet and currentMaxItems with
 * the date and coordinates. A top pull, or any pull before a list exists, restarts at offset 0 and
 * replaces the list and adapter, while a bottom pull appends. Both success and failure paths stop
 * the progress dialog and the refresh spinner, and an event bus tag closes the screen.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.FieldListAdapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.FieldListBean;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 球场列表
 */
public class CourtListActivity extends BaseActivity implements View.OnClickListener{

    private ImageView title_back_img;
    private TextView title_center_text;
    private SwipyRefreshLayout court_list_by_time_srl;
    private ListView court_list_by_time_lv;
    private ArrayList<FieldListBean> fieldListBeens;

    private FieldListAdapter fieldListAdapter;

    /**
     * Offset sent with each request; getVenueList reads this field rather than its parameter, so
     * callers set it before calling.
     */
    private int offSet = 0;
    /**
     * Page size requested each time.
     */
    private int currentMaxItems = 10;

    private String select_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_court_list);

        initView();
        initData();
        initListener();

    }

    private void initView() {
        //标题栏
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("球场列表");

        court_list_by_time_srl = (SwipyRefreshLayout) findViewById(R.id.court_list_by_time_srl);
        court_list_by_time_lv = (ListView) findViewById(R.id.court_list_by_time_lv);

        court_list_by_time_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initData() {

        select_date = getIntent().getStringExtra("select_date");
        // The first load starts at offset 0 and replaces the list.
        getVenueList(offSet,true);
    }

    private void initListener() {

        title_back_img.setOnClickListener(this);

        court_list_by_time_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // With no list yet, a bottom pull has nothing to append to, so it falls back to a
                // full reload. Otherwise the current size is the next offset: after 10 rows,
                // offset 10 asks for rows 10 to 19.
                if (direction == SwipyRefreshLayoutDirection.TOP || fieldListBeens == null) {
                    offSet = 0;
                    getVenueList(offSet, true);
                } else {
                    offSet = fieldListBeens.size();
                    getVenueList(offSet, false);
                }
            }
        });

        court_list_by_time_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intentToFieldInnerListForRankingGame = new Intent(context,
                        FieldInnerListForRankingGameActivity.class);
                // select_date is forwarded unchanged so the next screens work on the same day.
                intentToFieldInnerListForRankingGame.putExtra("venue_id",fieldListBeens.get(position).getVenue_id());
                intentToFieldInnerListForRankingGame.putExtra("venue_name",fieldListBeens.get(position).getName());
                intentToFieldInnerListForRankingGame.putExtra("select_date",select_date);
                startActivity(intentToFieldInnerListForRankingGame);

            }

        });

    }

    private void getVenueList(int currentPageNumber, final boolean isTop) {

        showProgressDialog("请稍后");

        BookingService.venueListWithTime(context, select_date,SharedPreferencesUtil.getLng(context)
                ,SharedPreferencesUtil.getLat(context),offSet+"",currentMaxItems+"",new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {

                    JSONObject jsonObject = new JSONObject(responseString);

                    int code = jsonObject.optInt("code");
                    if (code == 200) {

                        // A top load replaces both list and adapter; otherwise the page is added
                        // to the existing list and the adapter is told to redraw.
                        if (isTop){
                            fieldListBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FieldListBean>>() {}.getType());
                            fieldListAdapter = new FieldListAdapter(context,fieldListBeens);
                            court_list_by_time_lv.setAdapter(fieldListAdapter);

                        }else{

                            ArrayList<FieldListBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FieldListBean>>() {}.getType());

                            fieldListBeens.addAll(playerBeensTemp);
                            fieldListAdapter.notifyDataSetChanged();

                        }

                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }

                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                    court_list_by_time_srl.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                court_list_by_time_srl.setRefreshing(false);
            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    /**
     * Closes this list when an event with this tag is posted.
     */
    @Subscriber(tag = "finishCourtListActivity")
    private void finishCourtListActivity(String msg) {
        finish();
    }
}

/*
 * Shows a paged list of hot-point usage records in a ListView inside a SwipyRefreshLayout. The
 * first load and each pull from the top request records from offset 0, then replace both the list
 * and its adapter. A pull from the bottom requests from the current list size and appends the
 * results to the same list. Each request sends offSet and currentMaxItems to UserService. A code
 * 200 reply has its "data" array parsed by Gson. Every reply path dismisses the progress dialog
 * and stops the refresh spinner. offSet, hotPointRecordBeens and hotPointRecordAdapter are shared
 * between the refresh listener and the reply handler.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.BaseActivity;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyHotDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private SwipyRefreshLayout my_hot_details_srl;
    private ListView my_hot_details_lv;

    private HotPointRecordAdapter hotPointRecordAdapter;
    /**
     * Starting with an empty list means a bottom pull before any load computes offset 0 and has a
     * list to append to.
     */
    private ArrayList<HotPointRecordBean> hotPointRecordBeens = new ArrayList<HotPointRecordBean>();

    /**
     * This is the start index sent to the server. The request reads this field, so it must be set
     * before getHotPointRecord is called.
     */
    private int offSet = 0;
    /**
     * This is the page size requested on every load, top or bottom.
     */
    private int currentMaxItems = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hot_details);
        this.initView();
        this.initData();
        this.initListener();
    }

    private void initView() {
        this.title_back_img = (ImageView) this.findViewById(R.id.title_back_img);
        this.title_back_img.setVisibility(View.VISIBLE);
        //----------------------------------------------------------
        this.title_center_text = (TextView) this.findViewById(R.id.title_center_text);
        this.title_center_text.setVisibility(View.VISIBLE);
        this.title_center_text.setText("明细");
        //----------------------------------------------------------
        this.my_hot_details_srl = (SwipyRefreshLayout) this.findViewById(R.id.my_hot_details_srl);
        this.my_hot_details_lv = (ListView) this.findViewById(R.id.my_hot_details_lv);
        this.my_hot_details_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initData() {
        // The first load counts as a top load, so it builds the list and adapter from scratch.
        this.getHotPointRecord(offSet, true);
    }

    private void initListener() {
        this.title_back_img.setOnClickListener(this);

        this.my_hot_details_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts paging at 0. Any other direction continues from the number
                // of records already held. For example, after two full pages the list holds 20, so
                // the next request starts at offset 20.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    offSet = 0;
                    getHotPointRecord(offSet, true);
                } else {
                    offSet = hotPointRecordBeens.size();
                    getHotPointRecord(offSet, false);
                }
            }
        });
    }

    /**
     * 获取 热点使用记录
     */
    private void getHotPointRecord(final int currentPageNumber, final boolean isTop) {
        // The offset and page size are sent as decimal strings, for example "20" and "10".
        UserService.getHotPointRecord(context, "" + offSet, "" + currentMaxItems, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        // A top load swaps in the freshly parsed list and a new adapter over it.
                        // Earlier pages are therefore dropped, not merged.
                        if(isTop){
                            MyHotDetailsActivity.this.hotPointRecordBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<HotPointRecordBean>>() {}.getType());
                            MyHotDetailsActivity.this.hotPointRecordAdapter = new HotPointRecordAdapter(context, MyHotDetailsActivity.this.hotPointRecordBeens);
                            MyHotDetailsActivity.this.my_hot_details_lv.setAdapter(MyHotDetailsActivity.this.hotPointRecordAdapter);
                        } else {
                            ArrayList<HotPointRecordBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<HotPointRecordBean>>() {}.getType());
                            // Appends to the same list object that was handed to the adapter on
                            // the last top load, then asks that adapter to redraw. If no top load
                            // has completed yet, the adapter is created here over this list.
                            MyHotDetailsActivity.this.hotPointRecordBeens.addAll(playerBeensTemp);

                            if (MyHotDetailsActivity.this.hotPointRecordAdapter == null) {
                                MyHotDetailsActivity.this.hotPointRecordAdapter = new HotPointRecordAdapter(context, MyHotDetailsActivity.this.hotPointRecordBeens);
                                MyHotDetailsActivity.this.my_hot_details_lv.setAdapter(MyHotDetailsActivity.this.hotPointRecordAdapter);
                            } else {
                                MyHotDetailsActivity.this.hotPointRecordAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Placing these in finally stops the spinner even when parsing fails, so the
                    // layout can refresh again.
                    dismissProgressDialog();
                    my_hot_details_srl.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure leaves the list and offSet unchanged, so the same pull can
                // simply be retried.
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                my_hot_details_srl.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                this.finish();
                break;
        }
    }
}

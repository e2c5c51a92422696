/*
 * Shows the shop's goods for the logged-in user as a paged list that grows as the user pulls up.
 * The page field holds the 1-based page to request. A pull down resets it to 1 and a pull up
 * increments it before calling getUserCommodityList. A successful page 1 clears goodsList, and
 * every successful page appends to it and pushes the whole list into GetGoodsListAdapter. A failed
 * request or a code other than "200" takes page back one step, so the next pull up asks for the
 * same page again. Tapping a row opens GoodsInfoActivity with that item's goods_id.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.BaseActivity;
import com.garbenor.qiuchang.activitys.GoodsInfoActivity;
import com.garbenor.qiuchang.adpters.GetGoodsListAdapter;
import com.garbenor.qiuchang.business.CommodityService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HotMallActivity extends BaseActivity implements View.OnClickListener{

    private ImageView title_back_img;
    private TextView title_center_text;
    private ListView hotmall_recyclerview;
    private GetGoodsListAdapter goodsListAdapter;
    private SwipyRefreshLayout rl_recyclerview_refresh;
    private GetGoodsListBean databean;
    /**
     * All pages loaded so far, in order; the adapter is always handed this whole list.
     */
    private List<GetGoodsListBean.DataBean> goodsList=new ArrayList<>();
    /**
     * Page requested by the next call; starts at 1 and is changed only by the refresh listener and
     * the rollback in the callbacks.
     */
    private int page=1;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_mall);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        // Read once when the screen is built and sent with every page request.
        user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("商城");
        // Created here and attached in initData, so items can be pushed into it from the first
        // response.
        goodsListAdapter = new GetGoodsListAdapter(this, R.layout.view_item);
        rl_recyclerview_refresh = (SwipyRefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        hotmall_recyclerview = (ListView) findViewById(R.id.hotmall_recyclerview);
        rl_recyclerview_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

    }

    private void initData() {
        getUserCommodityList();
        // The request is asynchronous, so attaching the adapter after starting it still happens
        // before any response is handled.
        hotmall_recyclerview.setAdapter(goodsListAdapter);
    }

    public void getUserCommodityList() {
        // The page number is sent as a string.
        CommodityService.getGoodsList(context, "" + page, user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                // The whole response body maps onto GetGoodsListBean, whose code is compared as a
                // string.
                final GetGoodsListBean data = gson.fromJson(responseString, GetGoodsListBean.class);
                rl_recyclerview_refresh.setRefreshing(false);
                String code = data.getCode();
                if (code.equals("200")) {
                    // For example, a pull down sets page to 1, which clears the old items before
                    // the first page is added; a pull up with page 2 appends to the items already
                    // shown.
                    if (page == 1) {
                        goodsList.clear();
                    }
                    goodsList.addAll(data.getData());
                    goodsListAdapter.replaceAll(goodsList);
                    // The listener is set again after each successful load; it reads from
                    // goodsList, which holds the same rows in the same order as the adapter.
                    hotmall_recyclerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // the list shows every loaded page, so look the item up in the full list
                            int goods_id = goodsList.get(position).getGoods_id();
                            Intent intent = new Intent(HotMallActivity.this, GoodsInfoActivity.class);
                            intent.putExtra("goods_id", goods_id);
                            startActivity(intent);
                        }
                    });

                } else {
                    // For example, if page 3 fails, page goes back to 2 and the next pull up asks
                    // for 3 again; page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                    // The numeric code is mapped to a message through ConfigsForNetStatus.
                    ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(Integer.valueOf(code)));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                rl_recyclerview_refresh.setRefreshing(false);
                if (page > 1) {
                    page--;
                }
                // The raw response body is shown as the failure message.
                ToastUtil.showShortToast(context, responseString);
            }
        });
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        rl_recyclerview_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // Resetting to 1 makes the success handler clear the list before adding the
                    // fresh first page.
                    page = 1;
                    getUserCommodityList();
                } else {
                    page++;
                    getUserCommodityList();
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
            default:
                break;
        }
    }
}

/*
 * Shows teammate evaluations in two tabs: a paged list of comments parsed with Gson into
 * CommentsListBean data, and an unpaged list of the user's own comments parsed into fastjson
 * objects. onCreate binds views, then initData selects the first tab and starts both requests,
 * then initListener wires tab clicks and pull-to-refresh. Each request callback rebuilds its
 * backing list, replaces the adapter contents, and stops its own refresh spinner on both failure
 * and success paths. The page counter starts at 1, advances after each successful comment load,
 * and returns to 1 on a top pull or on a local "getCommentList" broadcast, whose receiver is
 * registered in initView and unregistered in onDestroy.
 */
package com.garbenor.qiuchang.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.EvaluateTeammateAdapter;
import com.garbenor.qiuchang.adpters.MyEvaluateAdapter;
import com.garbenor.qiuchang.business.HomeDataService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.CommentsListBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价队员
 */
public class EvaluateTeammateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RelativeLayout rl_others_evaluate,rl_my_evaluate;
    private LinearLayout ll_top;
    private RelativeLayout title_hight;
    private TextView tv_others_evaluate,tv_my_evaluate,tv_new_message;
    //列表数据
    private List<JSONObject> mlist_evaluate = new ArrayList<>();
    /**
     * Own-comment rows, cleared and refilled from the "data" array on every successful
     * getMyCommentList response.
     */
    private List<JSONObject> mlist_myevalute = new ArrayList<>();
    /**
     * Accumulates comment pages across requests; it is cleared only when a page-1 response
     * arrives, so later pages append to it.
     */
    private List<CommentsListBean.DataBean> mCommentList = new ArrayList<>();
    //分割线
    private View view_choose_others,view_choose_me;
    private ListView listview_common,my_evaluate_lv;

    private SwipyRefreshLayout common_srl,my_evaluate_srl;
    private EvaluateTeammateAdapter mEvaluateTeammateAdapter;
    private MyEvaluateAdapter mMyEvaluteAdapter;
    private String name,userId,userName,passWord;
    private CommentsListBean mComment;
    //分页
    private int page = 1;
    private LocalBroadcastManager manager;
    /**
     * Created with the activity so the same instance registered in initView is the one
     * unregistered in onDestroy.
     */
    private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_teammate);
        initView();
        initData();
        initListener();
    }

    /**
     * Only on API 19 and above: shifts ll_top down by the value from titlebarheight() and fixes
     * the title bar height to the actionbar_height dimension; older versions keep the inflated
     * layout.
     */
    private void updataHeight() {
        if (Build.VERSION.SDK_INT >= 19) {
            int top = titlebarheight();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, top, 0, 0);
            ll_top.setLayoutParams(lp);

            int hight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            title_hight.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hight));
        }
    }

    private void initView() {
        // userId read here is sent with both requests, so initView must run before initData.
        userId = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        userName = LoginUserInfoUtil.getLoginUserInfoBean(context).getNickname();
        passWord = LoginUserInfoUtil.getLoginUserInfoBean(context).getPassword();
        iv_back = (ImageView) findViewById(R.id.iv_back);

        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        title_hight = (RelativeLayout) findViewById(R.id.title_hight);
        // Must come after ll_top and title_hight are found, since updataHeight sets layout params
        // on both.
        updataHeight();

        tv_others_evaluate = (TextView) findViewById(R.id.tv_others_evaluate);
        view_choose_others = findViewById(R.id.view_choose_others);
        tv_my_evaluate = (TextView) findViewById(R.id.tv_my_evaluate);
        view_choose_me = findViewById(R.id.view_choose_me);
        tv_new_message = (TextView) findViewById(R.id.tv_new_message);

        listview_common = (ListView) findViewById(R.id.listview_common);
        my_evaluate_lv = (ListView) findViewById(R.id.my_evaluate_lv);

        rl_others_evaluate = (RelativeLayout) findViewById(R.id.rl_others_evaluate);
        rl_my_evaluate = (RelativeLayout) findViewById(R.id.rl_my_evaluate);

        common_srl = (SwipyRefreshLayout) findViewById(R.id.common_srl);
        my_evaluate_srl = (SwipyRefreshLayout) findViewById(R.id.my_evaluate_srl);
        common_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        my_evaluate_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mEvaluateTeammateAdapter = new EvaluateTeammateAdapter(this,R.layout.item_evaluate_teammate);
        mMyEvaluteAdapter = new MyEvaluateAdapter(this,R.layout.item_my_evaluate);

        //广播管理者
        manager=LocalBroadcastManager.getInstance(this);
        //注册广播
        IntentFilter intentFilter=new IntentFilter();
        // Only intents with this action reach the receiver; senders must broadcast it through
        // LocalBroadcastManager, not the global system broadcast.
        intentFilter.addAction("getCommentList");
        manager.registerReceiver(broadcastReceiver,intentFilter);
    }

    private void initData() {
        // Starts on the "others" tab, with the same styling that onClick applies for
        // tv_others_evaluate.
        tv_others_evaluate.setTextColor(getResources().getColor(R.color.white_color));
        view_choose_others.setVisibility(View.VISIBLE);
        tv_my_evaluate.setTextColor(getResources().getColor(R.color.home_grey));
        view_choose_me.setVisibility(View.GONE);
        getCommentList();
        getMyCommentList();
        // The request just started is asynchronous, so its rows reach the adapter through
        // replaceAll in the callback, not through this call.
        mMyEvaluteAdapter.addAll(mlist_myevalute);
        listview_common.setAdapter(mEvaluateTeammateAdapter);
        my_evaluate_lv.setAdapter(mMyEvaluteAdapter);
    }

    /**
     * Loads the user's own comments for userId with no paging. A code of 200 rebuilds the list and
     * adapter; any other code shows a toast with the message mapped from it. A parse error, such
     * as a missing "data" array, is shown as a toast.
     */
    private void getMyCommentList() {
        HomeDataService.getMyComment(context, userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                my_evaluate_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    // optInt gives 0 when "code" is absent, so such a response falls into the
                    // toast branch.
                    int code = jsonObject.optInt("code");
                    if(code == 200) {
                        mlist_myevalute.clear();
                        // The org.json array is turned back into text and reparsed by fastjson, so
                        // the adapter receives fastjson JSONObject rows.
                        JSONArray search_array = JSON
                                .parseArray(jsonObject.getJSONArray("data")
                                        .toString());
                        if (search_array != null && search_array.size() > 0) {
                            for (int i = 0; i < search_array.size(); i++) {
                                mlist_myevalute.add(search_array.getJSONObject(i));
                            }
                        }
                        // Replacing rather than appending makes each top pull show exactly the
                        // latest server list; an empty "data" array empties the adapter.
                        mMyEvaluteAdapter.replaceAll(mlist_myevalute);
                    }
                    else{
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Runs on every success path, including toast and exception paths, so the
                    // spinner never stays on after a response.
                    my_evaluate_srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Requests the current page for userId. With code 200, page 1 clears mCommentList so the
     * response replaces the list, and later pages append. Example: page 1 returns 10 items and
     * page becomes 2; a bottom pull then appends page 2's items, giving 20 rows, and page becomes
     * 3.
     */
    private void getCommentList() {
        HomeDataService.getCommentList(context, userId,page,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                common_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if(code == 200){
                        if(page == 1) {
                            mCommentList.clear();
                        }
                        Gson mGson = new Gson();
                        // The whole response is parsed into the bean; if getData() returns null,
                        // addAll throws, the catch shows a toast, and page is not advanced.
                        CommentsListBean data = mGson.fromJson(responseString,CommentsListBean.class);
                        mCommentList.addAll(data.getData());

                        mEvaluateTeammateAdapter.replaceAll(mCommentList);
                        common_srl.setRefreshing(false);
                        // Advancing only after a successful load means a failed or non-200
                        // response leaves page unchanged, so the next bottom pull retries the same
                        // page.
                        page ++;
                    }else{
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Repeats the call above so the spinner also stops on the non-200 and
                    // exception paths.
                    common_srl.setRefreshing(false);
                }
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_others_evaluate.setOnClickListener(this);
        tv_my_evaluate.setOnClickListener(this);
        common_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top reloads page 1 (as the broadcast receiver does); a pull from
                // the bottom requests the next page.
                if(direction == SwipyRefreshLayoutDirection.TOP){
                    page = 1;
                    getCommentList();
                }else{
                    getCommentList();
                }
            }
        });
        // The own-comment list is not paged, so only a top pull reloads it; a bottom pull just
        // stops the spinner.
        my_evaluate_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(direction == SwipyRefreshLayoutDirection.TOP){
                    getMyCommentList();
                }else{
                    my_evaluate_srl.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab switching only swaps text colors, underline visibility and which container is shown;
        // both lists are already loaded, so no request is made.
        switch (v.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_others_evaluate:
                tv_others_evaluate.setTextColor(getResources().getColor(R.color.white_color));
                view_choose_others.setVisibility(View.VISIBLE);
                tv_my_evaluate.setTextColor(getResources().getColor(R.color.home_grey));
                view_choose_me.setVisibility(View.GONE);
                rl_others_evaluate.setVisibility(View.VISIBLE);
                rl_my_evaluate.setVisibility(View.GONE);
                break;
            case R.id.tv_my_evaluate:
                tv_my_evaluate.setTextColor(getResources().getColor(R.color.white_color));
                view_choose_me.setVisibility(View.VISIBLE);
                tv_others_evaluate.setTextColor(getResources().getColor(R.color.home_grey));
                view_choose_others.setVisibility(View.GONE);
                rl_others_evaluate.setVisibility(View.GONE);
                rl_my_evaluate.setVisibility(View.VISIBLE);
                break;

        }
    }


    /**
     * Any matching broadcast resets page and reloads the first page of the comment list; the
     * own-comment list is not refreshed by it.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                page = 1;
                getCommentList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it LocalBroadcastManager would keep a
        // reference to the receiver and, through it, to this activity.
        manager.unregisterReceiver(broadcastReceiver);
    }
}

/*
 * Lists entry cards for one user and team, fetched through EntryCardService into a single
 * swipe-refresh list. The isMyReam extra sets the request type, "1" when true and "0" otherwise.
 * It also picks which screen an unlocked row opens. initData sends the first request behind a
 * progress dialog, later reloads come from pulling down at the top, and each reply replaces the
 * whole list.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.EntryCardAdapter;
import com.garbenor.qiuchang.business.EntryCardService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

//我的参赛证
public class MyEntryCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title_name,generate_entry_card;
    private ImageView title_back_img;
    private SwipyRefreshLayout common_srl;
    private EntryCardAdapter adapter;
    private ListView listview_common;
    /**
     * Backs the adapter and is read by position in the item-click handler, so its order must match
     * what the adapter shows.
     */
    private List<JSONObject> mlist = new ArrayList<>();
    private boolean isMyReam = false;
    /**
     * type is the string sent as the request type. It is set once in initData from isMyReam.
     */
    private String user_id,ball_team_id,ball_team_name,type="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_entry_card);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.title_center_text);
        tv_title_name.setText("我的参赛证");
        title_back_img= (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        generate_entry_card= (TextView) findViewById(R.id.generate_entry_card);
        common_srl = (SwipyRefreshLayout) findViewById(R.id.common_srl);
        listview_common= (ListView) findViewById(R.id.listview_common);
        common_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    private void initData() {
        // Any missing string extra is null and is passed on unchanged to the request and to the
        // next screen.
        isMyReam=getIntent().getBooleanExtra("isMyReam",false);
        user_id=getIntent().getStringExtra("user_id");
        ball_team_id=getIntent().getStringExtra("ball_team_id");
        ball_team_name=getIntent().getStringExtra("ball_team_name");
        // Both branches hide generate_entry_card; only type differs between them.
        if (isMyReam){
            type="1";
            generate_entry_card.setVisibility(View.GONE);
        }else {
            type="0";
            generate_entry_card.setVisibility(View.GONE);
        }
        adapter=new EntryCardAdapter(MyEntryCardActivity.this,R.layout.item_entry_card);
        adapter.addAll(mlist);
        listview_common.setAdapter(adapter);
        // The dialog is dismissed in both response callbacks, whether the request succeeds or
        // fails.
        showProgressDialog("请稍后");
        getEntryCard(user_id,type);
    }

    private void initListener() {
        generate_entry_card.setOnClickListener(this);
        title_back_img.setOnClickListener(this);
        listview_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //switched 为 1 时可打开，否则已锁定
                if (mlist.get(position).getInteger("switched").intValue() ==1){
                    // The Bundle carries the team info plus the whole row serialized to JSON, so
                    // the next screen receives the card data directly.
                    Bundle b=new Bundle();
                    b.putString("user_id",user_id);
                    b.putString("ball_team_id",ball_team_id);
                    b.putString("ball_team_name",ball_team_name);
                    b.putString("data",mlist.get(position).toJSONString());
                    // When it is not my team the row opens EntryCardActivity; for my team it opens
                    // MySendEntryCardActivity.
                    if (!isMyReam){
                        openActivity(EntryCardActivity.class,b);
                    }else {
                        openActivity(MySendEntryCardActivity.class,b);
                    }
                }else {
                    ToastUtil.showShortToast(MyEntryCardActivity.this,"已锁定");
                }
            }
        });
        common_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // Only a pull from the top reloads. A pull from the bottom just stops the spinner.
                if (swipyRefreshLayoutDirection==SwipyRefreshLayoutDirection.TOP){
                    getEntryCard(user_id,type);
                }else {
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
    //我的参赛证列表
    public void getEntryCard(String user_id, final String type) {
        // The parameters user_id and type shadow the fields, but ball_team_id is always the field
        // read in initData.
        EntryCardService.getEntryCard(context, user_id,ball_team_id, type,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200){
                                // The list is emptied and shown empty before parsing, so a missing
                                // data object leaves the screen blank while the exception text is
                                // shown as a toast.
                                mlist.clear();
                                adapter.replaceAll(mlist);
                                // The rows sit two levels down, under data and then data again.
                                JSONArray array = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("data").toString());
                                if (array != null && array.size()>0) {
                                    for(int u = 0 ; u<array.size();u++){
                                        mlist.add(array.getJSONObject(u));
                                    }
                                }
                                adapter.replaceAll(mlist);
                            }else {
                                ToastUtil.showShortToast(context,ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }
                        } catch (Exception e) {
                            ToastUtil.showShortToast(context, e.toString());
                        }finally {
                            // Clears both the first-load dialog and the pull spinner on every
                            // success path, whichever of them started the request.
                            dismissProgressDialog();
                            common_srl.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failure shows the throwable's text and clears both indicators, leaving
                        // the current rows in place.
                        ToastUtil.showShortToast(context,throwable.toString());
                        dismissProgressDialog();
                        common_srl.setRefreshing(false);
                    }
                });
    }
}

/*
 * Shows the courts of one venue in a pull-to-refresh list and routes a tapped court according to
 * the screen that opened it. onCreate runs initView, initData and initListener in that order,
 * because initData writes into views found by initView and starts the first request.
 * getFieldInners is the only loader: the first load and top pulls replace fieldInnerBeens and the
 * adapter, while bottom pulls append to them. offSet and fieldInnerBeens are the state these
 * callers share. The intent extras venue_id, venue_name and fromWhere drive the request, the title
 * and the click target.
 */
package com.garbenor.qiuchang.activitys;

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
import com.garbenor.qiuchang.adpters.FieldInnerAdapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.FieldInnerBean;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 球场列表界面
 */
public class FieldInnerListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row index the next request starts from; the refresh listener sets it before each call and it
     * is sent as the server offset.
     */
    private int offSet = 0;
    /**
     * Page size sent with each request, so a bottom pull after one full page asks for rows 10 to
     * 19.
     */
    private int currentMaxItems = 10;

    private ImageView title_back_img;
    private TextView title_center_text;//标题

    private SwipyRefreshLayout field_inner_list_srl;//下拉刷新，上拉加载
    private ListView field_inner_list_lv;//显示球场列表
    private FieldInnerAdapter fieldInnerAdapter;
    /**
     * Backs the adapter and stays null until the first successful response; the bottom-pull branch
     * relies on that to fall back to a full load.
     */
    private ArrayList<FieldInnerBean> fieldInnerBeens;
    private String venue_id;
    private String venue_name;
    private String fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_inner_list);

        initView();//初始化布局
        initData();//加载数据
        initListener();//初始化事件监听
    }

    /**
     * 初始化布局
     */
    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        // Fixed text shown until initData replaces it with the venue_name extra.
        title_center_text.setText("示例场馆");
        field_inner_list_srl = (SwipyRefreshLayout) findViewById(R.id.field_inner_list_srl);
        field_inner_list_lv = (ListView) findViewById(R.id.field_inner_list_lv);
        field_inner_list_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

    }

    /**
     * 加载数据
     */
    private void initData() {
        venue_id = getIntent().getStringExtra("venue_id");
        venue_name = getIntent().getStringExtra("venue_name");
        fromWhere = getIntent().getStringExtra("fromWhere");
        title_center_text.setText(venue_name);
        // The dialog is shown only here, and later pulls rely on the refresh spinner instead; both
        // are cleared in every response path.
        showProgressDialog("请稍后");
        getFieldInners(offSet,true);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);

        field_inner_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // A top pull resets to the first page and rebuilds the list.
                if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                    offSet = 0;
                    getFieldInners(offSet, true);
                } else {
                    // A bottom pull continues from the current row count, so 10 loaded rows give
                    // offSet 10. With nothing loaded yet it becomes a first load instead, so the
                    // append branch never sees a null list.
                    offSet = fieldInnerBeens == null ? 0 : fieldInnerBeens.size();
                    getFieldInners(offSet, fieldInnerBeens == null);
                }
            }
        });

        field_inner_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // fromWhere picks the action. From the booking fragment, a tap opens the venue
                // details. From the court list, the chosen bean is posted on the
                // "upDateSelectCourt" tag, this screen closes, and "finishCourtListActivity" is
                // posted so its subscriber can close too. Any other value does nothing.
                if(fromWhere.equals("BookingFieldFragment")){
                    Bundle bundleToFieldInnerDetails = new Bundle();
                    bundleToFieldInnerDetails.putString("venue_id",fieldInnerBeens.get(position).getVenue_id());
                    openActivity(FieldInnerDetailsActivity.class,bundleToFieldInnerDetails);
                }else if(fromWhere.equals("CourtListActivity")){
                    EventBus.getDefault().post(fieldInnerBeens.get(position),"upDateSelectCourt");
                    finish();
                    EventBus.getDefault().post("finish","finishCourtListActivity");
                }
            }
        });
    }

    /**
     * 获取球场列表
     */
    private void getFieldInners(int currentPageNumber,final boolean isTop) {

        // The request reads the offSet field rather than currentPageNumber, so callers set offSet
        // first; longitude and latitude come from saved preferences.
        BookingService.courtList(context, venue_id, SharedPreferencesUtil.getLng(context), SharedPreferencesUtil.getLat(context), offSet + "", currentMaxItems + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // Only code 200 changes the list; any other code is turned into a message
                    // through ConfigsForNetStatus and the list stays as it was.
                    if (code == 200) {
                        // A replace builds a new adapter so the ListView shows the new list
                        // object; an append changes the existing list in place, so
                        // notifyDataSetChanged is enough.
                        if (isTop) {
                            fieldInnerBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FieldInnerBean>>() {
                            }.getType());
                            fieldInnerAdapter = new FieldInnerAdapter(context, fieldInnerBeens);
                            field_inner_list_lv.setAdapter(fieldInnerAdapter);
                        } else {
                            ArrayList<FieldInnerBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FieldInnerBean>>() {
                            }.getType());
                            fieldInnerBeens.addAll(playerBeensTemp);
                            fieldInnerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception ex) {
                    ToastUtil.showShortToast(context, ex.toString());
                } finally {
                    dismissProgressDialog();
                    field_inner_list_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                field_inner_list_srl.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a paged list of courts for one venue and date, and returns the one the user taps to
 * whoever listens on the EventBus. initData reads the venue and date from the intent and loads the
 * first page; a pull from the top reloads from offset 0, while a pull from the bottom asks for the
 * next page of currentMaxItems rows and appends it. getFieldInners sends the offSet field and the
 * device location from SharedPreferencesUtil to BookingService, then replaces or extends
 * fieldInnerBeens. onCreate must call initView before initData, because initData writes to the
 * title view.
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

public class FieldInnerListForRankingGameActivity extends BaseActivity implements View.OnClickListener{

    private ImageView title_back_img;
    private TextView title_center_text;

    private SwipyRefreshLayout field_inner_list_srl ;
    private ListView           field_inner_list_lv ;

    /**
     * Rows on screen, and also the list the adapter wraps. It stays null until the first
     * successful load, is replaced on a top refresh and grows on a bottom refresh. Its size is the
     * offset for the next page.
     */
    private ArrayList<FieldInnerBean> fieldInnerBeens ;
    private FieldInnerAdapter         fieldInnerAdapter ;

    /**
     * The three ids below come from the intent in initData and are sent with every list request.
     */
    private String  select_date ;
    private String  venue_id ;
    private String  venue_name ;

    private int     offSet = 0 ; //列表偏移量
    private int     currentMaxItems = 10 ;   //每页数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_inner_list_for_ranking_game);

        initView();
        initData();
        initListener();
    }

    private void initView(){
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("示例场馆");

        field_inner_list_srl = (SwipyRefreshLayout) findViewById(R.id.field_inner_list_srl);
        field_inner_list_lv = (ListView) findViewById(R.id.field_inner_list_lv);

        //设置刷新进度条的颜色
        field_inner_list_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initData(){
        venue_id = getIntent().getStringExtra("venue_id");
        venue_name = getIntent().getStringExtra("venue_name");
        select_date = getIntent().getStringExtra("select_date");
        // Replaces the fixed title set in initView with the venue name passed in the intent.
        title_center_text.setText(venue_name);

        // The dialog is dismissed in both the success and failure callbacks of getFieldInners.
        showProgressDialog("请稍后");
        getFieldInners(offSet, true);
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        field_inner_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top restarts at offset 0 and asks for the list to be rebuilt
                // rather than appended to.
                if(direction == SwipyRefreshLayoutDirection.TOP){
                    offSet = 0 ;
                    getFieldInners(offSet, true);
                }else{
                    // A pull from the bottom uses the number of rows already held as the offset:
                    // with two pages of 10 loaded it is 20, so the next 10 are requested. With
                    // nothing loaded yet, it falls back to offset 0 and isTop true, so the result
                    // builds the list instead of appending to null.
                    offSet = fieldInnerBeens == null ? 0 : fieldInnerBeens.size() ;
                    getFieldInners(offSet, fieldInnerBeens == null);
                }
            }
        });

        field_inner_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes fieldInnerBeens directly, which works because the adapter
                // shows that same list. finish() only schedules the close, so the second post
                // below still runs.
                EventBus.getDefault().post(fieldInnerBeens.get(position), "upDateSelectCourt");
                FieldInnerListForRankingGameActivity.this.finish();
                EventBus.getDefault().post("finish", "finishCourtListActivity");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                FieldInnerListForRankingGameActivity.this.finish();
                break ;
        }
    }

    /**
     * 获取球场列表
     * @param currentPageNumber
     * @param isTop
     */
    private void getFieldInners(final int currentPageNumber ,final boolean isTop){
        // The request reads the offSet field, not the currentPageNumber argument, so callers must
        // set offSet before calling. The page size is currentMaxItems and the location comes from
        // saved preferences.
        BookingService.courtListWithDate(context, select_date, SharedPreferencesUtil.getLng(context), SharedPreferencesUtil.getLat(context), offSet + "", "" + currentMaxItems, venue_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try{
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // Only code 200 changes the list. Any other code shows the message that
                    // ConfigsForNetStatus maps to that code.
                    if(code == 200){
                        // A top load builds a new list and a new adapter. Otherwise the parsed
                        // page is added to the list the existing adapter already holds, and
                        // notifyDataSetChanged redraws it without resetting the adapter.
                        if(isTop) {
                            fieldInnerBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FieldInnerBean>>() {
                            }.getType());
                            fieldInnerAdapter = new FieldInnerAdapter(context, fieldInnerBeens);
                            field_inner_list_lv.setAdapter(fieldInnerAdapter);
                        }else{
                            ArrayList<FieldInnerBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"),new TypeToken<List<FieldInnerBean>>() {
                            }.getType());
                            fieldInnerBeens.addAll(playerBeensTemp);
                            fieldInnerAdapter.notifyDataSetChanged();
                        }
                    }else{
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                }catch (Exception e){
                    ToastUtil.showShortToast(context, e.toString());
                    return;
                }finally {
                    dismissProgressDialog();
                    field_inner_list_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure shows the exception text and clears the same UI state as a
                // success does.
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                field_inner_list_srl.setRefreshing(false);
            }
        });
    }

}

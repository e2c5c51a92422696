/*
 * Lists the current user's exchange orders, fetched in pages of currentMaxItems starting at
 * offSet. A pull down sets offSet to 0 and replaces both the list and its adapter with the new
 * result. A pull up sets offSet to the number of rows already shown and appends the next batch to
 * the same list before notifying the adapter. Every response, good or bad, clears the progress
 * dialog and the pull spinner. Tapping a row opens CommodityDetailsActivity with that order's
 * commodity id.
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
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.BaseActivity;
import com.garbenor.qiuchang.business.CommodityService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyExchargeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private SwipyRefreshLayout my_excharge_srl;
    private ListView my_excharge_lv;
    /**
     * In the reload path this field is replaced by a new list, and the adapter is replaced with
     * it; in the append path this same list is extended in place.
     */
    private ArrayList<MyExchargeBean> myExchargeBeens = new ArrayList<MyExchargeBean>();
    private MyExchargeAdapter myExchargeAdapter;
    /**
     * Start index sent with each request: 0 for a reload, or the current row count for loading
     * more.
     */
    public int offSet = 0;
    /**
     * Batch size sent with every request.
     */
    private int currentMaxItems = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_excharge);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("我的兑换");
        my_excharge_srl = (SwipyRefreshLayout) findViewById(R.id.my_excharge_srl);
        my_excharge_lv = (ListView) findViewById(R.id.my_excharge_lv);
        my_excharge_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initData() {
        showProgressDialog("请稍后");
        // true makes the first load build the list and adapter from scratch.
        getMyExcharges(true);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        my_excharge_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    offSet = 0;
                    getMyExcharges(true);
                } else {
                    // For example, with 10 rows shown the request sends offset 10 and limit 10,
                    // and the reply is appended after those 10 rows.
                    offSet = myExchargeBeens.size();
                    getMyExcharges(false);
                }
            }
        });

        my_excharge_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentToCommodityDetails = new Intent(context, CommodityDetailsActivity.class);
                // The position indexes myExchargeBeens, which is the list the current adapter
                // reads from.
                intentToCommodityDetails.putExtra("commodity_id", myExchargeBeens.get(position).getCommodity().getId());
                startActivity(intentToCommodityDetails);
            }
        });
    }

    public void getMyExcharges(final boolean isTop) {
        CommodityService.getCommodityOrderList(context, "" + offSet, "" + currentMaxItems, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // A pull up before any successful load finds no adapter, so it is handled
                        // like a reload and builds one.
                        if (isTop || myExchargeAdapter == null) {
                            // The field now points to a new list, so a new adapter is needed;
                            // notifying the old adapter would keep showing the old list.
                            myExchargeBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<MyExchargeBean>>() {
                            }.getType());
                            myExchargeAdapter = new MyExchargeAdapter(context, myExchargeBeens);
                            my_excharge_lv.setAdapter(myExchargeAdapter);
                        } else {
                            ArrayList<MyExchargeBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<MyExchargeBean>>() {
                            }.getType());
                            // Appending to the same list the adapter holds is what lets
                            // notifyDataSetChanged show the new rows.
                            myExchargeBeens.addAll(playerBeensTemp);
                            myExchargeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Other codes leave the list as it was and show the message that
                        // ConfigsForNetStatus gives for that code.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Runs after success, a non-200 code or a caught exception, so the dialog and
                    // the spinner are always cleared.
                    dismissProgressDialog();
                    my_excharge_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                my_excharge_srl.setRefreshing(false);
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

/*
 * Shows wallet transaction records in pages of currentMaxItems, requested by offset and limit. A
 * pull from the top resets the offset to 0 and replaces the list and adapter. A pull from the
 * bottom requests from the current list size and appends the result to the existing list. Both
 * directions go through getMyWalletDetails, which also clears the progress dialog and the refresh
 * spinner when the response arrives.
 */
package com.garbenor.qiuchang.activitys;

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
import com.garbenor.qiuchang.adpters.WalletRecordAdapter;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.WalletRecordBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyWalletDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private SwipyRefreshLayout my_wallet_details_srl;
    private ListView my_wallet_details_lv;
    /**
     * Starts empty rather than null, so a bottom pull before the first response computes an offset
     * of 0 instead of throwing.
     */
    private ArrayList<WalletRecordBean> walletRecordBeens = new ArrayList<>();
    private WalletRecordAdapter walletRecordAdapter;
    /**
     * Records the offset of the last request; it is reset to 0 for a top pull and set to the
     * loaded count for a bottom pull.
     */
    private int offSet = 0;
    private int currentMaxItems = 10;//每次请求的最大数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_details);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("明细");

        my_wallet_details_srl = (SwipyRefreshLayout) findViewById(R.id.my_wallet_details_srl);
        my_wallet_details_lv = (ListView) findViewById(R.id.my_wallet_details_lv);

        // 设置刷新进度条的颜色变化
        my_wallet_details_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initData() {
        showProgressDialog("请稍后");
        getMyWalletDetails(offSet, true);
    }

    private void initListener() {
        // 设置返回键的单击事件
        title_back_img.setOnClickListener(this);
        // 设置ListView的上拉、下拉刷新监听器
        my_wallet_details_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // Resetting to 0 and passing isTop=true makes the response replace everything
                    // that was loaded.
                    offSet = 0;
                    getMyWalletDetails(offSet, true);
                } else {
                    // The next page starts right after the loaded rows. With 10 records shown and
                    // a page size of 10, the request asks for offset 10 and limit 10.
                    offSet = walletRecordBeens.size();
                    getMyWalletDetails(offSet, false);
                }
            }
        });
    }

    /**
     * 获取明细列表接口
     *
     * @param offSet 起始条数
     * @param isTop  是否刷新头部
     */
    private void getMyWalletDetails(final int offSet, final boolean isTop) {
        // The service takes offset and limit as strings, so both ints are concatenated onto "".
        UserService.walletRecord(context, "" + offSet, "" + currentMaxItems, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int start = 0;
                    int i = start + 1;
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // A missing adapter also takes the replace path, so a bottom pull made
                        // before any successful load still creates and attaches an adapter.
                        if (isTop || walletRecordAdapter == null) {
                            // Replacing the list needs a new adapter, because the old adapter
                            // still holds the previous list object.
                            walletRecordBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<WalletRecordBean>>() {
                            }.getType());
                            walletRecordAdapter = new WalletRecordAdapter(context, walletRecordBeens);
                            my_wallet_details_lv.setAdapter(walletRecordAdapter);
                        } else {
                            ArrayList<WalletRecordBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<WalletRecordBean>>() {
                            }.getType());
                            // Appends into the same list object the adapter was built with, so
                            // notifyDataSetChanged is enough to show the new rows. An empty page
                            // adds nothing.
                            walletRecordBeens.addAll(playerBeensTemp);
                            walletRecordAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Both the initial dialog and the pull spinner end here, whether the request
                    // succeeded, returned a non-200 code or failed to parse.
                    dismissProgressDialog();
                    my_wallet_details_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                my_wallet_details_srl.setRefreshing(false);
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

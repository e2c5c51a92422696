/*
 * Shows the list of default team emblems fetched from SettingService.getEmblem. initData shows a
 * progress dialog and loads once, and a pull from the top of the SwipyRefreshLayout repeats the
 * same load. Each load that returns JSON code 200 parses the "data" array into EmblemBean objects
 * and installs a new DefaultTeamLogoAdapter on the ListView, replacing whatever was shown. Both
 * the progress dialog and the refresh spinner are cleared after every response, success or
 * failure.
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
import com.garbenor.qiuchang.adpters.DefaultTeamLogoAdapter;
import com.garbenor.qiuchang.business.SettingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.EmblemBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddDefaultTeamLogoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private SwipyRefreshLayout add_default_team_logo_srl;
    private ListView add_default_team_logo_lv;
    private int currentPageNumber = 1, currentMaxItems = 10;
    private ArrayList<EmblemBean> emblemBeens;
    private DefaultTeamLogoAdapter defaultTeamLogoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_default_team_logo);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("默认队徽");
        add_default_team_logo_srl = (SwipyRefreshLayout) findViewById(R.id.add_default_team_logo_srl);
        add_default_team_logo_lv = (ListView) findViewById(R.id.add_default_team_logo_lv);
        // These four colours cycle in the refresh spinner while a pull-down request is running.
        add_default_team_logo_srl.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initData() {
        showProgressDialog("请稍后");
        getEmblems(currentPageNumber, true);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        //下拉刷新监听事件
        add_default_team_logo_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; a pull from the bottom calls nothing.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getEmblems(currentPageNumber, true);
                }
            }
        });
    }

    private void getEmblems(int pageNumber, final boolean isTop) {
        SettingService.getEmblem(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // A TypeToken is needed because the generic List<EmblemBean> type would
                        // otherwise be erased at runtime. If parsing throws, the catch below shows
                        // a toast and the previously shown list stays in place.
                        emblemBeens=(ArrayList<EmblemBean>)new Gson().
                                fromJson(jsonObject.optString("data"),
                                        new TypeToken<List<EmblemBean>>() {
                                        }.getType());

                        // A new adapter is built for each load instead of updating the old one, so
                        // every refresh replaces the whole list rather than adding to it.
                        defaultTeamLogoAdapter=new DefaultTeamLogoAdapter(context,emblemBeens);
                        add_default_team_logo_lv.setAdapter(defaultTeamLogoAdapter);
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(AddDefaultTeamLogoActivity.this.context, e.toString());
                } finally {
                    // Clearing both indicators in finally covers the success, error-code and
                    // parse-exception paths. dismissProgressDialog also runs after refreshes that
                    // never showed the dialog.
                    dismissProgressDialog();
                    add_default_team_logo_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                add_default_team_logo_srl.setRefreshing(false);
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
}

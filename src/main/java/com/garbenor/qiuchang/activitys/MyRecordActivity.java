/*
 * Shows the logged-in user's qualifying records on two swipeable pages, finished games at position
 * 0 and unfinished games at position 1, each a pull-to-refresh list. onCreate finds the views,
 * attaches both pages to the ViewPager and starts the first load of both lists, then wires the
 * listeners. Each list has its own loader, which calls UserService.userQualifyingExploits with
 * state "1" or "0" plus an item offset and a page size read from fields; a top pull replaces the
 * list and its adapter, and a bottom pull appends. Tapping a tab image moves the pager, and a page
 * change sets which image is selected, so the two stay in step.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.garbenor.qiuchang.adpters.RankingGameAdapter;
import com.garbenor.qiuchang.adpters.RecordPagerAdapter;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.entitys.RankingGameBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;

    /**
     * Tab images. The code always sets them as a pair, so exactly one shows as selected, matching
     * the current pager position.
     */
    private ImageView record_complete_iv;
    private ImageView record_no_complete_iv;
    private ViewPager my_record_viewpager;

    /**
     * Pages handed to RecordPagerAdapter. Their order fixes the pager positions that
     * onPageSelected and onClick rely on: 0 is finished, 1 is unfinished.
     */
    private ArrayList<View> viewList;
    private View viewpager_for_record_complete;
    private View viewpager_for_record_no_complete;

    /**
     * After each load the code sets the direction of these layouts, which decides whether a bottom
     * pull (load more) is offered.
     */
    private SwipyRefreshLayout record_complete_srl;
    private SwipyRefreshLayout record_no_complete_srl;

    private ListView record_complete_lv;
    private ListView record_no_complete_lv;

    private RankingGameAdapter recordCompleteAdapter;//已结束的比赛适配器类
    private RankingGameAdapter recordNoCompleteAdapter;//未结束的比赛适配器类
    /**
     * Backing lists shared with the adapters. A top load replaces the list and builds a new
     * adapter on it; load-more appends to the same list and notifies that adapter, so each list
     * and adapter must stay paired.
     */
    private ArrayList<RankingGameBean> recordCompleteBeens;
    private ArrayList<RankingGameBean> recordNoCompleteBeens;

    // 分页请求的参数
    private int currentPageNumber = 0;
    /**
     * Page size sent with each finished-games request and compared with the returned count.
     * currentPageNumber is used as an item offset: a bottom pull sets it to the number of rows
     * already loaded.
     */
    private int currentMaxItems = 10;
    /**
     * Separate offset and size fields for the unfinished list, so the two pages paginate
     * independently.
     */
    private int currentPageNumberNoCompletes = 0;
    private int currentMaxItemsNoCompletes = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);

        // Order matters: initData and initListener use views and viewList that initView creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("我的战绩");

        record_complete_iv = (ImageView) findViewById(R.id.record_complete_iv);
        record_no_complete_iv = (ImageView) findViewById(R.id.record_no_complete_iv);
        // The finished tab starts selected to match the pager's initial position 0.
        record_complete_iv.setSelected(true);
        record_no_complete_iv.setSelected(false);

        my_record_viewpager = (ViewPager) findViewById(R.id.my_record_viewpager);

        viewList = new ArrayList<>();
        viewpager_for_record_complete = LayoutInflater.from(context).inflate(R.layout.viewpager_for_record_complete,null);
        viewpager_for_record_no_complete = LayoutInflater.from(context).inflate(R.layout.viewpager_for_record_no_complete,null);

        // Looked up inside the inflated page views rather than the activity, because the pages are
        // only added to the layout once the pager adapter attaches them.
        record_complete_srl = (SwipyRefreshLayout) viewpager_for_record_complete.findViewById(R.id.record_complete_srl);
        record_no_complete_srl = (SwipyRefreshLayout) viewpager_for_record_no_complete.findViewById(R.id.record_no_complete_srl);

        record_complete_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        record_no_complete_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        record_complete_lv = (ListView) viewpager_for_record_complete.findViewById(R.id.record_complete_lv);
        record_no_complete_lv = (ListView) viewpager_for_record_no_complete.findViewById(R.id.record_no_complete_lv);
    }

    private void initData() {
        viewList.add(viewpager_for_record_complete);
        viewList.add(viewpager_for_record_no_complete);
        my_record_viewpager.setAdapter(new RecordPagerAdapter(viewList));

        // The loaders read their offset from the fields, not from this argument, so both lists
        // start at offset 0 as top loads.
        getRecordCompletes(currentPageNumber,true);
        getRecordNoCompletes(currentPageNumber,true);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        record_complete_iv.setOnClickListener(this);
        record_no_complete_iv.setOnClickListener(this);

        my_record_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // There are only two pages, so any position other than 0 is the unfinished page.
                if (position == 0) {
                    record_complete_iv.setSelected(true);
                    record_no_complete_iv.setSelected(false);
                } else {
                    record_complete_iv.setSelected(false);
                    record_no_complete_iv.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        record_complete_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull resets the offset to 0 and replaces the list. A bottom pull sets the
                // offset to the current row count and appends. For example, with 10 rows shown, a
                // pull up requests offset 10 and size 10.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    currentPageNumber = 0;
                    getRecordCompletes(currentMaxItems,true);
                } else {
                    // 加载更多
                    currentPageNumber = recordCompleteBeens.size();
                    getRecordCompletes(currentMaxItems,false);
                }
            }
        });

        record_no_complete_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The same for unfinished games, using their own offset field. A bottom pull is
                // only offered after a non-null full page, so the list exists when size() is read
                // here.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    currentPageNumberNoCompletes = 0;
                    getRecordNoCompletes(currentMaxItems,true);
                } else {
                    currentPageNumberNoCompletes = recordNoCompleteBeens.size();
                    getRecordNoCompletes(currentMaxItems,false);
                }
            }
        });

        record_complete_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentToRankingGameDetails = new Intent(MyRecordActivity.this, RankingGameDetailsActivity.class);
                // The position indexes the backing list directly, because the adapter was built on
                // that same list.
                intentToRankingGameDetails.putExtra("Qualifying_id", recordCompleteBeens.get(position).getQualifying_id());
                startActivity(intentToRankingGameDetails);
            }
        });
        record_no_complete_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentToRankingGameDetails = new Intent(MyRecordActivity.this, RankingGameDetailsActivity.class);
                intentToRankingGameDetails.putExtra("Qualifying_id", recordNoCompleteBeens.get(position).getQualifying_id());
                startActivity(intentToRankingGameDetails);
            }
        });
    }

    /**
     * 获取已结束的比赛
     */
    private void getRecordCompletes(int pageNumber, final boolean isTop) {
        // The user id comes from the stored login info; "1" selects finished games. The offset and
        // size sent are the field values currentPageNumber and currentMaxItems.
        UserService.userQualifyingExploits(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), "1", currentPageNumber + "", currentMaxItems + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only the spinner stops. The list keeps its current rows and
                // direction.
                record_complete_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // For any code other than 200, nothing changes except that the finally block
                    // stops the spinner.
                    if (jsonObject.optInt("code") == 200) {
                        if (isTop) {
                            // Top load: Gson parses the "data" array into a fresh list. A new
                            // adapter gets flag 1 and the server_time string, and it replaces the
                            // old adapter on the ListView.
                            recordCompleteBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<RankingGameBean>>(){}.getType());
                            recordCompleteAdapter = new RankingGameAdapter(context, recordCompleteBeens, 1, jsonObject.optString("server_time"));
                            record_complete_lv.setAdapter(recordCompleteAdapter);

                            // A page exactly as full as the page size means more rows may exist.
                            // For example, 10 rows returned enables BOTH directions; 7 rows, or a
                            // null list, allows only a top pull.
                            if (recordCompleteBeens != null && recordCompleteBeens.size() == currentMaxItems) {
                                record_complete_srl.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            } else {
                                record_complete_srl.setDirection(SwipyRefreshLayoutDirection.TOP);
                            }

                        } else {
                            // Append path: a null parse leaves the list unchanged, but the adapter
                            // is still notified.
                            ArrayList<RankingGameBean> adviceOrComplaintBeansTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<RankingGameBean>>(){}.getType());
                            if (adviceOrComplaintBeansTemp != null) {
                                recordCompleteBeens.addAll(adviceOrComplaintBeansTemp);
                            }
                            recordCompleteAdapter.notifyDataSetChanged();

                            // 本页取满才可能还有下一页
                            if (adviceOrComplaintBeansTemp != null && adviceOrComplaintBeansTemp.size() == currentMaxItems) {
                                record_complete_srl.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            } else {
                                record_complete_srl.setDirection(SwipyRefreshLayoutDirection.TOP);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, on a non-200 code and on a JSONException alike, so the
                    // refresh indicator always stops.
                    record_complete_srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 获取未结束的比赛
     */
    private void getRecordNoCompletes(int pageNumber,final boolean isTop) {
        // Same flow for unfinished games with state "0", using currentPageNumberNoCompletes and
        // currentMaxItemsNoCompletes as offset and size.
        UserService.userQualifyingExploits(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), "0", currentPageNumberNoCompletes + "", currentMaxItemsNoCompletes + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                record_no_complete_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // The early return still runs the finally block, so the spinner stops.
                    if (jsonObject.optInt("code") != 200) {
                        return;
                    }
                    if (isTop) {
                        recordNoCompleteBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<RankingGameBean>>(){}.getType());
                        // Flag 0 tells the shared adapter class these rows are unfinished games.
                        recordNoCompleteAdapter = new RankingGameAdapter(context, recordNoCompleteBeens, 0, jsonObject.optString("server_time"));
                        record_no_complete_lv.setAdapter(recordNoCompleteAdapter);

                        // A full page of 10 enables load-more. A shorter or null result restricts
                        // the layout to top pulls.
                        if (recordNoCompleteBeens != null && recordNoCompleteBeens.size() == currentMaxItems) {
                            record_no_complete_srl.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        } else {
                            record_no_complete_srl.setDirection(SwipyRefreshLayoutDirection.TOP);
                        }

                    } else {
                        // Appends to the list the current adapter already holds, then notifies it.
                        ArrayList<RankingGameBean> adviceOrComplaintBeansTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<RankingGameBean>>(){}.getType());
                        if (adviceOrComplaintBeansTemp != null) {
                            recordNoCompleteBeens.addAll(adviceOrComplaintBeansTemp);
                        }
                        recordNoCompleteAdapter.notifyDataSetChanged();

                        // 本页取满才可能还有下一页
                        if (adviceOrComplaintBeansTemp != null && adviceOrComplaintBeansTemp.size() == currentMaxItems) {
                            record_no_complete_srl.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        } else {
                            record_no_complete_srl.setDirection(SwipyRefreshLayoutDirection.TOP);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Stops the indicator on every outcome of a successful HTTP response.
                    record_no_complete_srl.setRefreshing(false);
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
            case R.id.record_complete_iv:
                // A smooth scroll. The page-change listener then updates which tab image is
                // selected.
                my_record_viewpager.setCurrentItem(0,true);
                break;
            case R.id.record_no_complete_iv:
                my_record_viewpager.setCurrentItem(1,true);
                break;
        }
    }
}

/*
 * Shows a competition header built from the JSON passed in the "data" extra, together with the
 * players to whom entry cards have been sent. initData fills the header, gives the list an empty
 * adapter and loads it through EntryCardService.getEntryCardPlayer. Only rows carrying is_get_card
 * are kept. The send button opens SendEntryCardActivity for result with the raw player array. A
 * RESULT_OK for request 1, or a cancelled card reported by the adapter through resultCancelCard,
 * reloads the list. The progress dialog is shown before each load and dismissed in its callbacks.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.MySendEntryCardAdapter;
import com.garbenor.qiuchang.business.EntryCardService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MySendEntryCardActivity extends BaseActivity implements View.OnClickListener,MySendEntryCardAdapter.resultCancelCard {

    private ImageView title_back_img;
    private TextView tv_title_name;
    private ListView listview_common;
    private TextView tv_match_name, tv_match_time, tv_address, tv_end_time_type;
    private ImageView iv_image;
    /**
     * Competition object parsed from the intent. The header reads it, and onClick and result read
     * its competition_id later.
     */
    private JSONObject data;

    private List<JSONObject> mlist = new ArrayList<>();
    private MySendEntryCardAdapter adapter;
    private ImageView iv_send;
    /**
     * Raw JSON text of the last loaded player array, before filtering, which is forwarded to the
     * send screen.
     */
    private String arrayList;
    private String user_id, ball_team_id, competition_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_send_entry_card);

        // initData needs the views that initView finds, and it must run before the listeners use
        // data.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.title_center_text);
        listview_common = (ListView) findViewById(R.id.listview_common);
        iv_send = (ImageView) findViewById(R.id.iv_send);
        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_match_time = (TextView) findViewById(R.id.tv_match_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_end_time_type = (TextView) findViewById(R.id.tv_end_time_type);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
    }

    private void initData() {
        tv_title_name.setText("我发送的参赛证");
        user_id = getIntent().getStringExtra("user_id");
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        // Parsed with fastjson. The keys read below are title, create_time, address,
        // competition_id, type, start_time and img.
        data = JSONObject.parseObject(getIntent().getStringExtra("data"));
        tv_match_name.setText(data.getString("title"));
        tv_match_time.setText(TimeUtil.stampToDate(data.getString("create_time"), "MM月dd日 HH:mm"));
        tv_address.setText(data.getString("address"));
        competition_id = data.getString("competition_id");
        String type = "";
        // Types 0, 1 and 2 map to three labels. Any other value leaves the label empty.
        int type_team = data.getInteger("type");
        switch (type_team) {
            case 0:
                type = "循环赛";
                break;
            case 1:
                type = "杯赛";
                break;
            case 2:
                type = "淘汰赛";
                break;
        }
        tv_end_time_type.setText(TimeUtil.stampToDate(data.getString("start_time"), "yyyy.MM.dd") + "          " + type);
        PicUtil.displayImage(data.getString("img"), iv_image);
        // The current year as four digits, passed to the adapter.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
        String date = sDateFormat.format(new Date());
        adapter = new MySendEntryCardAdapter(this, R.layout.item_my_send_entry_card, this, date);
        // mlist is empty here, so the list starts blank until the load finishes.
        adapter.addAll(mlist);
        listview_common.setAdapter(adapter);
        // Dismissed in both the failure and success callbacks of the load.
        showProgressDialog("请稍后");
        getEntryCardPlayer(user_id, ball_team_id, competition_id);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        iv_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.iv_send:
                Bundle b = new Bundle();
                // Before the first successful load this is still null.
                b.putString("data",arrayList);
                b.putString("user_id",user_id);
                b.putString("ball_team_id",ball_team_id);
                b.putString("competition_id", data.getString("competition_id"));
                Intent i = new Intent(this, SendEntryCardActivity.class);
                i.putExtras(b);
                // Request code 1 is the one onActivityResult reloads on.
                startActivityForResult(i, 1);
                break;
        }
    }

    /**
     * 自己发送的参赛证名单
     */
    public void getEntryCardPlayer(String user_id, String ball_team_id, String competition_id) {
        EntryCardService.getEntryCardPlayer(context, user_id, ball_team_id, competition_id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // Cleared before parsing, so if parsing throws the list shows empty rather
                        // than stale rows.
                        mlist.clear();
                        adapter.replaceAll(mlist);
                        // The nested data.data array is taken from org.json as text and reparsed
                        // with fastjson. The same text is kept in arrayList.
                        JSONArray array = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("data").toString());
                        arrayList = jsonObject.getJSONObject("data").getJSONArray("data").toString();
                        if (array != null && array.size() > 0) {
                            for (int index = 0; index < array.size(); index++) {
                                // Keeps only entries that have is_get_card. For example, 5 players
                                // with 3 carrying that field give 3 rows.
                                if (array.getJSONObject(index).getInteger("is_get_card") != null) {
                                    mlist.add(array.getJSONObject(index));
                                }
                            }
                        }
                        adapter.replaceAll(mlist);
                    } else {
                        // A non-200 code is turned into a message by ConfigsForNetStatus and shown
                        // as a toast.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // This also catches a response missing the nested data keys, because
                    // getJSONObject and getJSONArray throw in that case.
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void result(boolean yes) {
        if (yes) {
            getEntryCardPlayer(user_id, ball_team_id, data.getString("competition_id"));
        }
    }

    @Override
    public void isshowdialog(boolean yes) {
        if (yes) {
            showProgressDialog("请稍后");
        } else {
            dismissProgressDialog();
        }

    }

    /**
     * 刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1, which the send button uses, triggers a reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    showProgressDialog("请稍后");
                    getEntryCardPlayer(user_id, ball_team_id, competition_id);
                    break;
            }
        }
    }
}

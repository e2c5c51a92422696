/*
 * Lets a team manager pick one player who has not yet received an entry card and send that player
 * a card for a given team and competition. The player list comes in as a JSON array string in the
 * "data" extra. initData keeps only players without is_get_card and marks each with an "ischoose"
 * flag. Item taps move that flag, and the title-bar "发送" button reads it back to build the uid
 * argument for EntryCardService.setSendCard.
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
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.SendEntryCardAdapter;
import com.garbenor.qiuchang.business.EntryCardService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 发送参赛卡的队员
 *
 */
public class SendEntryCardActivity extends BaseActivity implements View.OnClickListener {

    private ListView listview_common;
    private SendEntryCardAdapter adapter;

    private TextView tv_title_right;
    private ImageView title_back_img;
    private String ball_team_id;
    private String competition_id;
    private String user_id;


    /**
     * Holds only the players still eligible for a card. The same JSONObject instances are handed
     * to the adapter, so changing "ischoose" here changes what the adapter holds.
     */
    private List<JSONObject> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_entry_card);

        initView();
        initData();
        initListener();
    }


    private void initView() {

        tv_title_right = (TextView) findViewById(R.id.title_right_text);
        tv_title_right.setVisibility(View.VISIBLE);

        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        listview_common = (ListView) findViewById(R.id.listview_common);


    }


    private void initData() {
        tv_title_right.setText("发送");

        user_id = getIntent().getStringExtra("user_id");
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        competition_id = getIntent().getStringExtra("competition_id");


        // The current four-digit year is passed to the adapter.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
        String date = sDateFormat.format(new Date());


        adapter = new SendEntryCardAdapter(this, R.layout.item_my_send_entry_card, date);

        JSONArray array = JSON.parseArray(getIntent().getStringExtra("data"));

        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                // A player is kept only when is_get_card is missing or null. Any value, even 0,
                // excludes them.
                if (array.getJSONObject(i).getInteger("is_get_card") == null) {
                    mlist.add(array.getJSONObject(i));
                }
            }
        }

        for (int i = 0; i < mlist.size(); i++) {
            // Every kept entry starts unselected, so the getBoolean("ischoose") check in onClick
            // always finds a value.
            mlist.get(i).put("ischoose", false);
        }
        adapter.addAll(mlist);
        listview_common.setAdapter(adapter);

    }


    private void initListener() {
        tv_title_right.setOnClickListener(this);
        listview_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: all flags are cleared and then the tapped row is set. The
                // tapped position is used directly as an index into mlist.
                for (int i = 0; i < mlist.size(); i++) {
                    mlist.get(i).put("ischoose", false);
                }
                mlist.get(position).put("ischoose", true);
                adapter.replaceAll(mlist);

            }
        });
        title_back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_text:
                // Selected uids are joined with commas. For example, chosen uids 12 and 15 would
                // give "12,15". With single selection in the item listener, at most one uid is
                // collected.
                String uid = "";
                for (int i = 0; i < mlist.size(); i++) {
                    if (mlist.get(i).getBoolean("ischoose")) {
                        if (uid.equals("")) {
                            uid = mlist.get(i).getString("uid");
                        } else {
                            uid = uid + "," + mlist.get(i).getString("uid");
                        }

                    }

                }
                if (uid.equals("")) {
                    ToastUtil.showShortToast(this, "请选择队员");
                } else {
                    setSendCard(uid, ball_team_id, competition_id);
                }

                break;
            default:
                break;
        }
    }

    /**
     * The user_id parameter is the comma-joined uid string from onClick; it hides the user_id
     * field read from the Intent.
     */
    public void setSendCard(String user_id, String ball_team_id, String competition_id) {

        showProgressDialog("请稍后");
        EntryCardService.setSendCard(context, user_id, ball_team_id, competition_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    int start = 0;
                    int next = start + 1;
                    int code = jsonObject.optInt("code");

                    // On code 200 the caller gets RESULT_OK before this screen closes, so it can
                    // refresh its list. Any other code shows the message that ConfigsForNetStatus
                    // maps to that code.
                    if (code == 200) {

                        ToastUtil.showShortToast(context, "发送成功");
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }
}

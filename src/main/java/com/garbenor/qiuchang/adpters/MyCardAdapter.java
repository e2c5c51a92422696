/*
 * Binds each match-card JSON object into a list row, with two constructor flags choosing what
 * appears. type picks the action button and time text, and card_type picks the single-player
 * layout (0) or the two-team layout (1). convert reads race_type, status, is_get and the fee
 * fields, fills text views, and reveals the matching hidden section. It also attaches listeners
 * that open a ShareUtil popup or call back into the hosting MyCardActivity. Those callbacks cast
 * the inherited context, so the adapter must be created with a MyCardActivity as its context.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.MyCardActivity;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.utils.TimeUtil;

public class MyCardAdapter extends QuickAdapter<JSONObject> {
    /**
     * Row mode: 0 shows the returnBack button and a status-driven state label, and 1 shows the
     * cancelCard button and a deadline or countdown. Any other value skips both blocks, leaving
     * only title, times, address, format and share filled.
     */
    private int type = -1;
    /**
     * 0 fills ll_person and 1 fills ll_team; for the share link and returnBack arguments, any
     * non-zero value is handled like 1.
     */
    private int card_type = -1;

    public MyCardAdapter(Context context, int layoutResId, int type , int card_type) {
        super(context, layoutResId);
        this.type = type;
        this.card_type = card_type;
    }

    /**
     * Context.getDrawable, used for the button backgrounds below, exists only from API level 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void convert(BaseAdapterHelper helper, JSONObject item) {
        helper.setText(R.id.tv_title , item.getString("title"));
        helper.setText(R.id.tv_create_time , item.getString("create_time"));
        helper.setText(R.id.tv_address , item.getString("address"));
        helper.setText(R.id.tv_start_time , item.getString("start_time"));
        // race_type becomes the player count in the format label, e.g. 1 gives "7" and "7人球赛制"; a
        // value outside 0 to 3 leaves format empty, so only the suffix shows.
        String format = "";
        switch (item.getInteger("race_type")){
            case 0:
                format="5";
                break;
            case 1:
                format="7";
                break;
            case 2:
                format="8";
                break;
            case 3:
                format="11";
                break;
        }
        helper.setText(R.id.tv_format, format+"人球赛制");
        // The anonymous listener can capture only effectively final locals, and format is
        // reassigned in the switch, so a final copy is used for the share text.
        final String finalFormat = format;
        helper.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built on each click from card_type and is_get plus the item id. For
                // example, card_type 0 with is_get 1 uses the duinei path and adds rest_card to
                // the description ("start_time,7人制需要3人" when rest_card is 3), while a non-zero
                // card_type uses the team path without the count.
                String url = "http://football.example/competition/";
                if (card_type ==0) {
                    if (item.getInteger("is_get")==0){
                        url+="person?id="+item.getString("id");
                    }else {
                        url+="duinei?id="+item.getString("id");
                    }
                    ShareUtil.openSharePopupWindow(context, url, item.getString("address") + "球场约踢球",item.getString("start_time") + "," + finalFormat + "人制需要" + item.getString("rest_card") + "人");

                }else {
                    url+="team?id="+item.getString("id");
                    ShareUtil.openSharePopupWindow(context, url, item.getString("address") + "球场约踢球",item.getString("start_time") + "," + finalFormat +"人制");

                }
            }
        });
        if (type == 0){
            TextView tv_get_card = helper.getView(R.id.tv_get_card);
            // A status above 7200 enables a red returnBack button, and 7200 or below gives a
            // disabled details label, e.g. status 8000 is actionable and status 100 is not.
            if (item.getInteger("status")>7200){
                tv_get_card.setText("退回卡片");
                tv_get_card.setEnabled(true);
                tv_get_card.setBackground(context.getDrawable(R.drawable.red_card_button));
                tv_get_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Team cards pass card_id and team_id with an empty id, and other cards
                        // pass id and card_id with an empty team_id.
                        if (card_type == 1){
                            ((MyCardActivity) context).returnBack(card_type,"",item.getString("card_id"),item.getString("team_id"));
                        }else {
                            ((MyCardActivity) context).returnBack(card_type,item.getString("id"),item.getString("card_id"),"");
                        }

                    }
                });
            }else {

                tv_get_card.setText("查看详情");
                tv_get_card.setBackground(context.getDrawable(R.drawable.kick_collar_card_button));
                tv_get_card.setEnabled(false);
            }
            if (card_type == 0){
                TextView tv_person_style = helper.getView(R.id.tv_person_style);
                tv_person_style.setVisibility(View.VISIBLE);
                // Status sign picks the state: positive shows the waiting label with a
                // TimeUtil.getTimeData countdown from the status string, zero shows in-progress,
                // and negative shows finished. The last two clear tv_change and tv_end_time.
                if (item.getInteger("status")>0){
                    tv_person_style.setText("等待开赛");
                    tv_person_style.setTextColor(Color.parseColor("#ec614a"));
                    helper.setText(R.id.tv_change , "距离球赛开始还剩");
                    helper.setText(R.id.tv_end_time , TimeUtil.getTimeData(item.getString("status")));
                }else if (item.getInteger("status")==0){
                    tv_person_style.setText("正在比赛");
                    tv_person_style.setTextColor(Color.parseColor("#1b8b51"));
                    helper.setText(R.id.tv_change , "");
                    helper.setText(R.id.tv_end_time , "");
                }else {
                    tv_person_style.setText("比赛结束");
                    tv_person_style.setTextColor(Color.parseColor("#55a5f6"));
                    helper.setText(R.id.tv_change , "");
                    helper.setText(R.id.tv_end_time , "");
                }
                // is_get 0 shows the per-person fee and hides iv_on_the_insides, and any other
                // value shows team_fee and the marker, matching the duinei share path.
                if (item.getInteger("is_get") == 0){
                    helper.setText(R.id.tv_money , "人均消费:  "+item.getString("person_fee"));
                    helper.getView(R.id.iv_on_the_insides).setVisibility(View.GONE);
                }else {
                    helper.setText(R.id.tv_money , "每队消费:  "+item.getString("team_fee"));
                    helper.getView(R.id.iv_on_the_insides).setVisibility(View.VISIBLE);
                }
                helper.getView(R.id.ll_person).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_surplus , item.getString("rest_card"));
            }else if (card_type == 1){
                TextView tv_team_style = helper.getView(R.id.tv_team_style);
                tv_team_style.setVisibility(View.VISIBLE);
                // Same status-sign rule as the person branch, applied to tv_team_style.
                if (item.getInteger("status")>0){
                    tv_team_style.setText("等待开赛");
                    tv_team_style.setTextColor(Color.parseColor("#ec614a"));
                    helper.setText(R.id.tv_change , "距离球赛开始还剩");
                    helper.setText(R.id.tv_end_time , TimeUtil.getTimeData(item.getString("status")));
                }else if (item.getInteger("status")==0){
                    tv_team_style.setText("正在比赛");
                    tv_team_style.setTextColor(Color.parseColor("#1b8b51"));
                    helper.setText(R.id.tv_change , "");
                    helper.setText(R.id.tv_end_time , "");
                }else {
                    tv_team_style.setText("比赛结束");
                    tv_team_style.setTextColor(Color.parseColor("#55a5f6"));
                    helper.setText(R.id.tv_change , "");
                    helper.setText(R.id.tv_end_time , "");
                }
                helper.setText(R.id.tv_money , "每队消费:  "+item.getString("team_fee"));
                helper.getView(R.id.ll_team).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_host_team_name , item.getString("home_name"));
                helper.setText(R.id.tv_guest_team_name,item.getString("guest_name"));
            }
        }else if (type == 1){
            TextView tv_get_card = helper.getView(R.id.tv_get_card);
            // Same 7200 threshold as type 0, but the enabled button calls cancelCard with
            // card_type and the item id.
            if (item.getInteger("status")>7200){
                tv_get_card.setText("取消约球");
                tv_get_card.setEnabled(true);
                tv_get_card.setBackground(context.getDrawable(R.drawable.red_card_button));
                tv_get_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyCardActivity) context).cancelCard(card_type,item.getString("id"));
                    }
                });
            }else {
                tv_get_card.setText("查看详情");
                tv_get_card.setBackground(context.getDrawable(R.drawable.kick_collar_card_button));
                tv_get_card.setEnabled(false);
            }
            if (card_type == 0){
                // Person cards here show end_time as dark plain text rather than a countdown.
                helper.setText(R.id.tv_change , "领卡截止日期:  ");
                TextView tv = helper.getView(R.id.tv_end_time);
                tv.setText(item.getString("end_time"));
                tv.setTextColor(Color.parseColor("#333333"));
                helper.setText(R.id.tv_money , "人均消费:  "+item.getString("person_fee"));
                helper.getView(R.id.ll_person).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_surplus , item.getString("rest_card"));
            }else if (card_type == 1){
                // The countdown is shown in red whatever the status sign, unlike the type 0
                // branch.
                helper.setText(R.id.tv_change , "距离球赛开始还剩");
                TextView tv = helper.getView(R.id.tv_end_time);
                tv.setText(TimeUtil.getTimeData(item.getString("status")));
                tv.setTextColor(Color.parseColor("#ec614a"));
                helper.setText(R.id.tv_money , "球队消费:  "+item.getString("team_fee"));
                helper.getView(R.id.ll_team).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_host_team_name , item.getString("home_name"));
                TextView tv_guest_team_name = helper.getView(R.id.tv_guest_team_name);
                // TextUtils.isEmpty covers both null and empty, so a missing guest_name shows the
                // red placeholder instead.
                if (TextUtils.isEmpty(item.getString("guest_name"))){
                    tv_guest_team_name.setText("等待应战");
                    tv_guest_team_name.setTextColor(Color.parseColor("#ec614a"));
                }else {
                    tv_guest_team_name.setText(item.getString("guest_name"));
                    tv_guest_team_name.setTextColor(Color.parseColor("#333333"));
                }
            }
        }
    }
}

/*
 * Renders one person card-offer row from a JSON item and wires two taps on it. The claim button is
 * enabled only while status is 0, and it opens GetCardActivity for a result with extras chosen by
 * is_get. The share button builds a share link and text from the same item. The is_get flag also
 * picks which fee line is shown and whether the iv_on_the_insides badge appears.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.GetCardActivity;
import com.garbenor.qiuchang.activitys.KickCollarCardActivity;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.views.CustomDialog;

public class KickCollarCard1Adapter extends QuickAdapter<JSONObject> {
    /**
     * Used to build intents and, cast to KickCollarCardActivity, to start them; a context of any
     * other type fails that cast when the claim button is tapped.
     */
    private Context mContext;
    private WindowManager mW;
    private CustomDialog dialog;

    public KickCollarCard1Adapter(Context mContext, int layoutResId, WindowManager w) {
        super(mContext, layoutResId);
        this.mContext = mContext;
        mW = w;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final JSONObject item) {
        final TextView tv_get_card = helper.getView(R.id.tv_get_card);
        // Status 0 means the card can still be claimed; any other value shows the "claimed" label
        // and disables the button.
        if (item.getInteger("status") == 0) {
            tv_get_card.setText("领取卡片");
            tv_get_card.setEnabled(true);
            tv_get_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, GetCardActivity.class);
                    // is_get 1 sends type 1 together with both team names; any other value sends
                    // type 0 with no team names.
                    if (item.getInteger("is_get") == 1) {
                        i.putExtra("type", 1);
                        i.putExtra("host_team", item.getString("home_name"));
                        i.putExtra("guest_team", item.getString("guest_name"));
                    } else {
                        i.putExtra("type", 0);
                    }
                    i.putExtra("limit", item.getString("limit"));
                    // This extra is filled from start_time1, not from the start_time shown in the
                    // row.
                    i.putExtra("start_time", item.getString("start_time1"));
                    i.putExtra("card_id", item.getString("id"));
                    ((KickCollarCardActivity) mContext).startActivityForResult(i, 2);
                }
            });
        } else {
            tv_get_card.setText("已领取");
            tv_get_card.setEnabled(false);
        }
        helper.setText(R.id.tv_title, item.getString("title"));
        helper.setText(R.id.tv_create_time, item.getString("create_time"));
        helper.setText(R.id.tv_address, item.getString("address"));
        helper.setText(R.id.tv_start_time, item.getString("start_time"));
        helper.setText(R.id.tv_end_time, "领卡截止日期：" + item.getString("end_time"));
        String format = "";
        // Maps race_type to players per side, e.g. 1 gives "7" and the label "7人球赛制"; values
        // outside 0 to 3 leave format empty, so the label shows only its suffix.
        switch (item.getInteger("race_type")) {
            case 0:
                format = "5";
                break;
            case 1:
                format = "7";
                break;
            case 2:
                format = "8";
                break;
            case 3:
                format = "11";
                break;
        }
        helper.setText(R.id.tv_format, format + "人球赛制");
        // is_get 1 shows the badge and the per-team fee from team_fee; any other value hides the
        // badge and shows the per-person fee from person_fee.
        if (item.getInteger("is_get") == 1) {
            helper.getView(R.id.iv_on_the_insides).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_money, "每队消费：" + item.getString("team_fee"));
        } else {
            helper.getView(R.id.iv_on_the_insides).setVisibility(View.GONE);
            helper.setText(R.id.tv_money, "人均消费：" + item.getString("person_fee"));
        }
        helper.getView(R.id.ll_person).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_surplus, item.getString("rest_card"));
        // The click listener is an anonymous class, so it can only read an effectively final copy
        // of format.
        final String finalFormat = format;
        helper.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="http://share.example/competition/";
                // is_get 0 uses the person path and any other value the duinei path, both keyed by
                // the item id.
                if (item.getInteger("is_get") == 0) {
                    url=url+"person?id=" + item.getString("id");
                } else {
                    url=url+"duinei?id=" + item.getString("id");

                }
                // The description joins start time, format and rest_card; for race_type 0 and
                // rest_card 3 it ends ",5人制需要3人".
                ShareUtil.openSharePopupWindow(mContext,
                        url, item.getString("address") +
                                "球场约踢球", item.getString("start_time") + "," + finalFormat + "人制需要" + item.getString("rest_card") + "人");
            }
        });

    }
}

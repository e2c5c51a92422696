/*
 * Renders one team card-offer row from a JSON item, in the same way as the person-card adapter but
 * with team-specific choices. The claim button always sends type 2 with request code 3. The row
 * always shows the team fee and the team-name section, hides the person section, and loads the
 * logo into iv_avatar. The share action uses a single team path and leaves out the remaining-card
 * count.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.GetCardActivity;
import com.garbenor.qiuchang.activitys.KickCollarCardActivity;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.views.CustomDialog;

public class KickCollarCard2Adapter extends QuickAdapter<JSONObject> {
    /**
     * Must be a KickCollarCardActivity, because the claim tap casts it to start GetCardActivity
     * for a result.
     */
    private Context mContext;
    private WindowManager mW;
    private CustomDialog dialog;

    public KickCollarCard2Adapter(Context mContext, int layoutResId, WindowManager w) {
        super(mContext, layoutResId);
        this.mContext = mContext;
        mW = w;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final JSONObject item) {
        final TextView tv_get_card = helper.getView(R.id.tv_get_card);
        if (item.getInteger("status") == 0) {
            tv_get_card.setText("领取卡片");
            tv_get_card.setEnabled(true);
            tv_get_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, GetCardActivity.class);
                    // Always type 2 with no team names, unlike the person-card adapter which sends
                    // 0 or 1; request code 3 differs from that adapter's code 2.
                    i.putExtra("type", 2);
                    i.putExtra("limit", item.getString("limit"));
                    // Filled from start_time1, not the start_time displayed below.
                    i.putExtra("start_time", item.getString("start_time1"));
                    i.putExtra("card_id", item.getString("id"));
                    ((KickCollarCardActivity) mContext).startActivityForResult(i, 3);
                }
            });
        } else {
            tv_get_card.setText("已领取");
            tv_get_card.setEnabled(false);
        }
        helper.setText(R.id.tv_title, item.getString("title"));
        helper.setText(R.id.tv_create_time, item.getString("create_time"));
        helper.setText(R.id.tv_address, item.getString("address"));

        PicUtil.displayImage(item.getString("logo"), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_start_time, item.getString("start_time"));
        helper.setText(R.id.tv_end_time, "领卡截止日期：" + item.getString("end_time"));
        String format = "";
        // Maps race_type to players per side, e.g. 3 gives "11人球赛制"; an unmapped value leaves
        // format empty.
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
        // The fee is always team_fee here; is_get only toggles the badge.
        helper.setText(R.id.tv_money, "球队消费：" + item.getString("team_fee"));
        if (item.getInteger("is_get") == 1) {
            helper.getView(R.id.iv_on_the_insides).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_on_the_insides).setVisibility(View.GONE);
        }
        // ll_team is shown and ll_person hidden, while the person-card adapter shows ll_person, so
        // each list exposes its own section of the row.
        helper.getView(R.id.ll_team).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_team_name, item.getString("team_name"));
        helper.getView(R.id.ll_person).setVisibility(View.GONE);
        // Effectively final copy so the anonymous listener can read it.
        final String finalFormat = format;
        helper.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="http://share.example/competition/";

                // One path keyed by the item id, whatever is_get holds.
                url=url+"team?id="+item.getString("id");

                 // The description stops at the format, e.g. ending ",11人制", with no
                 // remaining-card count.
                 ShareUtil.openSharePopupWindow(mContext,
                        url, item.getString("address") +
                                "球场约踢球", item.getString("start_time") + "," + finalFormat + "人制");
            }
        });

    }
}

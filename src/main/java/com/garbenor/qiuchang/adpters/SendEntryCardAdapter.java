/*
 * Fills player rows from fastjson objects, each with a selection marker whose state comes from the
 * "ischoose" field.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.views.RoundImageView;

public class SendEntryCardAdapter extends QuickAdapter<JSONObject> {

    private String year;

    public SendEntryCardAdapter(Context context, int layoutResId, String year) {
        super(context, layoutResId);
        this.year = year;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, JSONObject item) {
        ImageView cb_player = (ImageView) helper.getView(R.id.cb_player);
        cb_player.setVisibility(View.VISIBLE);
        // "ischoose" must be present, because the Boolean from getBoolean is unboxed for
        // setSelected.
        cb_player.setSelected(item.getBoolean("ischoose"));
        helper.setText(R.id.player_name_tv, item.getString("nickname"));
        // fastjson returns null for a missing key, and string concatenation turns that into text
        // such as "null岁".
        helper.setText(R.id.player_age_tv, item.getString("age") + "岁");
        helper.setText(R.id.player_height_tv, item.getString("height") + "cm");
        helper.setText(R.id.player_weight_tv, item.getString("weight") + "kg");
        helper.setText(R.id.player_number_tv, item.getString("clubnumber") + "号");
        helper.setText(R.id.player_position_tv, item.getString("position"));
        RoundImageView player_avatar_riv = (RoundImageView) helper.getView(R.id.player_avatar_riv);
        PicUtil.displayImage(item.getString("avatar"),player_avatar_riv);
    }
}

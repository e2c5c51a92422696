/*
 * Fills each game row from a fastjson JSONObject with an image, title and address. It also builds
 * one combined line holding the start time, formatted by TimeUtil as yyyy.MM.dd HH:mm, followed by
 * the number of teams. QuickAdapter takes the layout resource ID and calls convert once per item
 * with the row's helper.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.views.RoundImageView;

public class GamesAdapter extends QuickAdapter<JSONObject> {
    public GamesAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, JSONObject item) {
        // The cast assumes iv_avtor in the supplied layout is a RoundImageView, or it throws
        // ClassCastException.
        PicUtil.displayImage(item.getString("img"), (RoundImageView) helper.getView(R.id.iv_avtor));
        helper.setText(R.id.tv_title, item.getString("title"));
        helper.setText(R.id.tv_address, item.getString("address"));
        // Both values share one TextView, and the run of spaces separates the start time from the
        // team count.
        helper.setText(R.id.tv_content, TimeUtil.stampToDate(item.getString("start_time"), "yyyy.MM.dd HH:mm") + "           参赛队伍：" + item.getString("ball_team_num"));
    }
}

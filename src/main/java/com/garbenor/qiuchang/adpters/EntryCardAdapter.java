/*
 * Shows one entry-card row per JSON object through QuickAdapter.convert. Each row carries the
 * match title, formatted creation time, address and image. A combined line holds the start date,
 * the match-type label and the card count.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;

/**
 * 显示球队的参赛证
 */

public class EntryCardAdapter extends QuickAdapter<JSONObject> {
    public EntryCardAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, JSONObject item) {
        helper.setText(R.id.tv_match_name,item.getString("title"));
        helper.setText(R.id.tv_match_time,TimeUtil.stampToDate(item.getString("create_time"),"MM月dd日 HH:mm"));
        helper.setText(R.id.tv_address,item.getString("address"));
        String type = "";
        // getInteger returns an Integer that is unboxed here, so a missing type key throws
        // NullPointerException. A value other than 0, 1 or 2 leaves the label empty and still
        // renders the line.
        int type_team = item.getInteger("type");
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
        helper.setText(R.id.tv_end_time_type,TimeUtil.stampToDate(item.getString("start_time"),"yyyy.MM.dd")+"          "+type+"          参赛证数量:"+item.getString("card_num"));
        ImageView iv_image = helper.getView(R.id.iv_image);
        PicUtil.displayImage(item.getString("img"),iv_image);
    }
}

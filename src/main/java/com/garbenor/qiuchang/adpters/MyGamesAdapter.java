/*
 * Binds each match JSON object to a row with both team logos and names, a title joined from
 * star_time, comp_title and round_title by two spaces, and the venue from the name key. type 0
 * shows a fixed waiting label with tv_pay visible only when status is 0. type 1 hides tv_pay and
 * shows the score, and other values leave both views unchanged.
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

public class MyGamesAdapter extends QuickAdapter<JSONObject> {
    private int type = -1;
    private Context mContext;
    public MyGamesAdapter(Context context, int layoutResId , int type) {
        super(context, layoutResId);
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, JSONObject item) {
        if (type == 0){
            if (item.getInteger("status") == 0){
                helper.getView(R.id.tv_pay).setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps tv_pay's layout space, whereas GONE in the type 1 branch removes
                // it.
                helper.getView(R.id.tv_pay).setVisibility(View.INVISIBLE);
            }
            helper.setText(R.id.tv_content ,"等待开赛");
        }else if (type == 1){
            helper.getView(R.id.tv_pay).setVisibility(View.GONE);
            // For example, home_goal 2 and guest_goal 1 give "2 : 1".
            helper.setText(R.id.tv_content ,item.getString("home_goal")+" : "+item.getString("guest_goal"));
        }
        PicUtil.displayImage(item.getString("home_logo") , (ImageView) helper.getView(R.id.iv_home_logo));
        PicUtil.displayImage(item.getString("guest_logo") , (ImageView) helper.getView(R.id.iv_guest_logo));
        helper.setText(R.id.tv_home_name ,item.getString("home_name"));
        helper.setText(R.id.tv_guest_name ,item.getString("guest_name"));
        helper.setText(R.id.tv_title ,item.getString("star_time")+"  "+item.getString("comp_title") +"  "+item.getString("round_title"));
        helper.setText(R.id.tv_address ,item.getString("name"));
    }
}

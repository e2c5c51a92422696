/*
 * Fills a player row with the avatar and a name, showing "我" (me) instead of the nickname when the
 * item's user_id equals the uid passed to the constructor.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.views.RoundImageView;

public class KickCollarDetailsAdapter  extends QuickAdapter<JSONObject> {
    private Context mContext;
   private  String uid;
    public KickCollarDetailsAdapter(Context mContext, int layoutResId,String uid) {
        super(mContext, layoutResId);
        this.mContext=mContext;
        this.uid=uid;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final JSONObject item) {

        PicUtil.displayImage(item.getString("avatar"),(RoundImageView) helper.getView(R.id.iv_avtor));

        // uid must be non-null because equals is called on it; a null user_id in the item simply
        // fails the match and shows the nickname.
        if(uid.equals(item.getString("user_id")))
        {
            helper.setText(R.id.tv_player_name,"我");
        }else{
            helper.setText(R.id.tv_player_name,item.getString("nickname"));
        }
    }
}

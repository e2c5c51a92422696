/*
 * Sets every row's action button to read "查看详情" (view details) on the kick_collar_look_bg
 * background. No field of the item is read, so all rows look alike.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;

public class KickCollarCard3Adapter  extends QuickAdapter<JSONObject> {
    private Context mContext;
    public KickCollarCard3Adapter(Context mContext, int layoutResId) {
        super(mContext, layoutResId);
        this.mContext=mContext;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final JSONObject item) {

        helper.setText(R.id.tv_get_card,"查看详情");
        TextView tv_get_card=helper.getView(R.id.tv_get_card);
        // The drawable is looked up through the stored context's resources.
        tv_get_card.setBackground(mContext.getResources().getDrawable(R.drawable.kick_collar_look_bg));


    }
}

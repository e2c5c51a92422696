/*
 * Fills one evaluation row from a JSON object. The my_eva string resource is formatted with the
 * nickname and rendered through Html.fromHtml, so markup in the template takes effect. The avatar
 * URL goes to a RoundImageView via PicUtil and create_time is shown as text. The integer score is
 * passed to a StarView, on which setClick(false) is then called.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.views.RoundImageView;
import com.garbenor.qiuchang.views.StarView;

public class MyEvaluateAdapter extends QuickAdapter<JSONObject> {
    /**
     * Keeps the constructor context for the resource lookup in convert.
     */
    private Context mContext;
    public MyEvaluateAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper,final JSONObject item) {

        String template = mContext.getResources().getString(R.string.my_eva);
        String evaluateText = String.format(template, item.getString("nickname"));
        TextView tv = helper.getView(R.id.tv_name);
        tv.setText(Html.fromHtml(evaluateText));
        PicUtil.displayImage(item.getString("avatar") , (RoundImageView) helper.getView(R.id.player_avatar_riv));
        helper.setText(R.id.tv_time ,item.getString("create_time"));
        StarView start_view = helper.getView(R.id.start_view);
        start_view.setClickImageId(item.getInteger("score"));
        start_view.setClick(false);

    }
}

/*
 * Binds one teammate per CommentsListBean.DataBean through QuickAdapter.convert, showing avatar,
 * remark, team role, age, height, weight, shirt number and position. It also wires an evaluate
 * button whose action depends on is_comment. A value of 0 opens EvaluateActivity for that player's
 * uid; any other value only shows a short toast.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.EvaluateActivity;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.entitys.CommentsListBean;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.RoundImageView;

/**
 * 评价队友的适配器
 */

public class EvaluateTeammateAdapter extends QuickAdapter<CommentsListBean.DataBean> {

    private Context mContext;
    public EvaluateTeammateAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, CommentsListBean.DataBean item) {
        RoundImageView avatar = helper.getView(R.id.player_avatar_riv);
        TextView remake = helper.getView(R.id.player_name_tv);
        TextView type = helper.getView(R.id.player_identity_tv);
        TextView age = helper.getView(R.id.player_age_tv);
        TextView height = helper.getView(R.id.player_height_tv);
        TextView weight = helper.getView(R.id.player_weight_tv);
        TextView number = helper.getView(R.id.player_number_tv);
        TextView postion = helper.getView(R.id.player_position_tv);
        TextView view = helper.getView(R.id.player_make);
        ImageView iv_evaluate = helper.getView(R.id.iv_evaluate);
        String avatarUrl = item.getAvatar();

        PicUtil.displayImage(avatarUrl,avatar);
        //昵称
            remake.setText("" + item.getRemark());
        //所属球队身份
            type.setText(""+item.getType());
        //年龄
            age.setText(item.getAge()+"岁");
         //身高
            height.setText(item.getHeight()+"cm");
        //体重
            weight.setText(item.getWeight()+"kg");
            number.setText(item.getClubnumber()+"号");
            postion.setText(""+item.getPosition());

        // Copied into final locals so the anonymous listeners can capture them. They are read at
        // bind time, so a later change to the bean reaches the listener only when the row is
        // rebound.
        final int uid = item.getUid();
        final int is_comment = item.getIs_comment();

        if (is_comment == 0){
            // A new listener is set on every bind, replacing the one left from whichever item the
            // recycled view showed before.
            iv_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext,EvaluateActivity.class);
                    // The player id travels as an int extra under the key uid.
                    i.putExtra("uid",uid);
                    mContext.startActivity(i);
                }
            });
        }else{
            // 已评论过的队友点击时只提示
            iv_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showShortToast(mContext,"以评论过该用户");
                }
            });
        }

    }
}

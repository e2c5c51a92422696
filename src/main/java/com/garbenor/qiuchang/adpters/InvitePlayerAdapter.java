/*
 * Binds players into rows with an avatar, nickname, age, height and weight, and hides the
 * identity, shirt number and position fields. The adapter is built with a type string. Only when
 * that string is "InvitePlayerActivity" does the invite icon show, and tapping it posts the row's
 * position on EventBus under the tag "InvitePlayer". Rows are recycled through a holder kept in
 * the view's tag.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.InvitePlayerBean;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class InvitePlayerAdapter extends BaseAdapter {
    private ArrayList<InvitePlayerBean> invitePlayerBeens = null;
    private Context context = null;
    /**
     * Compared with equals in getView, so it must not be null.
     */
    private String typeString = "";

    public InvitePlayerAdapter(Context context, ArrayList<InvitePlayerBean> invitePlayerBeens, String typeString) {
        this.context = context;
        this.invitePlayerBeens = invitePlayerBeens;
        this.typeString = typeString;
    }

    @Override
    public int getCount() {
        return invitePlayerBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return invitePlayerBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHodler {
        //头像
        private RoundImageView player_avatar_riv;
        private TextView player_name_tv, player_identity_tv, player_age_tv, player_height_tv, player_weight_tv, player_number_tv, player_position_tv;
        private ImageView player_phone_iv, player_invite_iv;

        ViewHodler(View view) {
            player_avatar_riv = (RoundImageView) view.findViewById(R.id.player_avatar_riv);
            player_name_tv = (TextView) view.findViewById(R.id.player_name_tv);
            player_identity_tv = (TextView) view.findViewById(R.id.player_identity_tv);
            player_age_tv = (TextView) view.findViewById(R.id.player_age_tv);
            player_height_tv = (TextView) view.findViewById(R.id.player_height_tv);
            player_weight_tv = (TextView) view.findViewById(R.id.player_weight_tv);
            player_number_tv = (TextView) view.findViewById(R.id.player_number_tv);
            player_position_tv = (TextView) view.findViewById(R.id.player_position_tv);
            player_phone_iv = (ImageView) view.findViewById(R.id.player_phone_iv);
            player_invite_iv = (ImageView) view.findViewById(R.id.player_invite_iv);

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_player, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        InvitePlayerBean invitePlayerBean = invitePlayerBeens.get(position);
        //头像
        String avatar = invitePlayerBean.getAvatar();
        // A null avatar becomes an empty string before it reaches PicUtil.
        if (avatar == null) {
            avatar = "";
        }
        PicUtil.displayImage(avatar, viewHodler.player_avatar_riv);
        //用户名
        viewHodler.player_name_tv.setText(invitePlayerBean.getNickname());
        //身份
        viewHodler.player_identity_tv.setVisibility(View.GONE);
        // Without a birthday the age text is cleared.
        if (invitePlayerBean.getBirthday() != null) {
            // Both values are parsed as longs, so a non-numeric birthday or current time throws.
            long nowSeconds = Long.parseLong(TimeUtil.getTime());
            long birthdaySeconds = Long.parseLong(invitePlayerBean.getBirthday());
            // The gap between now and the birthday is formatted as a four-digit year, and 1970 is
            // taken off; a gap that formats as 1995 shows as 25岁.
            int yy = Integer.parseInt(TimeUtil.timeToStr(nowSeconds - birthdaySeconds, "yyyy"));
            viewHodler.player_age_tv.setText((yy - 1970) + "岁");
        } else {
            viewHodler.player_age_tv.setText("");
        }
        //身高
        viewHodler.player_height_tv.setText(invitePlayerBean.getHeight() + "cm");
        //体重
        viewHodler.player_weight_tv.setText(invitePlayerBean.getWeight() + "kg");

        //球衣号码
        viewHodler.player_number_tv.setVisibility(View.GONE);
        //位置
        viewHodler.player_position_tv.setVisibility(View.GONE);

        // For any other type the invite icon's visibility and listener are not touched, so they
        // stay as the layout or a recycled row left them.
        if (typeString.equals("InvitePlayerActivity")) {
            viewHodler.player_invite_iv.setVisibility(View.VISIBLE);
            // The tag holds the position at bind time, and the listener reads it back on tap. This
            // way a recycled row reports the position it currently shows.
            viewHodler.player_invite_iv.setTag(position);
            viewHodler.player_invite_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Only the boxed Integer index is posted. A subscriber on "InvitePlayer" has
                    // to look it up in a list with the same order as this adapter's list.
                    EventBus.getDefault().post(position, "InvitePlayer");
                }
            });
        }
        return convertView;
    }
}

/*
 * Binds a list of team members to item_player rows. getView reuses a recycled row's cached holder,
 * then fills the row from the member at that index: avatar, nickname, role badge, age, height,
 * weight, shirt number and position. The list passed to the constructor is read directly on each
 * call, not copied.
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
import com.garbenor.qiuchang.entitys.ActivityDetailsBean;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.List;

public class ActivityPlayerAdapter extends BaseAdapter {

    private List<ActivityDetailsBean.Member> members;
    private Context context;

    public ActivityPlayerAdapter(Context context, List<ActivityDetailsBean.Member> members) {
        this.context = context;
        this.members = members;
    }


    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's index rather than the member.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // A new row is inflated only when no recycled view is given. The holder stored as its tag
        // saves repeated findViewById calls.
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the item XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_player, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        ActivityDetailsBean.Member member = members.get(position);

        PicUtil.displayImage(member.getAvatar(), viewHodler.player_avatar_riv);
        viewHodler.player_name_tv.setText(member.getNickname());

        String type = member.getType();
        viewHodler.player_identity_tv.setText(type);

        // Only the exact string 队长 gets the captain badge and keeps its text. Every other type,
        // including an empty one, is shown as 队员 with the member badge.
        if (type.equals("队长")) {
            viewHodler.player_identity_tv.setBackgroundResource(R.drawable.player_captain_bg);
        } else {
            viewHodler.player_identity_tv.setText("队员");
            viewHodler.player_identity_tv.setBackgroundResource(R.drawable.player_member_bg);
        }

        // Both values must be integers in the same time unit. Without a birthday the age text is
        // cleared.
        if (member.getBirthday() != null) {
            // Both values are parsed as longs, so a birthday that isn't a whole number throws
            // NumberFormatException.
            long nowSeconds = Long.parseLong(TimeUtil.getTime());
            long birthdaySeconds = Long.parseLong(member.getBirthday());

            // The elapsed time is formatted as a four-digit year and 1970 is subtracted to show an age.
            // For example, "1995" is shown as 25 years.
            int yy = Integer.parseInt(TimeUtil.timeToStr(nowSeconds - birthdaySeconds, "yyyy"));
            viewHodler.player_age_tv.setText((yy - 1970) + "岁");
        } else {
            viewHodler.player_age_tv.setText("");
        }

        // Values are appended to their unit suffixes as they come from the member, with no
        // formatting.
        viewHodler.player_height_tv.setText(member.getHeight() + "cm");
        viewHodler.player_weight_tv.setText(member.getWeight() + "kg");
        viewHodler.player_number_tv.setText(member.getClubnumber() + "号");
        viewHodler.player_position_tv.setText(member.getPosition());

        return convertView;
    }


    /**
     * Holds each row's views, looked up once when the row is inflated.
     */
    class ViewHodler {
        private RoundImageView player_avatar_riv;
        private TextView player_name_tv, player_identity_tv, player_age_tv, player_height_tv;
        private TextView player_weight_tv, player_number_tv, player_position_tv;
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




}

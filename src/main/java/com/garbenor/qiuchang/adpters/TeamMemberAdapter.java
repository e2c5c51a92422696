/*
 * Binds a team's members (MyRecordDetailsBean.TeamDetails.Member) into item_team_member rows with
 * an avatar, a nickname and a message line. A member whose birthday is null or empty gets a blank
 * row, with any pending avatar load cancelled. Otherwise the avatar is loaded through ImageLoader
 * and the row shows the nickname, club number and good-at text.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.MyRecordDetailsBean;
import com.garbenor.qiuchang.views.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeamMemberAdapter extends BaseAdapter{
    private List<MyRecordDetailsBean.TeamDetails.Member> memberList;
    private Context mContext;

    public TeamMemberAdapter(Context context, List<MyRecordDetailsBean.TeamDetails.Member> list){
        mContext = context;
        memberList = list;
    }
    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated and its three views are looked up once.
        if(convertView != null && convertView.getTag() != null){
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_team_member,null);
            holder.list_team_member_heand = (RoundImageView)convertView.findViewById(R.id.list_team_member_heand);
            holder.list_team_member_name = (TextView)convertView.findViewById(R.id.list_team_member_name);
            holder.list_team_member_msg = (TextView)convertView.findViewById(R.id.list_team_member_msg);
            convertView.setTag(holder);
        }
        // 只有填写了生日的成员才显示头像、昵称和信息
        if(memberList.get(position).getBirthday() != null && !memberList.get(position).getBirthday().equals("")) {
            // The birthday is read as seconds since the epoch and multiplied by 1000 to get the
            // milliseconds SimpleDateFormat expects, for example 86400 becomes 86400000.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
            long lt = Long.parseLong(memberList.get(position).getBirthday());
            String birthYear = simpleDateFormat.format(lt * 1000);
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            String year = sdf.format(date);
            // The age is the difference of calendar years only, so before this year's birthday it
            // is one more than the full years lived.
            int age = Integer.parseInt(year) - Integer.parseInt(birthYear);
            ImageLoader.getInstance().displayImage(memberList.get(position).getAvatar(), holder.list_team_member_heand);
            holder.list_team_member_name.setText(memberList.get(position).getNickname());
            // The message is the club number followed by the number mark and the good-at text.
            holder.list_team_member_msg.setText(memberList.get(position).getClubnumber() + "号  " + memberList.get(position).getGoodAt());
        } else {
            // Cancelling first stops a load started for this row's previous member from finishing
            // after the row is cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.list_team_member_heand);
            holder.list_team_member_heand.setImageDrawable(null);
            holder.list_team_member_name.setText("");
            holder.list_team_member_msg.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        private RoundImageView list_team_member_heand;
        private TextView list_team_member_name;
        private TextView list_team_member_msg;
    }
}

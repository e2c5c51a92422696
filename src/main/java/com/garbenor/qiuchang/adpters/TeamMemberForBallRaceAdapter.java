/*
 * Binds home-team members (RaceInfoBean.HomeTeam.Member) into item_team_member rows showing an
 * avatar, a nickname and a message line. Every row gets its avatar loaded through ImageLoader and
 * its nickname set. When a birthday is present, the age worked out from it is added after the
 * good-at text.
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
import com.garbenor.qiuchang.entitys.RaceInfoBean;
import com.garbenor.qiuchang.views.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeamMemberForBallRaceAdapter extends BaseAdapter{
    private List<RaceInfoBean.HomeTeam.Member> memberList;
    private Context mContext;

    public TeamMemberForBallRaceAdapter(Context context, List<RaceInfoBean.HomeTeam.Member> list){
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
        // Reuse needs both a recycled view and its holder tag; otherwise a new row is inflated and
        // its views are cached in a fresh holder.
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
        // 根据生日(秒级时间戳)计算年龄并显示成员信息
        if(memberList.get(position).getBirthday() != null && !memberList.get(position).getBirthday().equals("")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
            // The birthday is in seconds, so it is scaled by 1000 before formatting; a non-numeric
            // value makes parseLong throw.
            long lt = Long.parseLong(memberList.get(position).getBirthday());
            String birthYear = simpleDateFormat.format(lt * 1000);
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            String year = sdf.format(date);
            // The age counts calendar years only and ignores month and day, so someone whose
            // birthday is later this year is shown one year older.
            int age = Integer.parseInt(year) - Integer.parseInt(birthYear);
            ImageLoader.getInstance().displayImage(memberList.get(position).getAvatar(), holder.list_team_member_heand);
            holder.list_team_member_name.setText(memberList.get(position).getNickname());
            // The message is the good-at text, two spaces, then the age with the years suffix.
            holder.list_team_member_msg.setText(memberList.get(position).getGoodAt()+"  " + age +"岁");
        } else {
            // Without a birthday the same avatar and nickname are shown, but the message holds
            // only the good-at text.
            ImageLoader.getInstance().displayImage(memberList.get(position).getAvatar(), holder.list_team_member_heand);
            holder.list_team_member_name.setText(memberList.get(position).getNickname());
            holder.list_team_member_msg.setText(memberList.get(position).getGoodAt());
        }
        return convertView;
    }

    /**
     * Holds the three row views so rebinding skips findViewById.
     */
    class ViewHolder {
        private RoundImageView list_team_member_heand;
        private TextView list_team_member_name;
        private TextView list_team_member_msg;
    }
}

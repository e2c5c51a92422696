/*
 * Lists team activities from a list held by reference through a view holder cached in each row's
 * tag. Each row shows the formatted date, the name tagged as match or non-match, the address and a
 * status badge.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.TeamActivityBean;
import com.garbenor.qiuchang.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 球队活动的适配器
 */

public class TeamActivityAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<TeamActivityBean> teamActivityBeens;
    public TeamActivityAdapter(Context context, ArrayList<TeamActivityBean> teamActivityBeens){
        this.context=context;
        this.teamActivityBeens=teamActivityBeens;
    }

    @Override
    public int getCount() {
        // Reads the stored list directly, so changes to it show after notifyDataSetChanged.
        return teamActivityBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return teamActivityBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if(convertView==null){
            // Inflated with a null parent, so the layout root's own layout parameters are not
            // applied.
            convertView=LayoutInflater.from(context).inflate(R.layout.item_team_activity,null);
            viewHodler=new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        }else {
            viewHodler=(ViewHodler)convertView.getTag();
        }
        TeamActivityBean teamActivityBean=teamActivityBeens.get(position);
        // TimeUtil formats the activity time with the two-digit-year pattern yy年MM月dd日.
        viewHodler.activity_date_tv.setText(TimeUtil.timeToStr(teamActivityBean.getActivity_time(),"yy年MM月dd日"));
        // getType must not be null; "1" labels the activity as a match type and any other value as
        // non-match.
        if(teamActivityBean.getType().equals("1")){
            viewHodler.activity_content_tv.setText(teamActivityBean.getName()+"(赛事类)");
        }else {
            viewHodler.activity_content_tv.setText(teamActivityBean.getName()+"(非赛事类)");
        }

        viewHodler.activity_address_tv.setText(teamActivityBean.getAddr());
        String activity_status=teamActivityBean.getStatus();
        // getStatus must not be null. Statuses 1 and 2 share the player_flags background, and 3
        // uses activity_over_ic.
        if(activity_status.equals("1")){//1：进行中
            viewHodler.activity_status_rel.setBackgroundResource(R.mipmap.player_flags);
            viewHodler.activity_status_tv.setText("进行中");
        }else if(activity_status.equals("2")){//2: 已结束
            viewHodler.activity_status_rel.setBackgroundResource(R.mipmap.player_flags);
            viewHodler.activity_status_tv.setText("已结束");
        }else if(activity_status.equals("3")){//3: 已取消
            viewHodler.activity_status_rel.setBackgroundResource(R.mipmap.activity_over_ic);
            viewHodler.activity_status_tv.setText("已取消");
        }

        return convertView;
    }

    /**
     * Created once per inflated row, so findViewById runs only on inflation, not on every getView.
     */
    class ViewHodler{
        private TextView activity_date_tv,activity_content_tv,activity_address_tv,activity_status_tv;
        private RelativeLayout activity_status_rel;
         ViewHodler(View view){
            activity_date_tv=(TextView)view.findViewById(R.id.activity_date_tv);
            activity_content_tv=(TextView)view.findViewById(R.id.activity_content_tv);
            activity_address_tv=(TextView)view.findViewById(R.id.activity_address_tv);
            activity_status_rel=(RelativeLayout)view.findViewById(R.id.activity_status_rel);
             activity_status_tv=(TextView)view.findViewById(R.id.activity_status_tv);
        }
    }
}

/*
 * Binds the teams the user has joined (TeamJoinedBean, each wrapping a Team) into item_team_joined
 * rows. Each getView reuses a recycled row through its tagged holder, hides the describe label,
 * then reads every field from the nested Team. The label is shown either for a team under review
 * or, for verified teams, only when the logged-in user's id equals the team's uid. A missing logo
 * falls back to a local icon.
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
import com.garbenor.qiuchang.entitys.TeamJoinedBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.ArrayList;

/**
 * 参与的球队
 *
 */
public class TeamJoinedAdapter extends BaseAdapter {
    private Context context;
    /**
     * Items are the wrapper beans; getView always goes through getTeam to reach the data.
     */
    private ArrayList<TeamJoinedBean> teamJoinedBeens;

    public TeamJoinedAdapter(Context context, ArrayList<TeamJoinedBean> teamJoinedBeens) {
        this.context = context;
        this.teamJoinedBeens = teamJoinedBeens;
    }

    @Override
    public int getCount() {
        return teamJoinedBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return teamJoinedBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not team ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        // A row is inflated only when nothing can be recycled; later binds reuse the holder kept
        // in the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_team_joined, null);
            viewHodler = new ViewHodler(view);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }
        // Hidden on every bind so a recycled row does not keep a label from its earlier team; the
        // branches below decide whether to show it.
        viewHodler.team_describe_tv.setVisibility(View.GONE);
        TeamJoinedBean teamJoinedBean = teamJoinedBeens.get(i);
        // getTeam must be non-null, since every field below is read from it.
        final TeamJoinedBean.Team team = teamJoinedBean.getTeam();
        // A null or empty logo gets the local center_menu_ic image instead of a load.
        if (team.getLogo() != null && !team.getLogo().equals("")) {
            PicUtil.displayImage(team.getLogo(),
                    viewHodler.team_logo_riv);
        } else {
            viewHodler.team_logo_riv.setImageResource(R.mipmap.center_menu_ic);
        }
        viewHodler.team_name_tv.setText(team.getName());
        viewHodler.team_player_num_tv.setText(team.getMembers().size() + "人");
        String avgAge = team.getAvg_age();
        // Cut to four characters without rounding: "31.25" becomes "31.2" and "28" stays "28"; a
        // null average would throw.
        if(avgAge.length()>=4){
            avgAge = avgAge.substring(0,4);
        }

        viewHodler.team_age_tv.setText("均龄" + avgAge + "岁");
        // Anything other than "1" counts as still under review.
        if (!team.getIs_verify().equals("1")) {
            viewHodler.team_describe_tv.setVisibility(View.VISIBLE);
            viewHodler.team_describe_tv.setText("审核中~");
        } else {
            // For verified teams the captain text is always set, but it only becomes visible when
            // the team's uid equals the logged-in user's id.
            if (team.getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
                viewHodler.team_describe_tv.setVisibility(View.VISIBLE);
            }
            viewHodler.team_describe_tv.setText("队长");
        }
        String avgHeight = team.getAvg_height();
        if (avgHeight == null || avgHeight.length() == 0) {
            viewHodler.team_height_tv.setText("均高 --");
        } else {
            // One decimal kept, for example "180.04" is shown as 180.0.
            viewHodler.team_height_tv.setText("均高 " + String.format("%.1f", Double.parseDouble(avgHeight)) + "cm");
        }
        String avgWeight = team.getAvg_weight();
        if (avgWeight == null || avgWeight.length() == 0) {
            viewHodler.team_weight_tv.setText("均重 --");
        } else {
            viewHodler.team_weight_tv.setText("均重 " + String.format("%.1f", Double.parseDouble(avgWeight)) + "kg");
        }
        viewHodler.team_war_point_tv.setText("战点" + team.getSan_score());
        viewHodler.team_war_ranking_tv.setText("排名" + team.getRanking());
        String win_rate = team.getWin_rate();
        // Only null counts as missing; any other value is shown with a percent sign.
        if (win_rate == null) {
            viewHodler.team_win_rate_tv.setText("胜率 --");
        } else {
            viewHodler.team_win_rate_tv.setText("胜率" + win_rate + "%");
        }

        viewHodler.rankinggame_play_iv.setVisibility(View.GONE);
        return view;
    }

    /**
     * Caches the row's child views so rebinding skips findViewById.
     */
    class ViewHodler {

        private RoundImageView team_logo_riv;
        private TextView team_name_tv;
        private TextView team_player_num_tv;
        private TextView team_age_tv;
        private TextView team_height_tv;
        private TextView team_weight_tv;
        private TextView team_war_point_tv;
        private TextView team_war_ranking_tv;
        private TextView team_win_rate_tv;
        private TextView team_describe_tv;
        private ImageView rankinggame_play_iv;

        ViewHodler(View view) {
            team_logo_riv = (RoundImageView) view.findViewById(R.id.team_logo_riv);
            team_name_tv = (TextView) view.findViewById(R.id.team_name_tv);
            team_player_num_tv = (TextView) view.findViewById(R.id.team_player_num_tv);
            team_age_tv = (TextView) view.findViewById(R.id.team_age_tv);
            team_describe_tv = (TextView) view.findViewById(R.id.team_describe_tv);
            team_height_tv = (TextView) view.findViewById(R.id.team_height_tv);
            team_weight_tv = (TextView) view.findViewById(R.id.team_weight_tv);
            team_war_point_tv = (TextView) view.findViewById(R.id.team_war_point_tv);
            team_war_ranking_tv = (TextView) view.findViewById(R.id.team_war_ranking_tv);
            team_win_rate_tv = (TextView) view.findViewById(R.id.team_win_rate_tv);
            rankinggame_play_iv = (ImageView) view.findViewById(R.id.rankinggame_play_iv);
        }
    }
}

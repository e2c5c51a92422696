/*
 * Binds the joined teams (TeamJoined2Bean.MyTeam) into rows built from the item_team_joined
 * layout. Each getView reuses a recycled row through its tagged holder. It picks a placeholder or
 * a loaded logo, and shows either a review label or a star level worked out from the team's score.
 * It marks the row when the team's uid matches the logged-in user's id, then fills the averages,
 * score, ranking and win rate. Every per-row visibility is set on each bind, so a recycled row
 * never keeps another team's state.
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
import com.garbenor.qiuchang.entitys.TeamJoined2Bean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.List;

/**
 * 参与的球队
 *
 */
public class TeamJoined2Adapter extends BaseAdapter {
    /**
     * Needed both for inflation and for reading the logged-in user's info.
     */
    private Context context;
    private List<TeamJoined2Bean.MyTeam> myTeams;

    public TeamJoined2Adapter(Context context, List<TeamJoined2Bean.MyTeam> myTeams) {
        this.context = context;
        this.myTeams = myTeams;
    }

    @Override
    public int getCount() {
        return myTeams.size();
    }

    @Override
    public Object getItem(int i) {
        return myTeams.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not team ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        // A new row is inflated only when nothing can be recycled; the holder rides along as the
        // view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_team_joined, null);
            viewHodler = new ViewHodler(view);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }


        // The describe label is always visible in this adapter; only its text changes, between the
        // review text and the star level name.
        viewHodler.team_describe_tv.setVisibility(View.VISIBLE);

        TeamJoined2Bean.MyTeam teamAttentionBean = myTeams.get(i);
        String logo = teamAttentionBean.getLogo();
        // A null logo, or one starting with the checked prefix, gets the local wait_for image; any
        // other value is loaded through PicUtil.
        if (logo == null || logo.startsWith("http://127")) {

            viewHodler.team_logo_riv.setImageResource(R.mipmap.wait_for);
        }else {
            PicUtil.displayImage(logo,
                    viewHodler.team_logo_riv);
        }

        viewHodler.team_name_tv.setText(teamAttentionBean.getName());
        viewHodler.team_player_num_tv.setText(teamAttentionBean.getMembers().size() + "人");
        String avgAge = teamAttentionBean.getAvg_age();

        // The raw average age string is cut to four characters without rounding, so "23.456"
        // becomes "23.4" and "9.8765" becomes "9.87"; shorter values pass through unchanged, and a
        // null value would throw.
        if(avgAge.length()>=4){
            avgAge = avgAge.substring(0,4);
        }

        viewHodler.team_age_tv.setText("均龄" + avgAge + "岁");

        teamAttentionBean.getIs_verify();

        // Anything other than "1" counts as unverified.
        if (!teamAttentionBean.getIs_verify().equals("1")) {

            // INVISIBLE rather than GONE keeps the star's space, so the row layout does not shift
            // between the two states.
            viewHodler.team_star_iv.setVisibility(View.INVISIBLE);

            viewHodler.team_describe_tv.setText("审核中~");
        } else {

            viewHodler.team_star_iv.setVisibility(View.VISIBLE);
            String san_score = teamAttentionBean.getSan_score();
            // An empty or null score is treated as 0 so parseInt does not throw; a non-integer
            // score would still throw.
            if(san_score==null || san_score.length()==0){
                san_score = "0";
            }
            int score = Integer.parseInt(san_score);
            // The same integer score drives both the level name and the star image from
            // TeamStarLevelUitls.
            viewHodler.team_describe_tv.setText(TeamStarLevelUitls.getStarLevelName(score));
            TeamStarLevelUitls.setStarLevelImg(viewHodler.team_star_iv,score,false);
        }

        // Reset first because a recycled row may carry the marker from another team.
        viewHodler.tip_my_team_tv.setVisibility(View.GONE);

        // getUid must be non-null; a match with the logged-in user's id shows the marker.
        boolean isMe = teamAttentionBean.getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id());
        if(isMe){
            viewHodler.tip_my_team_tv.setVisibility(View.VISIBLE);
        }

        String avgHeight = teamAttentionBean.getAvg_height();
        if (avgHeight == null || avgHeight.length() == 0) {
            viewHodler.team_height_tv.setText("均高 --");
        } else {
            // Formatted to one decimal, for example "175.26" is shown as 175.3.
            viewHodler.team_height_tv.setText("均高 " + String.format("%.1f", Double.parseDouble(avgHeight)) + "cm");
        }
        String avgWeight = teamAttentionBean.getAvg_weight();
        if (avgWeight == null || avgWeight.length() == 0) {
            viewHodler.team_weight_tv.setText("均重 --");
        } else {
            viewHodler.team_weight_tv.setText("均重 " + String.format("%.1f", Double.parseDouble(avgWeight)) + "kg");
        }
        // Shows the raw score string again, even when the star branch replaced an empty value with
        // 0 for parsing.
        viewHodler.team_war_point_tv.setText("战点" + teamAttentionBean.getSan_score());
        viewHodler.team_war_ranking_tv.setText("排名" + teamAttentionBean.getRanking());
        String win_rate = teamAttentionBean.getWin_rate();
        // Only null falls back to the dash; other values get a percent sign appended.
        if (win_rate == null) {
            viewHodler.team_win_rate_tv.setText("胜率 --");
        } else {
            viewHodler.team_win_rate_tv.setText("胜率" + win_rate + "%");
        }
        // The play icon is hidden for every row.
        viewHodler.rankinggame_play_iv.setVisibility(View.GONE);
        return view;
    }

    /**
     * Caches the row's child views, including the star image and the own-team marker, which the
     * other team adapters do not use.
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
        private ImageView team_star_iv;
        private TextView tip_my_team_tv;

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
            team_star_iv = (ImageView) view.findViewById(R.id.team_star_iv);
            tip_my_team_tv = (TextView) view.findViewById(R.id.tip_my_team_tv);
        }
    }
}

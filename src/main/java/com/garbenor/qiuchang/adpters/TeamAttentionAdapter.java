/*
 * Binds the teams the user follows into list rows built from the item_team_joined layout, reading
 * from the list passed to the constructor. Each getView call reuses a recycled row and its holder
 * where it can. It first resets the view states that vary per team, then fills the logo, name,
 * member count, the three averages, score, ranking and win rate. The review label is shown only
 * for teams not yet verified. The play icon is always hidden.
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
import com.garbenor.qiuchang.entitys.TeamAttentionBean;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.ArrayList;

/**
 * 我关注的球队的适配器
 *
 */
public class TeamAttentionAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater when a new row has to be built.
     */
    private Context context;
    /**
     * The constructor's list itself is kept, so later changes to it show up after the adapter is
     * told its data changed.
     */
    private ArrayList<TeamAttentionBean> followTeamBeens;

    public TeamAttentionAdapter(Context context, ArrayList<TeamAttentionBean> followTeamBeens) {
        this.context = context;
        this.followTeamBeens = followTeamBeens;
    }

    @Override
    public int getCount() {
        return followTeamBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return followTeamBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        // A null view means no recycled row is available, so one is inflated and its holder is
        // stored as the tag; otherwise the tag from the earlier inflation is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_team_joined, null);
            viewHodler = new ViewHodler(view);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }

        // Recycled rows may still show the review label from a previous team, so it is hidden here
        // and shown again only when needed.
        viewHodler.team_describe_tv.setVisibility(View.GONE);

        TeamAttentionBean teamAttentionBean = followTeamBeens.get(i);
        PicUtil.displayImage(teamAttentionBean.getLogo(),
                viewHodler.team_logo_riv);
        viewHodler.team_name_tv.setText(teamAttentionBean.getName());
        // The count is the size of the members list, which must be non-null.
        viewHodler.team_player_num_tv.setText(teamAttentionBean.getMembers().size() + "人");
        String avgAge = teamAttentionBean.getAvg_age();
        // A null or empty average is shown as a dash placeholder instead of being parsed.
        if (avgAge == null || avgAge.length() == 0) {
            viewHodler.team_age_tv.setText("均龄 --");
        } else {
            // One decimal place is kept, so "23.46" is shown as 23.5; a non-numeric string makes
            // parseDouble throw.
            viewHodler.team_age_tv.setText("均龄 " + String.format("%.1f", Double.parseDouble(avgAge)) + "岁");
        }
        // Any is_verify value other than "1" counts as unverified, and the value must be non-null.
        if (!teamAttentionBean.getIs_verify().equals("1")) {
            viewHodler.team_describe_tv.setVisibility(View.VISIBLE);
            viewHodler.team_describe_tv.setText("审核中~");
        }
        String avgHeight = teamAttentionBean.getAvg_height();
        if (avgHeight == null || avgHeight.length() == 0) {
            viewHodler.team_height_tv.setText("均高 --");
        } else {
            viewHodler.team_height_tv.setText("均高 " + String.format("%.1f", Double.parseDouble(avgHeight)) + "cm");
        }
        String avgWeight = teamAttentionBean.getAvg_weight();
        if (avgWeight == null || avgWeight.length() == 0) {
            viewHodler.team_weight_tv.setText("均重 --");
        } else {
            viewHodler.team_weight_tv.setText("均重 " + String.format("%.1f", Double.parseDouble(avgWeight)) + "kg");
        }
        // Score and ranking are appended as they are, so a null shows as the text "null".
        viewHodler.team_war_point_tv.setText("战点" + teamAttentionBean.getSan_score());
        viewHodler.team_war_ranking_tv.setText("排名" + teamAttentionBean.getRanking());
        String win_rate = teamAttentionBean.getWin_rate();
        // Only null is treated as missing here; an empty string still gets the percent sign.
        if (win_rate == null) {
            viewHodler.team_win_rate_tv.setText("胜率 --");
        } else {
            viewHodler.team_win_rate_tv.setText("胜率" + win_rate + "%");
        }
        viewHodler.rankinggame_play_iv.setVisibility(View.GONE);
        return view;
    }

    /**
     * Holds the row's child views, looked up once at inflation so rebinding skips findViewById.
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

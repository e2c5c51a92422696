/*
 * Shows a ranked team list where each row has an ordinal, logo, name, game record, points, win
 * rate and star image. The constructor sorts every team's san_score into five score bands and
 * counts them. getView uses those counts to put a band badge on the first row of each band, which
 * assumes the list is ordered from the highest band down. Rows are recycled through a holder tag,
 * so every visibility the code touches is set on each bind. The logged-in user's team gets a
 * marker, and teams flagged as qualifying get a play icon.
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
import com.garbenor.qiuchang.entitys.RankingBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter {

    /**
     * Held by reference, while the band counts below are computed only once, so later changes to
     * this list do not move the badges.
     */
    private ArrayList<RankingBean> rankingBeens;
    private Context context;
    /**
     * Band counts run from the highest band (chuangqi, above 900) to the lowest (xingui, up to
     * 160); their running sums give the position of each band's first row.
     */
    private int chuangqi_num = 0;
    private int wangzhe_num = 0;
    private int haomen_num = 0;
    private int jinglv_num = 0;
    private int xingui_num = 0;

    public RankingAdapter(Context context, ArrayList<RankingBean> rankingBeens) {
        this.context = context;
        this.rankingBeens = rankingBeens;

        // Band bounds include their upper end: 160 goes to xingui, 161–300 to jinglv, 301–540 to
        // haomen, 541–900 to wangzhe, and anything above 900 to chuangqi. parseInt throws
        // NumberFormatException on a non-integer score, so one bad entry makes construction fail.
        for (int i = 0; i < rankingBeens.size(); i++) {
            int san_score_int = Integer.parseInt(rankingBeens.get(i).getSan_score());
            if (san_score_int <= 160) {
                xingui_num++;
            } else if (san_score_int > 160 && san_score_int <= 300) {
                jinglv_num++;
            } else if (san_score_int > 300 && san_score_int <= 540) {
                haomen_num++;
            } else if (san_score_int > 540 && san_score_int <= 900) {
                wangzhe_num++;
            } else {
                chuangqi_num++;
            }
        }

    }

    @Override
    public int getCount() {
        return rankingBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return rankingBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // New rows inflate item_ranking and build the holder once; recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ranking, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        RankingBean rankingBean = rankingBeens.get(position);
        // A badge appears only at a band's first position, found by summing the counts of the
        // bands above it, and empty bands are skipped by their count check. With counts 1, 2, 0,
        // 3, 4 from chuangqi to xingui, badges appear at positions 0, 1, 3 and 6. Every other row
        // hides both the badge and team_temp_tv, which a recycled row may have shown.
        if (chuangqi_num > 0 && position == 0) {
            viewHodler.team_level_iv.setVisibility(View.VISIBLE);
            viewHodler.team_temp_tv.setVisibility(View.VISIBLE);
            viewHodler.team_level_iv.setImageResource(R.mipmap.team_chuanqi_ic);
        } else if (wangzhe_num > 0 && position == chuangqi_num) {
            viewHodler.team_level_iv.setVisibility(View.VISIBLE);
            viewHodler.team_temp_tv.setVisibility(View.VISIBLE);
            viewHodler.team_level_iv.setImageResource(R.mipmap.team_wangzhe_ic);
        } else if (haomen_num > 0 && position == (chuangqi_num + wangzhe_num)) {
            viewHodler.team_level_iv.setVisibility(View.VISIBLE);
            viewHodler.team_temp_tv.setVisibility(View.VISIBLE);
            viewHodler.team_level_iv.setImageResource(R.mipmap.team_haomens_ic);
        } else if (jinglv_num > 0 && position == (chuangqi_num + wangzhe_num + haomen_num)) {
            viewHodler.team_level_iv.setVisibility(View.VISIBLE);
            viewHodler.team_temp_tv.setVisibility(View.VISIBLE);
            viewHodler.team_level_iv.setImageResource(R.mipmap.team_jinglv_ic);
        } else if (xingui_num > 0 && position == (chuangqi_num + wangzhe_num + haomen_num + jinglv_num)) {
            viewHodler.team_level_iv.setVisibility(View.VISIBLE);
            viewHodler.team_temp_tv.setVisibility(View.VISIBLE);
            viewHodler.team_level_iv.setImageResource(R.mipmap.team_xingui_ic);
        } else {
            viewHodler.team_level_iv.setVisibility(View.GONE);
            viewHodler.team_temp_tv.setVisibility(View.GONE);
        }

        // The star image is driven by the score, parsed again as an int.
        int san_score_int = Integer.parseInt(rankingBean.getSan_score());
        TeamStarLevelUitls.setStarLevelImg(viewHodler.team_star_iv, san_score_int, false);

        // The divider line appears only on rows without a badge, so it depends on the visibility
        // set just above.
        if (viewHodler.team_level_iv.getVisibility() == View.VISIBLE) {
            viewHodler.team_info_line_tv.setVisibility(View.GONE);
        } else {
            viewHodler.team_info_line_tv.setVisibility(View.VISIBLE);
        }
        // The marker is reset to hidden first because a recycled row may still show it from
        // another team; it is shown only when the team's uid equals the logged-in user's id.
        viewHodler.tip_my_team_tv.setVisibility(View.GONE);
        if (rankingBean.getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
            viewHodler.tip_my_team_tv.setVisibility(View.VISIBLE);
        }

        // The first three positions get English ordinal suffixes; later rows show the 1-based
        // number alone, so position 3 shows "4".
        if (position == 0) {
            viewHodler.team_ranking_tv.setText("1st");
        }  else if (position == 1) {
            viewHodler.team_ranking_tv.setText("2nd");
        } else if (position == 2) {
            viewHodler.team_ranking_tv.setText("3rd");
        } else {
            viewHodler.team_ranking_tv.setText((position + 1) + "");
        }
        String url = rankingBean.getLogo();
        if (url != null && !url.startsWith("http://127")) {
            PicUtil.displayImage(url, viewHodler.team_logo_riv);
        } else {
            viewHodler.team_logo_riv.setImageResource(R.mipmap.ic_launcher);
        }
        viewHodler.team_name_tv.setText(rankingBean.getName());
        // Games played, wins, draws and losses are shown with their unit characters appended.
        viewHodler.team_game_num_tv.setText(rankingBean.getGame_times() + "场");
        viewHodler.team_win_num_tv.setText(rankingBean.getGame_win() + "胜");
        viewHodler.team_draw_num_tv.setText(rankingBean.getGame_draw() + "平");
        viewHodler.team_fail_num_tv.setText(rankingBean.getGame_fail() + "负");
        viewHodler.team_sanlian_point_tv.setText("战点" + rankingBean.getSan_score());
        String win_rate = rankingBean.getWin_rate();
        // A null win rate shows a dash placeholder; otherwise a percent sign is appended to the
        // rate string.
        if (win_rate == null) {
            viewHodler.team_win_rate_tv.setText("胜率 --");
        } else {
            viewHodler.team_win_rate_tv.setText("胜率" + win_rate + "%");
        }

        // The play icon is shown only when is_qualifying is exactly "1".
        if (rankingBean.getIs_qualifying().equals("1")) {
            viewHodler.rankinggame_play_iv.setVisibility(View.VISIBLE);
        } else {
            viewHodler.rankinggame_play_iv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holder that looks up every row view once, in its constructor, so getView only sets values.
     */
    class ViewHodler {

        private ImageView team_level_iv;
        private TextView team_ranking_tv;
        private RoundImageView team_logo_riv;
        private TextView team_name_tv;
        private TextView team_game_num_tv;
        private TextView team_win_num_tv;
        private TextView team_draw_num_tv;
        private TextView team_fail_num_tv;
        private TextView team_sanlian_point_tv;
        private TextView team_win_rate_tv;
        private ImageView rankinggame_play_iv;
        private TextView team_temp_tv;
        private TextView team_info_line_tv;
        private ImageView team_star_iv;
        private TextView tip_my_team_tv;

        ViewHodler(View view) {
            team_level_iv = (ImageView) view.findViewById(R.id.team_level_iv);
            team_ranking_tv = (TextView) view.findViewById(R.id.team_ranking_tv);
            team_logo_riv = (RoundImageView) view.findViewById(R.id.team_logo_riv);
            team_name_tv = (TextView) view.findViewById(R.id.team_name_tv);
            team_game_num_tv = (TextView) view.findViewById(R.id.team_game_num_tv);
            team_win_num_tv = (TextView) view.findViewById(R.id.team_win_num_tv);
            team_draw_num_tv = (TextView) view.findViewById(R.id.team_draw_num_tv);
            team_fail_num_tv = (TextView) view.findViewById(R.id.team_fail_num_tv);
            team_sanlian_point_tv = (TextView) view.findViewById(R.id.team_sanlian_point_tv);
            team_win_rate_tv = (TextView) view.findViewById(R.id.team_win_rate_tv);
            rankinggame_play_iv = (ImageView) view.findViewById(R.id.rankinggame_play_iv);
            team_temp_tv = (TextView) view.findViewById(R.id.team_temp_tv);
            team_info_line_tv = (TextView) view.findViewById(R.id.team_info_line_tv);
            team_star_iv = (ImageView) view.findViewById(R.id.team_star_iv);
            tip_my_team_tv = (TextView) view.findViewById(R.id.tip_my_team_tv);
        }
    }

}

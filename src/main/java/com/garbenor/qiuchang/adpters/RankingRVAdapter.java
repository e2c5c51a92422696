/*
 * Binds one team ranking row per RankingBean into item_ranking, with the same binding as the club
 * match ranking adapter. Each bind first tallies the loaded teams into five score tiers. It then
 * puts a tier badge on the row whose position equals the number of teams in all higher tiers,
 * which marks tier starts only when the list is ordered from the highest tier down. The rest of
 * the row comes straight from the bean plus the logged-in user's id.
 */
package com.garbenor.qiuchang.adpters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.RankingBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;

/**
 * 球队排行的适配器
 */

public class RankingRVAdapter extends BGARecyclerViewAdapter<RankingBean> {
    public RankingRVAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_ranking);
    }

    /**
     * Empty, so rows register no child click listeners.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, RankingBean model) {
        int chuangqi_num = 0;//传奇球队个数
        int wangzhe_num = 0;//王者球队个数
        int haomen_num = 0;//豪门球队个数
        int jinglv_num = 0;//劲旅球队个数
        int xingui_num = 0;//新贵球队个数

        // Tallied over the full data list on every bind. Bounds: 160 or less, 161–300, 301–540,
        // 541–900, over 900. A san_score that is not an integer string throws
        // NumberFormatException.
        for (int i = 0; i < getData().size(); i++) {
            int san_score_int = Integer.parseInt(getData().get(i).getSan_score());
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

        //传奇
        if (chuangqi_num > 0 && position == 0) {
            // Example: scores 950, 400, 150 give counts 1, 0, 1, 0, 1. Position 0 gets chuangqi.
            // The wangzhe and haomen checks fail on zero counts. Jinglv needs position 1+0+1 = 2
            // and xingui needs 3, so position 1 and position 2 show no badge here.
            helper.setVisibility(R.id.team_level_iv, View.VISIBLE);
            helper.setVisibility(R.id.team_temp_tv, View.VISIBLE);
            helper.setImageResource(R.id.team_level_iv, R.mipmap.team_chuanqi_ic);
        } else if (wangzhe_num > 0 && position == chuangqi_num) {//王者
            helper.setVisibility(R.id.team_level_iv, View.VISIBLE);
            helper.setVisibility(R.id.team_temp_tv, View.VISIBLE);
            helper.setImageResource(R.id.team_level_iv, R.mipmap.team_wangzhe_ic);
        } else if (haomen_num > 0 && position == (chuangqi_num + wangzhe_num)) {//豪门
            helper.setVisibility(R.id.team_level_iv, View.VISIBLE);
            helper.setVisibility(R.id.team_temp_tv, View.VISIBLE);
            helper.setImageResource(R.id.team_level_iv, R.mipmap.team_haomens_ic);
        } else if (jinglv_num > 0 && position == (chuangqi_num + wangzhe_num + haomen_num)) {//劲旅
            helper.setVisibility(R.id.team_level_iv, View.VISIBLE);
            helper.setVisibility(R.id.team_temp_tv, View.VISIBLE);
            helper.setImageResource(R.id.team_level_iv, R.mipmap.team_jinglv_ic);
        } else if (xingui_num > 0 && position == (chuangqi_num + wangzhe_num + haomen_num + jinglv_num)) {//新贵
            helper.setVisibility(R.id.team_level_iv, View.VISIBLE);
            helper.setVisibility(R.id.team_temp_tv, View.VISIBLE);
            helper.setImageResource(R.id.team_level_iv, R.mipmap.team_xingui_ic);
        } else {
            // Also clears a badge kept by a recycled row.
            helper.setVisibility(R.id.team_level_iv, View.GONE);
            helper.setVisibility(R.id.team_temp_tv, View.GONE);
        }


        int san_score_int = Integer.parseInt(model.getSan_score());
        TeamStarLevelUitls.setStarLevelImg(helper.getImageView(R.id.team_star_iv), san_score_int, false);
        // Depends on the branch above having set the badge's visibility, so keep this order; a
        // visible badge replaces the separator line.
        if (helper.getImageView(R.id.team_level_iv).getVisibility() == View.VISIBLE) {
            helper.setVisibility(R.id.team_info_line_tv, View.GONE);
        } else {
            helper.setVisibility(R.id.team_info_line_tv, View.VISIBLE);
        }
        // Cleared before the check so a reused row does not carry over the marker.
        helper.setVisibility(R.id.tip_my_team_tv, View.GONE);
        //获取自己的球队信息
        if (model.getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(helper.getConvertView().getContext()).getUser_id())) {
            // Requires a non-null getUid, because equals is called on it.
            helper.setVisibility(R.id.tip_my_team_tv, View.VISIBLE);
        }

        // Rows past the third show position + 1; the int addition happens first, so position 9
        // shows "10".
        if (position == 0) {
            helper.setText(R.id.team_ranking_tv, "1st");
        } else if (position == 1) {
            helper.setText(R.id.team_ranking_tv, "2nd");
        } else if (position == 2) {
            helper.setText(R.id.team_ranking_tv, "3rd");
        } else
            helper.setText(R.id.team_ranking_tv, position + 1 + "");
        String url = model.getLogo();
        if (url == null || url.startsWith("http://127")) {
            helper.setImageResource(R.id.team_logo_riv, R.mipmap.ic_launcher);
        } else
            PicUtil.displayImage(url, helper.getImageView(R.id.team_logo_riv));
        helper.setText(R.id.team_name_tv, model.getName());
        helper.setText(R.id.team_game_num_tv, model.getGame_times() + "场");
        helper.setText(R.id.team_win_num_tv, model.getGame_win() + "胜");
        helper.setText(R.id.team_draw_num_tv, model.getGame_draw() + "平");
        helper.setText(R.id.team_fail_num_tv, model.getGame_fail() + "负");
        helper.setText(R.id.team_sanlian_point_tv, "战点" + model.getSan_score());
        String win_rete = model.getWin_rate();
        if (win_rete == null) {
            helper.setText(R.id.team_win_rate_tv, "胜率 --");
        } else
            helper.setText(R.id.team_win_rate_tv, "胜率" + win_rete + "%");
        // A null getIs_qualifying throws here; only "1" shows the arrow.
        if (model.getIs_qualifying().equals("1")) {//如果能参加该赛事，就显示出箭头
            helper.setVisibility(R.id.rankinggame_play_iv, View.VISIBLE);
        } else
            helper.setVisibility(R.id.rankinggame_play_iv, View.GONE);
    }
}

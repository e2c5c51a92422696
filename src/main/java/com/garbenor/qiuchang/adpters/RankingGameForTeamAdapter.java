/*
 * Supplies one ListView row per RankingGameForTeamBean, inflating the same
 * item_rankinggame_for_team layout that RankingGameAdapter uses for its draw-battle rows. A new
 * row gets a fresh holder stored as its tag, and a recycled row gets its holder back from that
 * tag.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.RankingGameForTeamBean;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.ArrayList;

public class RankingGameForTeamAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list, read by position; its size is the row count.
     */
    private ArrayList<RankingGameForTeamBean> rankingGameForTeamBeens;

    public RankingGameForTeamAdapter(Context context, ArrayList<RankingGameForTeamBean> rankingGameForTeamBeens) {
        this.context = context;
        this.rankingGameForTeamBeens = rankingGameForTeamBeens;
    }

    @Override
    public int getCount() {
        return rankingGameForTeamBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return rankingGameForTeamBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;

        // Inflation happens only when there is no view to recycle, so each holder is created once
        // per inflated row and then reused through the tag.
        if(convertView == null){
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rankinggame_for_team,null);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler) convertView.getTag();
        }

        RankingGameForTeamBean bean = rankingGameForTeamBeens.get(position);

        return convertView;
    }

    class ViewHodler{
        private RoundImageView group_avatar_riv;
    }

}

/*
 * Turns a list of RankingGameBean into ListView rows, choosing between two row layouts from the
 * type given at construction and, for type 3, from each bean's status. getView picks a layout,
 * binds it through one of two holder classes kept as the row's tag, then fills both sides with
 * team logo, name, kit color and star level. The match layout adds title, court type, date and
 * hours, a status label and a total price. The draw-battle layout adds either "VS" or the goal
 * score, chosen by comparing the server time with the start time, plus signed 战点 values drawn on a
 * two-part progress bar.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.RankingGameBean;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.views.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RankingGameAdapter extends BaseAdapter{

    /**
     * Used only to get a LayoutInflater for the item layouts.
     */
    private Context context;
    /**
     * Backing list, read by position in getCount, getItem and getView; each row's layout choice
     * and content come from its element.
     */
    private ArrayList<RankingGameBean> rankingGameBeens;
    /**
     * Selects layout and status label: 0 and 1 always use the match layout with their own label,
     * and 3 decides per row from the bean's status; any other value matches neither branch in
     * getView.
     */
    private int type;
    /**
     * Parsed as a long only in the draw-battle branch and compared with each bean's start_time to
     * choose between "VS" and the goal score; a non-numeric value throws NumberFormatException
     * there.
     */
    private String server_time;

    public RankingGameAdapter(Context context, ArrayList<RankingGameBean> rankingGameBeens,int type,String server_time) {
        this.context = context;
        this.rankingGameBeens = rankingGameBeens;
        this.type = type;
        this.server_time = server_time;
    }

    @Override
    public int getCount() {
        // The row count follows the list's size at call time, so after the list changes the owner
        // has to call notifyDataSetChanged before the ListView sees it.
        return rankingGameBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return rankingGameBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only one of these two holders is filled per call, depending on which branch runs; the
        // other stays null.
        ViewHodler viewHodler = null;
        ViewHolder viewHolder = null;

        // Match layout for type 0, type 1, and type 3 rows with status "0"; type 3 rows with
        // status "1" take the draw-battle branch below, and any other combination skips both.
        if(type == 0 || type == 1 || (type == 3 && "0".equals(rankingGameBeens.get(position).getStatus()))){
            // 约战布局
            if(convertView == null || convertView.getTag() == null || convertView.getTag() != viewHodler){
                viewHodler = new ViewHodler();
                // Inflated with a null parent, so the inflater does not apply the layout params of
                // the item XML's root.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_rankinggame,null);

                viewHodler.left_team_logo_riv = (RoundImageView) convertView.findViewById(R.id.left_team_logo_riv);
                viewHodler.right_team_logo_riv = (RoundImageView) convertView.findViewById(R.id.right_team_logo_riv);
                viewHodler.left_team_name_tv = (TextView) convertView.findViewById(R.id.left_team_name_tv);
                viewHodler.right_team_name_tv = (TextView) convertView.findViewById(R.id.right_team_name_tv);
                viewHodler.left_team_color_iv = (ImageView) convertView.findViewById(R.id.left_team_color_iv);
                viewHodler.right_team_color_iv = (ImageView) convertView.findViewById(R.id.right_team_color_iv);
                viewHodler.match_title_tv = (TextView) convertView.findViewById(R.id.match_title_tv);
                viewHodler.match_personal_num_tv = (TextView) convertView.findViewById(R.id.match_personal_num_tv);
                viewHodler.match_start_time_tv = (TextView) convertView.findViewById(R.id.match_start_time_tv);
                viewHodler.match_type_tv = (TextView) convertView.findViewById(R.id.match_type_tv);
                viewHodler.match_price_tv = (TextView) convertView.findViewById(R.id.match_price_tv);
                viewHodler.left_star_level_iv = (ImageView) convertView.findViewById(R.id.left_star_level_iv);
                viewHodler.right_star_level_iv = (ImageView) convertView.findViewById(R.id.right_star_level_iv);
                viewHodler.bottom_zhandian_rel = (RelativeLayout) convertView.findViewById(R.id.bottom_zhandian_rel);
                // The match layout keeps its bottom 战点 section hidden; only the draw-battle layout
                // shows those values.
                viewHodler.bottom_zhandian_rel.setVisibility(View.GONE);

                // Storing the holder as the tag lets a later call reach these views without
                // repeating findViewById.
                convertView.setTag(viewHodler);
            }else{
                viewHodler = (ViewHodler) convertView.getTag();
            }
            // ImageLoader fetches the logo by its URL string and sets it on the view once it is
            // loaded.
            ImageLoader.getInstance().displayImage(rankingGameBeens.get(position).getHome_team().getLogo(),viewHodler.left_team_logo_riv);
            TeamStarLevelUitls.setStarLevelImg(viewHodler.left_star_level_iv,rankingGameBeens.get(position).getHome_team().getSan_score(),false);
            viewHodler.left_team_name_tv.setText(rankingGameBeens.get(position).getHome_team().getName());
            // Eight color names map to kit icons; a null or unrecognized color sets nothing, so
            // the view keeps whatever image it already had.
            if ("red".equals(rankingGameBeens.get(position).getHome_color())){
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            }else if ("green".equals(rankingGameBeens.get(position).getHome_color())){
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            }else if ("pink".equals(rankingGameBeens.get(position).getHome_color())){
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            }else if ("purple".equals(rankingGameBeens.get(position).getHome_color())){
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            }else if ("white".equals(rankingGameBeens.get(position).getHome_color())){
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            }else if ("yellow".equals(rankingGameBeens.get(position).getHome_color())){
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }else if ("blue".equals(rankingGameBeens.get(position).getHome_color())){
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);
            }else if ("orange".equals(rankingGameBeens.get(position).getHome_color())){
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);
            }
            // In this branch type 3 only arrives with status "0", which has no guest yet: the
            // right side shows the text "waiting for a challenger" and a waiting icon, and its kit
            // color is hidden.
            if (type == 3){
                viewHodler.right_star_level_iv.setVisibility(View.INVISIBLE);
                viewHodler.right_team_name_tv.setText("等待应战者");
                viewHodler.right_team_logo_riv.setImageResource(R.mipmap.wait_for);
                viewHodler.right_team_color_iv.setVisibility(View.GONE);
            }else{
                viewHodler.right_star_level_iv.setVisibility(View.INVISIBLE);
                // The color view is made visible again because a type 3 row may have hidden it.
                viewHodler.right_team_color_iv.setVisibility(View.VISIBLE);
                viewHodler.right_team_name_tv.setText(rankingGameBeens.get(position).getGuest_team().getName());
                TeamStarLevelUitls.setStarLevelImg(viewHodler.right_star_level_iv,rankingGameBeens.get(position).getGuest_team().getSan_score(),false);
                ImageLoader.getInstance().displayImage(rankingGameBeens.get(position).getGuest_team().getLogo(),viewHodler.right_team_logo_riv);
                if ("red".equals(rankingGameBeens.get(position).getGuest_color())){
                    viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
                }else if ("green".equals(rankingGameBeens.get(position).getGuest_color())){
                    viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
                }else if ("pink".equals(rankingGameBeens.get(position).getGuest_color())){
                    viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
                }else if ("purple".equals(rankingGameBeens.get(position).getGuest_color())){
                    viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
                }else if ("white".equals(rankingGameBeens.get(position).getGuest_color())){
                    viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
                }else if ("yellow".equals(rankingGameBeens.get(position).getGuest_color())){
                    viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
                }else if ("blue".equals(rankingGameBeens.get(position).getGuest_color())){
                    viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);
                }else if ("orange".equals(rankingGameBeens.get(position).getGuest_color())){
                    viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);
                }
            }
            viewHodler.match_title_tv.setText(rankingGameBeens.get(position).getTitle());
            // The court type string goes into the head-count text view.
            viewHodler.match_personal_num_tv.setText(rankingGameBeens.get(position).getCourt_type());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // start_time holds seconds, so it is multiplied by 1000 to give the milliseconds that
            // SimpleDateFormat.format expects; only the day is shown, followed by the start and
            // end hours.
            long date = Long.parseLong(rankingGameBeens.get(position).getStart_time());
            String start_time = simpleDateFormat.format(date*1000);
            viewHodler.match_start_time_tv.setText(start_time + "  " + rankingGameBeens.get(position).getStart_hour() + "-" + rankingGameBeens.get(position).getEnd_hour());
            // Type 0 shows "in fierce battle" and type 1 "completed"; type 3 sets no label here.
            if(type == 0){
                viewHodler.match_type_tv.setText("正在激战中");
            }else if(type == 1){
                viewHodler.match_type_tv.setText("已完成");
            }
            float court_price = rankingGameBeens.get(position).getCourt_price();
            float referee_price = rankingGameBeens.get(position).getReferee_price();
            String fee = "";
            // The two floats are added before the string append, so a court price of 50.0 and a
            // referee price of 20.0 give "70.0"; when the court price is 0 or less, the bean's own
            // fee string is used instead.
            if(court_price > 0){
                fee = court_price+referee_price+"";
            }else{
                fee = rankingGameBeens.get(position).getFee();
            }
            // Shown with the prefix "total price".
            viewHodler.match_price_tv.setText("总价"+ fee);
        }else if (type == 3 && "1".equals(rankingGameBeens.get(position).getStatus())){
            // 抽签战布局
            if(convertView == null || convertView.getTag() == null || convertView.getTag() != viewHolder){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_rankinggame_for_team,null);

                viewHolder.left_team_logo_riv = (RoundImageView) convertView.findViewById(R.id.left_team_logo_riv);
                viewHolder.left_team_name_tv = (TextView) convertView.findViewById(R.id.left_team_name_tv);
                viewHolder.left_team_color_iv = (ImageView) convertView.findViewById(R.id.left_team_color_iv);

                viewHolder.right_team_logo_riv = (RoundImageView) convertView.findViewById(R.id.right_team_logo_riv);
                viewHolder.right_team_name_tv = (TextView) convertView.findViewById(R.id.right_team_name_tv);
                viewHolder.right_team_color_iv = (ImageView) convertView.findViewById(R.id.right_team_color_iv);

                viewHolder.team_score_tv = (TextView) convertView.findViewById(R.id.team_score_tv);
                viewHolder.left_zhandian_tv = (TextView) convertView.findViewById(R.id.left_zhandian_tv);
                viewHolder.right_zhandian_tv = (TextView) convertView.findViewById(R.id.right_zhandian_tv);

                viewHolder.left_star_level_iv = (ImageView) convertView.findViewById(R.id.left_star_level_iv);
                viewHolder.right_star_level_iv = (ImageView) convertView.findViewById(R.id.right_star_level_iv);

                viewHolder.list_game_score_rcp = (RoundCornerProgressBar) convertView.findViewById(R.id.list_game_score_rcp);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Draw-battle rows always have both teams, so the guest side is filled the same way as
            // the home side, with no placeholder.
            ImageLoader.getInstance().displayImage(rankingGameBeens.get(position).getHome_team().getLogo(),viewHolder.left_team_logo_riv);
            ImageLoader.getInstance().displayImage(rankingGameBeens.get(position).getGuest_team().getLogo(),viewHolder.right_team_logo_riv);
            TeamStarLevelUitls.setStarLevelImg(viewHolder.left_star_level_iv,rankingGameBeens.get(position).getHome_team().getSan_score(),false);
            TeamStarLevelUitls.setStarLevelImg(viewHolder.right_star_level_iv,rankingGameBeens.get(position).getGuest_team().getSan_score(),false);
            viewHolder.left_team_name_tv.setText(rankingGameBeens.get(position).getHome_team().getName());
            viewHolder.right_team_name_tv.setText(rankingGameBeens.get(position).getGuest_team().getName());
            if ("red".equals(rankingGameBeens.get(position).getHome_color())){
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            }else if ("green".equals(rankingGameBeens.get(position).getHome_color())){
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            }else if ("pink".equals(rankingGameBeens.get(position).getHome_color())){
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            }else if ("purple".equals(rankingGameBeens.get(position).getHome_color())){
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            }else if ("white".equals(rankingGameBeens.get(position).getHome_color())){
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            }else if ("yellow".equals(rankingGameBeens.get(position).getHome_color())){
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }else if ("blue".equals(rankingGameBeens.get(position).getHome_color())){
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);
            }else if ("orange".equals(rankingGameBeens.get(position).getHome_color())){
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);
            }
            // Guest kit color uses the same eight-name mapping; unknown names leave the image
            // unchanged.
            if ("red".equals(rankingGameBeens.get(position).getGuest_color())){
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            }else if ("green".equals(rankingGameBeens.get(position).getGuest_color())){
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            }else if ("pink".equals(rankingGameBeens.get(position).getGuest_color())){
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            }else if ("purple".equals(rankingGameBeens.get(position).getGuest_color())){
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            }else if ("white".equals(rankingGameBeens.get(position).getGuest_color())){
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            }else if ("yellow".equals(rankingGameBeens.get(position).getGuest_color())){
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }else if ("blue".equals(rankingGameBeens.get(position).getGuest_color())){
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);
            }else if ("orange".equals(rankingGameBeens.get(position).getGuest_color())){
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);
            }

            // With a server time of 100 and a start time of 200 the match has not begun and "VS"
            // is shown; with 300 and 200 the row shows "homeGoal : guestGoal".
            long current_time = Long.parseLong(server_time);
            long start_time = Long.parseLong(rankingGameBeens.get(position).getStart_time());
            if(current_time <= start_time){
                viewHolder.team_score_tv.setText("VS");
            }else{
                viewHolder.team_score_tv.setText(rankingGameBeens.get(position).getHome_goal() + " : " + rankingGameBeens.get(position).getGuest_goal());
            }
            // 战点不小于0时前面加'+'，并以非负的战点设置进度条
            float left_percen = 0;
            float right_percen = 0;
            // Float.parseFloat throws on a null or non-numeric score, and the string is parsed
            // again in each branch.
            if(Float.parseFloat(rankingGameBeens.get(position).getHome_score()) < 0){
                viewHolder.left_zhandian_tv.setText(rankingGameBeens.get(position).getHome_score());
            }else {
                viewHolder.left_zhandian_tv.setText("+" + rankingGameBeens.get(position).getHome_score());
                left_percen = Float.parseFloat(rankingGameBeens.get(position).getHome_score());
            }
            if(Float.parseFloat(rankingGameBeens.get(position).getGuest_score()) < 0){
                viewHolder.right_zhandian_tv.setText(rankingGameBeens.get(position).getGuest_score());
            }else {
                viewHolder.right_zhandian_tv.setText("+" + rankingGameBeens.get(position).getGuest_score());
                right_percen = Float.parseFloat(rankingGameBeens.get(position).getGuest_score());
            }

            // Only non-negative 战点 count toward the bar. With home "3" and guest "1", max and
            // secondary become 4 and progress 3, so the home share fills three quarters and the
            // secondary part covers the rest. With home "3" and guest "-2", max is 3 and the bar
            // is entirely the home share. When the sum is 0, the bar's settings are left as they
            // were.
            float refer_max = right_percen + left_percen;
            if(refer_max != 0){
                viewHolder.list_game_score_rcp.setMax(refer_max);
                viewHolder.list_game_score_rcp.setProgress(left_percen);
                viewHolder.list_game_score_rcp.setSecondaryProgress(refer_max);
            }
        }


        // For a row that matches neither branch, the convertView passed in is returned as it came.
        return convertView;
    }

    /**
     * Holds the views of the draw-battle layout (item_rankinggame_for_team) and is kept as that
     * row's tag.
     */
    class ViewHolder{
        // 抽签战
        private RoundImageView left_team_logo_riv,right_team_logo_riv;
        private ImageView left_team_color_iv,right_team_color_iv;
        private TextView left_team_name_tv,right_team_name_tv,team_score_tv,left_zhandian_tv,right_zhandian_tv;
        private ImageView left_star_level_iv,right_star_level_iv;
        private RoundCornerProgressBar list_game_score_rcp;
    }

    /**
     * Holds the views of the match layout (item_rankinggame) and is kept as that row's tag.
     */
    class ViewHodler{
        // 约战
        private RoundImageView left_team_logo_riv,right_team_logo_riv;
        private TextView left_team_name_tv,right_team_name_tv;
        private ImageView left_team_color_iv,right_team_color_iv;
        private TextView match_title_tv,match_personal_num_tv,match_start_time_tv,match_type_tv,match_price_tv;
        private ImageView left_star_level_iv,right_star_level_iv;
        private RelativeLayout bottom_zhandian_rel;
    }

}

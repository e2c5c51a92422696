/*
 * Binds a list of qualifying-match entries to list rows, choosing one of two row layouts from each
 * entry's status string. Status "0" rows show the match title, court type, date and hour range,
 * and a price line, with the bottom section hidden. Status "1" rows show a score or "VS", the
 * points each side gains, and a progress bar splitting those points. Both layouts fill the same
 * team logo, name, star level and shirt colour fields. The adapter reads only the list and server
 * time given to its constructor, and each row's holder is stored as the view's tag.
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
import com.garbenor.qiuchang.entitys.QualifyingAttentionBean;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.views.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * getCount and getItem index straight into the stored list, so the row count follows the list's
 * size at the moment the list widget asks.
 */
public class QualifyingAttentionAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, so entries the caller adds or removes are seen on
     * the next getCount and getView; a null list makes getCount throw a NullPointerException.
     */
    private ArrayList<QualifyingAttentionBean> mList = null;
    private Context mContext;
    /**
     * Server clock as a decimal string, parsed with Long.parseLong for status "1" rows and
     * compared directly with each entry's start time, so both must use the same unit; that start
     * time is treated as seconds when it is formatted.
     */
    private String server_time;


    public QualifyingAttentionAdapter(Context context, ArrayList<QualifyingAttentionBean> rankingBeens, String server_time) {
        this.mContext = context;
        this.mList = rankingBeens;
        this.server_time = server_time;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id does not stay with an entry when the list
        // changes.
        return position;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The status string picks the layout: "0" builds a schedule row from item_rankinggame and
        // "1" builds a score row from item_rankinggame_for_team; calling equals on the literal
        // means a null status does not throw here.
        if ("0".equals(mList.get(position).getQualifying().getQualifying_info().getStatus())) {
            ViewHodler viewHodler = null;
            if (convertView == null || convertView.getTag() == null || convertView.getTag() != viewHodler) {
                viewHodler = new ViewHodler();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rankinggame, null);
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
                // Schedule rows hide the bottom section once, when their holder is built.
                viewHodler.bottom_zhandian_rel.setVisibility(View.GONE);
                convertView.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) convertView.getTag();
            }

            //设置logo
            ImageLoader.getInstance().displayImage(mList.get(position).getQualifying().getHome_team().getLogo(), viewHodler.left_team_logo_riv);
            // Logos load through the shared ImageLoader instance; the star images come from each
            // team's san_score through TeamStarLevelUitls, with false passed as the third argument
            // for both sides.
            ImageLoader.getInstance().displayImage(mList.get(position).getQualifying().getGuest_team().getLogo(), viewHodler.right_team_logo_riv);
            TeamStarLevelUitls.setStarLevelImg(viewHodler.left_star_level_iv, mList.get(position).getQualifying().getHome_team().getSan_score(), false);
            TeamStarLevelUitls.setStarLevelImg(viewHodler.right_star_level_iv, mList.get(position).getQualifying().getGuest_team().getSan_score(), false);

            // The home team always fills the left column and the guest team the right, here and in
            // the colour blocks below.
            viewHodler.left_team_name_tv.setText(mList.get(position).getQualifying().getHome_team().getName());
            viewHodler.right_team_name_tv.setText(mList.get(position).getQualifying().getGuest_team().getName());

            //设置主队颜色
            if ("red".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                // Home colour strings map to one of six shirt icons; the comparison is
                // case-sensitive, and any other value, including null, leaves the icon the layout
                // supplies.
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            } else if ("green".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            } else if ("pink".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            } else if ("purple".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            } else if ("white".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            } else if ("yellow".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }

            //设置客队颜色
            if ("red".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                // Guest colour uses the same six-name mapping, applied to the right-hand icon.
                viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            } else if ("green".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            } else if ("pink".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            } else if ("purple".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            } else if ("white".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            } else if ("yellow".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }

            //比赛名字
            viewHodler.match_title_tv.setText(mList.get(position).getQualifying().getQualifying_info().getTitle());
            //比赛对战
            viewHodler.match_personal_num_tv.setText(mList.get(position).getQualifying().getQualifying_info().getCourt_type());
            //比赛时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The start time arrives as a string of seconds since the epoch; parseLong throws
            // NumberFormatException on an empty or non-numeric value.
            long start_time = Long.parseLong(mList.get(position).getQualifying().getQualifying_info().getStart_time());
            // Multiplying by 1000 turns seconds into the milliseconds SimpleDateFormat expects, so
            // 1500 becomes 1500000 and is formatted as a year-month-day in the device's default
            // time zone.
            String time_str = simpleDateFormat.format(start_time * 1000);
            // Two spaces follow the date, then the start and end hours exactly as stored, joined
            // by a dash.
            viewHodler.match_start_time_tv.setText(time_str + "  " + mList.get(position).getQualifying().getQualifying_info().getStart_hour()
                    + "-" + mList.get(position).getQualifying().getQualifying_info().getEnd_hour());
            //比赛费用
            float court_price = mList.get(position).getQualifying().getQualifying_info().getCourt_price();
            // Court and referee prices come as floats; the referee price only counts when the
            // court price is positive.
            float referee_price = mList.get(position).getQualifying().getQualifying_info().getReferee_price();
            String price = "";
            // With a positive court price the total is the float sum, printed with Java's float
            // formatting, so 300 and 50 give "350.0". A zero or negative court price switches to
            // the entry's fee string as is, even if a referee price is set.
            if (court_price > 0) {
                price = "" + (court_price + referee_price);
            } else {
                price = mList.get(position).getQualifying().getQualifying_info().getFee();
            }
            // The price is placed inside the fixed template, e.g. "总价350.0元，线上AA".
            viewHodler.match_price_tv.setText("总价" + price + "元，线上AA");
        } else if ("1".equals(mList.get(position).getQualifying().getQualifying_info().getStatus())) {
            //显示比分的类型
            ViewHolder viewHolder = null;
            if (convertView == null || convertView.getTag() == null || convertView.getTag() != viewHolder) {
                // Status "1" rows use the second holder class, which carries score, points and
                // progress-bar fields instead of title, time and price.
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rankinggame_for_team, null);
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
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //设置logo
            ImageLoader.getInstance().displayImage(mList.get(position).getQualifying().getHome_team().getLogo(), viewHolder.left_team_logo_riv);
            // The team header binding repeats the status "0" branch, here against this holder's
            // fields.
            ImageLoader.getInstance().displayImage(mList.get(position).getQualifying().getGuest_team().getLogo(), viewHolder.right_team_logo_riv);
            TeamStarLevelUitls.setStarLevelImg(viewHolder.left_star_level_iv, mList.get(position).getQualifying().getHome_team().getSan_score(), false);
            TeamStarLevelUitls.setStarLevelImg(viewHolder.right_star_level_iv, mList.get(position).getQualifying().getGuest_team().getSan_score(), false);

            viewHolder.left_team_name_tv.setText(mList.get(position).getQualifying().getHome_team().getName());
            viewHolder.right_team_name_tv.setText(mList.get(position).getQualifying().getGuest_team().getName());

            //设置主队颜色
            if ("red".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                // Same case-sensitive six-colour mapping as the schedule rows; unmatched values
                // keep the layout's icon.
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            } else if ("green".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            } else if ("pink".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            } else if ("purple".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            } else if ("white".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            } else if ("yellow".equals(mList.get(position).getQualifying().getQualifying_info().getHome_color())) {
                viewHolder.left_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }

            //设置客队颜色
            if ("red".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            } else if ("green".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            } else if ("pink".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            } else if ("purple".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            } else if ("white".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            } else if ("yellow".equals(mList.get(position).getQualifying().getQualifying_info().getGuest_color())) {
                viewHolder.right_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }

            // Up to and including the start time the score slot shows "VS"; after it, the home and
            // guest goals are shown as "home : guest". With server time 1000 and start time 1200
            // the row shows "VS", and with server time 1300 it shows the goals. Both strings must
            // parse as longs.
            if (Long.parseLong(server_time) <= Long.parseLong(mList.get(position).getQualifying().getQualifying_info().getStart_time())) {
                viewHolder.team_score_tv.setText("VS");
            } else {
                viewHolder.team_score_tv.setText(mList.get(position).getQualifying().getQualifying_info().getHome_goal() + " : " + mList.get(position).getQualifying().getQualifying_info().getGuest_goal());
            }

            //设置战点
            viewHolder.left_zhandian_tv.setText("+" + mList.get(position).getQualifying().getQualifying_info().getHome_score());
            // Points gained get a leading plus sign and are otherwise shown exactly as they
            // arrive, so "3" appears as "+3".
            viewHolder.right_zhandian_tv.setText("+" + mList.get(position).getQualifying().getQualifying_info().getGuest_score());

            // The bar's scale is the sum of both sides' points; Float.parseFloat throws on a null
            // or non-numeric score string.
            float maxStat = Float.parseFloat(mList.get(position).getQualifying().getQualifying_info().getHome_score()) +
                    Float.parseFloat(mList.get(position).getQualifying().getQualifying_info().getGuest_score());

            // This step is skipped when the sum is zero, so setMax is never given zero and the bar
            // keeps its state from the layout.
            if (maxStat != 0) {
                // Progress is the home points and the secondary progress fills to the maximum, so
                // the home share is drawn over the guest share. Home 3 and guest 1 give a maximum
                // of 4 and progress 3, a three-quarter home segment.
                viewHolder.list_game_score_rcp.setMax(maxStat);
                viewHolder.list_game_score_rcp.setProgress(Float.parseFloat(mList.get(position).getQualifying().getQualifying_info().getHome_score()));
                viewHolder.list_game_score_rcp.setSecondaryProgress(maxStat);
            }

        }

        return convertView;
    }

    /**
     * Holder for status "0" rows, caching the looked-up views; getView fills it field by field
     * instead of through a constructor.
     */
    class ViewHodler {

        private RoundImageView left_team_logo_riv;
        private RoundImageView right_team_logo_riv;
        private TextView left_team_name_tv;
        private TextView right_team_name_tv;
        private ImageView left_star_level_iv;
        private ImageView right_star_level_iv;
        private ImageView left_team_color_iv;
        private ImageView right_team_color_iv;
        private TextView match_title_tv;
        private TextView match_personal_num_tv;
        private TextView match_start_time_tv;
        private TextView match_type_tv;
        private TextView match_price_tv;
        private RelativeLayout bottom_zhandian_rel;

    }

    /**
     * Holder for status "1" rows, keeping the team header fields plus the score text, the two
     * points labels and the progress bar.
     */
    class ViewHolder {
        private TextView team_score_tv;
        private TextView left_zhandian_tv;
        private TextView right_zhandian_tv;
        private RoundImageView left_team_logo_riv;
        private TextView left_team_name_tv;
        private ImageView left_team_color_iv;
        private RoundImageView right_team_logo_riv;
        private TextView right_team_name_tv;
        private ImageView right_team_color_iv;
        private ImageView left_star_level_iv;
        private ImageView right_star_level_iv;
        private RoundCornerProgressBar list_game_score_rcp;

    }
}

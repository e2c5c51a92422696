/*
 * Fills each schedule row with the home team on the left and the guest team on the right. For each
 * BallRaceBean, getView loads both logos, sets star levels from the san scores, and shows both
 * names and shirt colors. It then shows the goals or VS, depending on whether the start time has
 * passed. The two score values are shown with a plus sign and drive a progress bar split by the
 * home share of their sum.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.BallRaceBean;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.ArrayList;

/**
 * 赛程（球队）
 */
public class BallRaceAdapter extends BaseAdapter {

    private ArrayList<BallRaceBean> ballRaceBeens;
    private Context context;
    private int type;

    public BallRaceAdapter(Context context, ArrayList<BallRaceBean> ballRaceBeens) {
        this.context = context;
        this.ballRaceBeens = ballRaceBeens;
    }

    @Override
    public int getCount() {
        return ballRaceBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return ballRaceBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        // A new row is inflated only without a recycled view. Its holder is kept as the tag for
        // later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rankinggame_for_team, null);
            viewHodler = new ViewHolder(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        BallRaceBean ballRaceBean = ballRaceBeens.get(position);
        // Both logos go through the shared ImageLoader instance, which loads them asynchronously
        // into the views.
        ImageLoader.getInstance().displayImage(ballRaceBean.getHome_team_logo(), viewHodler.left_team_logo_riv);
        ImageLoader.getInstance().displayImage(ballRaceBean.getGuest_team_logo(), viewHodler.right_team_logo_riv);
        TeamStarLevelUitls.setStarLevelImg(viewHodler.left_star_level_iv, ballRaceBean.getHome_team_san_score(), false);
        TeamStarLevelUitls.setStarLevelImg(viewHodler.right_star_level_iv, ballRaceBean.getGuest_team_san_score(), false);
        viewHodler.left_team_name_tv.setText(ballRaceBean.getHome_team_name());
        viewHodler.right_team_name_tv.setText(ballRaceBean.getGuest_team_name());

        // Eight color names map to shirt icons, and the comparison is case sensitive. A null or
        // any other value leaves the image view unchanged.
        if ("red".equals(ballRaceBean.getHome_color())){
            viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
        } else if ("green".equals(ballRaceBean.getHome_color())){
            viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
        } else if ("pink".equals(ballRaceBean.getHome_color())){
            viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
        } else if ("purple".equals(ballRaceBean.getHome_color())){
            viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
        } else if ("white".equals(ballRaceBean.getHome_color())){
            viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
        } else if ("yellow".equals(ballRaceBean.getHome_color())){
            viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
        } else if ("blue".equals(ballRaceBean.getHome_color())) {
            viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);
        } else if ("orange".equals(ballRaceBean.getHome_color())) {
            viewHodler.left_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);
        }

        // The guest side uses the same eight-name mapping as the home side.
        if ("red".equals(ballRaceBean.getGuest_color())){
            viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
        } else if ("green".equals(ballRaceBean.getGuest_color())){
            viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
        } else if ("pink".equals(ballRaceBean.getGuest_color())){
            viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
        } else if ("purple".equals(ballRaceBean.getGuest_color())){
            viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
        } else if ("white".equals(ballRaceBean.getGuest_color())){
            viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
        } else if ("yellow".equals(ballRaceBean.getGuest_color())){
            viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
        } else if ("blue".equals(ballRaceBean.getGuest_color())) {
            viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_blule_ic);
        } else if ("orange".equals(ballRaceBean.getGuest_color())) {
            viewHodler.right_team_color_iv.setImageResource(R.mipmap.clothes_orange_ic);
        }


        // Both values are parsed as longs and compared directly, so start_time must be in the same
        // unit as TimeUtil.getTime. For example, with start 1000 and now 1000 the game counts as
        // started and shows the goals, such as "2 : 1".
        long start_time_long = Long.parseLong(ballRaceBean.getStart_time());
        long now_time_long = Long.parseLong(TimeUtil.getTime());
        if (now_time_long >= start_time_long) {
            viewHodler.team_score_tv.setText(ballRaceBean.getHome_goal() + " : " + ballRaceBean.getGuest_goal());
        } else {
            viewHodler.team_score_tv.setText("VS");
        }
        // The plus sign is prepended to the raw score text.
        viewHodler.left_zhandian_tv.setText("+"+ballRaceBean.getHome_score());
        viewHodler.right_zhandian_tv.setText("+" + ballRaceBean.getGuest_score());
        // Both scores must parse as floats, or parseFloat throws NumberFormatException.
        float maxPro = Float.parseFloat(ballRaceBean.getHome_score()) + Float.parseFloat(ballRaceBean.getGuest_score());
        // A combined score of 0 empties the bar, and a max of 0 is never set.
        if (maxPro != 0) {
            // For example, home 30 and guest 10 give a max of 40. Progress 30 fills three
            // quarters, and secondary progress at 40 fills the rest, so the remaining part shows
            // the guest share.
            viewHodler.list_game_score_rcp.setMax(maxPro);
            viewHodler.list_game_score_rcp.setProgress(Float.parseFloat(ballRaceBean.getHome_score()));
            viewHodler.list_game_score_rcp.setSecondaryProgress(maxPro);
        } else {
            viewHodler.list_game_score_rcp.setProgress(0);
            viewHodler.list_game_score_rcp.setSecondaryProgress(0);
        }
        return convertView;
    }

    /**
     * Looked up once per inflated row and stored as the row's tag.
     */
    class ViewHolder {
        private RoundImageView left_team_logo_riv, right_team_logo_riv;
        private TextView left_team_name_tv, right_team_name_tv, team_score_tv, left_zhandian_tv, right_zhandian_tv;
        private ImageView left_star_level_iv, right_star_level_iv, left_team_color_iv, right_team_color_iv;
        private RoundCornerProgressBar list_game_score_rcp;

        ViewHolder(View view) {
            left_team_logo_riv = (RoundImageView) view.findViewById(R.id.left_team_logo_riv);
            left_team_name_tv = (TextView) view.findViewById(R.id.left_team_name_tv);
            left_team_color_iv = (ImageView) view.findViewById(R.id.left_team_color_iv);
            right_team_logo_riv = (RoundImageView) view.findViewById(R.id.right_team_logo_riv);
            right_team_name_tv = (TextView) view.findViewById(R.id.right_team_name_tv);
            right_team_color_iv = (ImageView) view.findViewById(R.id.right_team_color_iv);
            team_score_tv = (TextView) view.findViewById(R.id.team_score_tv);
            left_zhandian_tv = (TextView) view.findViewById(R.id.left_zhandian_tv);
            right_zhandian_tv = (TextView) view.findViewById(R.id.right_zhandian_tv);
            left_star_level_iv = (ImageView) view.findViewById(R.id.left_star_level_iv);
            right_star_level_iv = (ImageView) view.findViewById(R.id.right_star_level_iv);
            list_game_score_rcp = (RoundCornerProgressBar) view.findViewById(R.id.list_game_score_rcp);
        }
    }


}

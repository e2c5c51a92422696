/*
 * Binds a list of match records to ListView rows and picks one of two row layouts from each
 * record's status string. Status "0" rows show the match title, court type, date with hour range
 * and a price line. Status "1" rows show the goal score and each side's points, with a proportion
 * bar. Both layouts share team logos loaded through ImageLoader, star images set by
 * TeamStarLevelUitls from each team's San_score, team names, and a jersey icon chosen from a color
 * string. The constructor stores the list reference, so getCount and getView read whatever the
 * list holds at call time.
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
import com.garbenor.qiuchang.entitys.MyTeamQualifyingBean;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.views.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyTeamQualifyingAdaper extends BaseAdapter {
    private Context mContext;
    /**
     * Must be non-null: getCount reads its size, and getView maps row index i straight to element
     * i.
     */
    private List<MyTeamQualifyingBean.DataBean> mList;

    public MyTeamQualifyingAdaper(Context context, List<MyTeamQualifyingBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only status "0" and "1" are bound here, and each branch inflates its own layout with its
        // own holder class.
        if ("0".equals(mList.get(i).getStatus())) {
            ViewHodler hodler = null;
            if (view == null || view.getTag() == null
                    || view.getTag() != hodler) {
                hodler = new ViewHodler();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_rankinggame, null);
                hodler.left_team_logo_riv = (RoundImageView) view.findViewById(R.id.left_team_logo_riv);
                hodler.right_team_logo_riv = (RoundImageView) view.findViewById(R.id.right_team_logo_riv);
                hodler.left_team_name_tv = (TextView) view.findViewById(R.id.left_team_name_tv);
                hodler.right_team_name_tv = (TextView) view.findViewById(R.id.right_team_name_tv);
                hodler.left_team_color_iv = (ImageView) view.findViewById(R.id.left_team_color_iv);
                hodler.right_team_color_iv = (ImageView) view.findViewById(R.id.right_team_color_iv);
                hodler.match_title_tv = (TextView) view.findViewById(R.id.match_title_tv);
                hodler.match_personal_num_tv = (TextView) view.findViewById(R.id.match_personal_num_tv);
                hodler.match_start_time_tv = (TextView) view.findViewById(R.id.match_start_time_tv);
                hodler.match_type_tv = (TextView) view.findViewById(R.id.match_type_tv);
                hodler.match_price_tv = (TextView) view.findViewById(R.id.match_price_tv);
                hodler.left_star_level_iv = (ImageView) view.findViewById(R.id.left_star_level_iv);
                hodler.right_star_level_iv = (ImageView) view.findViewById(R.id.right_star_level_iv);
                hodler.bottom_zhandian_rel = (RelativeLayout) view.findViewById(R.id.bottom_zhandian_rel);
                // The points strip in this layout is hidden because status "0" rows fill no point
                // fields.
                hodler.bottom_zhandian_rel.setVisibility(View.GONE);
                // The holder is stored as the row's tag so the else branch can cast it back
                // instead of calling findViewById again.
                view.setTag(hodler);
            } else {
                hodler = (ViewHodler) view.getTag();
            }
            // The logo URLs come from the nested home and guest team objects, which must be
            // non-null or this call throws.
            ImageLoader.getInstance().displayImage(mList.get(i).getHome_team().getLogo(), hodler.left_team_logo_riv);
            ImageLoader.getInstance().displayImage(mList.get(i).getGuest_team().getLogo(), hodler.right_team_logo_riv);
            // Each side's star image comes from that team's San_score through the shared helper,
            // with the home team on the left and the guest team on the right.
            TeamStarLevelUitls.setStarLevelImg(hodler.left_star_level_iv, mList.get(i).getHome_team().getSan_score(), false);
            TeamStarLevelUitls.setStarLevelImg(hodler.right_star_level_iv, mList.get(i).getGuest_team().getSan_score(), false);
            hodler.left_team_name_tv.setText(mList.get(i).getHome_team().getName());
            hodler.right_team_name_tv.setText(mList.get(i).getGuest_team().getName());
            // Maps the six known color strings to jersey icons. Any other value, including null,
            // matches no branch and leaves the icon as it was.
            if ("red".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            } else if ("green".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            } else if ("pink".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            } else if ("purple".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            } else if ("white".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            } else if ("yellow".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }

            // The same six-way mapping is applied to the guest color for the right-hand jersey
            // icon.
            if ("red".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            } else if ("green".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            } else if ("pink".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            } else if ("purple".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            } else if ("white".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            } else if ("yellow".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }

            hodler.match_title_tv.setText(mList.get(i).getTitle());
            hodler.match_personal_num_tv.setText(mList.get(i).getCourt_type());
            // A new formatter is made for each row, and it uses the device's default time zone, so
            // the calendar day shown depends on where the app runs.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Start_time holds seconds as text, and Long.parseLong throws on null or non-digit
            // input. Multiplying by 1000 gives milliseconds: for example "1500000000" becomes
            // 1500000000000, which format() accepts as a Number.
            long start_time = Long.parseLong(mList.get(i).getStart_time());
            String timeStr = format.format(start_time * 1000);
            // The result reads "<date>  <start hour>-<end hour>", with two spaces after the date.
            hodler.match_start_time_tv.setText(timeStr + "  " + mList.get(i).getStart_hour() + "-" + mList.get(i).getEnd_hour());

            // 有场地价时显示场地费与裁判费之和，否则显示fee
            float court_price = mList.get(i).getCourt_price();
            float referee_price = mList.get(i).getReferee_price();
            String priceStrings;
            if (court_price > 0) {
                // Java evaluates left to right, so the two floats are added before the empty
                // string turns the sum into text. For example, 300.0f and 50.0f give "350.0", not
                // "300.050.0". A court price of zero or below falls back to the fee string exactly
                // as received.
                priceStrings = court_price + referee_price +
                        "";
            } else {
                priceStrings = mList.get(i).getFee();
            }

            // Whole sums from the float path keep a trailing ".0", as in "总价350.0元，线上AA".
            hodler.match_price_tv.setText("总价" + priceStrings + "元，线上AA");
        } else if ("1".equals(mList.get(i).getStatus())) {
            // Status "1" rows use the separate ViewHolder class, which is bound to
            // item_rankinggame_for_team.
            ViewHolder hodler = null;
            if (view == null || view.getTag() == null
                    || view.getTag() != hodler) {
                hodler = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_rankinggame_for_team, null);
                hodler.left_team_logo_riv = (RoundImageView) view.findViewById(R.id.left_team_logo_riv);
                hodler.left_team_name_tv = (TextView) view.findViewById(R.id.left_team_name_tv);
                hodler.left_team_color_iv = (ImageView) view.findViewById(R.id.left_team_color_iv);
                hodler.right_team_logo_riv = (RoundImageView) view.findViewById(R.id.right_team_logo_riv);
                hodler.right_team_name_tv = (TextView) view.findViewById(R.id.right_team_name_tv);
                hodler.right_team_color_iv = (ImageView) view.findViewById(R.id.right_team_color_iv);
                hodler.team_score_tv = (TextView) view.findViewById(R.id.team_score_tv);
                hodler.left_zhandian_tv = (TextView) view.findViewById(R.id.left_zhandian_tv);
                hodler.right_zhandian_tv = (TextView) view.findViewById(R.id.right_zhandian_tv);
                hodler.left_star_level_iv = (ImageView) view.findViewById(R.id.left_star_level_iv);
                hodler.right_star_level_iv = (ImageView) view.findViewById(R.id.right_star_level_iv);
                hodler.list_game_score_rcp = (RoundCornerProgressBar) view.findViewById(R.id.list_game_score_rcp);
                view.setTag(hodler);
            } else {
                hodler = (ViewHolder) view.getTag();
            }
            ImageLoader.getInstance().displayImage(mList.get(i).getHome_team().getLogo(), hodler.left_team_logo_riv);
            ImageLoader.getInstance().displayImage(mList.get(i).getGuest_team().getLogo(), hodler.right_team_logo_riv);
            TeamStarLevelUitls.setStarLevelImg(hodler.left_star_level_iv, mList.get(i).getHome_team().getSan_score(), false);
            TeamStarLevelUitls.setStarLevelImg(hodler.right_star_level_iv, mList.get(i).getGuest_team().getSan_score(), false);
            hodler.left_team_name_tv.setText(mList.get(i).getHome_team().getName());
            hodler.right_team_name_tv.setText(mList.get(i).getGuest_team().getName());
            if ("red".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            } else if ("green".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            } else if ("pink".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            } else if ("purple".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            } else if ("white".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            } else if ("yellow".equals(mList.get(i).getHome_color())) {
                hodler.left_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }

            if ("red".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_red_ic);
            } else if ("green".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_green_ic);
            } else if ("pink".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_pink_ic);
            } else if ("purple".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_purple_ic);
            } else if ("white".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_white_ic);
            } else if ("yellow".equals(mList.get(i).getGuest_color())) {
                hodler.right_team_color_iv.setImageResource(R.mipmap.clothes_yellow_ic);
            }

            // The goals show as "home : guest", for example "2 : 1".
            hodler.team_score_tv.setText(mList.get(i).getHome_goal() + " : " + mList.get(i).getGuest_goal());
            // The point strings are shown as received with a "+" prefix, so "3" appears as "+3".
            hodler.left_zhandian_tv.setText("+" + mList.get(i).getHome_score());
            hodler.right_zhandian_tv.setText("+" + mList.get(i).getGuest_score());
            // Both point strings are parsed as floats, and null or non-numeric text throws. Their
            // sum becomes the bar's scale: home 3 and guest 1 give a max of 4.
            float maxPro = Float.parseFloat(mList.get(i).getHome_score()) + Float.parseFloat(mList.get(i).getGuest_score());
            // When the total is zero, no max of zero is set, and the bar keeps whatever values it
            // already had.
            if (maxPro != 0) {
                hodler.list_game_score_rcp.setMax(maxPro);
                // Progress is the home share and the secondary progress fills to the max. With 3
                // and 1, the primary part covers 3/4 of the bar and the secondary progress shows
                // the guest's 1/4 behind it.
                hodler.list_game_score_rcp.setProgress(Float.parseFloat(mList.get(i).getHome_score()));
                hodler.list_game_score_rcp.setSecondaryProgress(maxPro);
            }
        }
        return view;
    }

    /**
     * Caches the child views of item_rankinggame so each inflated status "0" row looks them up
     * once.
     */
    class ViewHodler {
        private RoundImageView left_team_logo_riv;
        private RoundImageView right_team_logo_riv;
        private TextView left_team_name_tv;
        private ImageView left_team_color_iv;
        private TextView right_team_name_tv;
        private ImageView right_team_color_iv;
        private TextView match_title_tv;
        private TextView match_personal_num_tv;
        private TextView match_start_time_tv;
        private TextView match_type_tv;
        private TextView match_price_tv;
        private RelativeLayout bottom_zhandian_rel;
        private ImageView left_star_level_iv;
        private ImageView right_star_level_iv;
    }

    /**
     * Caches the child views of item_rankinggame_for_team for status "1" rows, adding the score
     * text, the two points texts and the proportion bar.
     */
    class ViewHolder {
        private RoundImageView left_team_logo_riv;//主队头像
        private RoundImageView right_team_logo_riv;//客队头像
        private TextView left_team_name_tv;//主队名字
        private TextView right_team_name_tv;//客队名字
        private ImageView left_team_color_iv;//主队颜色
        private ImageView right_team_color_iv;//客队颜色
        private TextView team_score_tv;//比赛分数
        private ImageView left_star_level_iv;//主队星级
        private ImageView right_star_level_iv;//客队星级
        private TextView left_zhandian_tv;//主队战点
        private RoundCornerProgressBar list_game_score_rcp;//战点比例条
        private TextView right_zhandian_tv;//客队战点
    }
}

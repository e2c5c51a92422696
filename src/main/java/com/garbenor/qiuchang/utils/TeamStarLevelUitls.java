/*
 * Maps a team's integer score to a rank: one of five tier names, and one of fifteen images, three
 * grades per tier, in a big or a small size. The tier bounds in getStarLevelName (160, 300, 540,
 * 900) match every third grade bound in setStarLevelImg, so the name and the image always agree.
 * The String overload parses the score and applies the same bounds.
 */
package com.garbenor.qiuchang.utils;

import android.widget.ImageView;

import com.garbenor.qiuchang.R;

/**
 * team星级的一个工具类
 */
public class TeamStarLevelUitls {
    /**
     * Upper bounds are inclusive and checked in ascending order, so the first match wins. For
     * example, 250 fails <=160, passes <=300 and gets the second tier name. Zero and negative
     * scores fall into the first tier, and anything above 900 falls into the last.
     */
    public static String getStarLevelName(int san_score_int) {
        String star_level_name;
        if (san_score_int <= 160) {
            star_level_name = "新贵";
        } else if (san_score_int <= 300) {
            star_level_name = "劲旅";
        } else if (san_score_int <= 540) {
            star_level_name = "豪门";
        } else if (san_score_int <= 900) {
            star_level_name = "王者";
        } else {
            star_level_name = "传奇";
        }
        return star_level_name;
    }

    /**
     * Each tier splits into three grades with inclusive upper bounds. isBig true selects the
     * *_grade_* resource, and false selects the pic_star_* one. For example, 250 fails <=240,
     * passes <=300 and shows the third grade of the second tier; any score at or below 110,
     * including negatives, shows the first image.
     */
    public static void setStarLevelImg(ImageView star_level_iv, int san_score_int, boolean isBig) {

        if (san_score_int <= 110) {//<=110
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_xingui_grade_one_ic : R.mipmap.pic_star_xinggui_one_ic);
        } else if (san_score_int <= 130) {//111-130
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_xingui_grade_two_ic : R.mipmap.pic_star_xinggui_two_ic);
        } else if (san_score_int <= 160) {//131-160
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_xingui_grade_three_ic : R.mipmap.pic_star_xinggui_three_ic);
        } else if (san_score_int <= 200) {//161-200
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_jinlv_grade_one_ic : R.mipmap.pic_star_jinlve_one_ic);
        } else if (san_score_int <= 240) {//201-240
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_jinlv_grade_two_ic : R.mipmap.pic_star_jinlve_two_ic);
        } else if (san_score_int <= 300) {//241-300
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_jinlv_grade_three_ic : R.mipmap.pic_star_jinlve_three_ic);
        } else if (san_score_int <= 370) {//301-370
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_haomen_grade_one_ic : R.mipmap.pic_star_haomen_one_ic);
        } else if (san_score_int <= 440) {//371-440
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_haomen_grade_two_ic : R.mipmap.pic_star_haomen_two_ic);
        } else if (san_score_int <= 540) {//441-540
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_haomen_grade_three_ic : R.mipmap.pic_star_haomen_three_ic);
        } else if (san_score_int <= 650) {//541-650
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_wangzhe_grade_one_ic : R.mipmap.pic_star_wangzhe_one_ic);
        } else if (san_score_int <= 760) {//651-760
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_wangzhe_grade_two_ic : R.mipmap.pic_star_wangzhe_two_ic);
        } else if (san_score_int <= 900) {//761-900
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_wangzhe_grade_three_ic : R.mipmap.pic_star_wangzhe_three_ic);
        } else if (san_score_int <= 1200) {//901-1200
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_chuanqi_grade_one_ic : R.mipmap.pic_star_chuanqi_one_ic);
        } else if (san_score_int <= 1800) {//1201-1800
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_chuanqi_grade_two_ic : R.mipmap.pic_star_chuanqi_two_ic);
        } else {//大于1800
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_chuanqi_grade_three_ic : R.mipmap.pic_star_chuanqi_three_ic);
        }
    }

    /**
     * Applies the same fifteen bounds as the int overload, after turning the text into an int.
     */
    public static void setStarLevelImg(ImageView star_level_iv, String san_score_string, boolean isBig) {
        // A null score is treated as "0", so it shows the lowest grade instead of failing to
        // parse.
        if (san_score_string == null) {
            san_score_string = "0";
        }
        // This is the same resource the int overload uses for a small 901-1200 image, so both
        // overloads show identical images.
        int default_bg = R.mipmap.pic_star_chuanqi_one_ic;
        // Integer.parseInt throws NumberFormatException for text that is not a plain integer
        // within int range, such as "12.5" or " 120". That exception is not caught and reaches the
        // caller, and no image is set.
        int san_score_int = Integer.parseInt(san_score_string);
        if (san_score_int <= 110) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_xingui_grade_one_ic : R.mipmap.pic_star_xinggui_one_ic);
        } else if (san_score_int <= 130) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_xingui_grade_two_ic : R.mipmap.pic_star_xinggui_two_ic);
        } else if (san_score_int <= 160) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_xingui_grade_three_ic : R.mipmap.pic_star_xinggui_three_ic);
        } else if (san_score_int <= 200) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_jinlv_grade_one_ic : R.mipmap.pic_star_jinlve_one_ic);
        } else if (san_score_int <= 240) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_jinlv_grade_two_ic : R.mipmap.pic_star_jinlve_two_ic);
        } else if (san_score_int <= 300) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_jinlv_grade_three_ic : R.mipmap.pic_star_jinlve_three_ic);
        } else if (san_score_int <= 370) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_haomen_grade_one_ic : R.mipmap.pic_star_haomen_one_ic);
        } else if (san_score_int <= 440) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_haomen_grade_two_ic : R.mipmap.pic_star_haomen_two_ic);
        } else if (san_score_int <= 540) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_haomen_grade_three_ic : R.mipmap.pic_star_haomen_three_ic);
        } else if (san_score_int <= 650) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_wangzhe_grade_one_ic : R.mipmap.pic_star_wangzhe_one_ic);
        } else if (san_score_int <= 760) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_wangzhe_grade_two_ic : R.mipmap.pic_star_wangzhe_two_ic);
        } else if (san_score_int <= 900) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_wangzhe_grade_three_ic : R.mipmap.pic_star_wangzhe_three_ic);
        } else if (san_score_int <= 1200) {
            // The small image here comes from default_bg, which matches the int overload for the
            // 901-1200 range.
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_chuanqi_grade_one_ic : default_bg);
        } else if (san_score_int <= 1800) {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_chuanqi_grade_two_ic : R.mipmap.pic_star_chuanqi_two_ic);
        } else {
            star_level_iv.setImageResource(isBig ? R.mipmap.pic_chuanqi_grade_three_ic : R.mipmap.pic_star_chuanqi_three_ic);
        }
    }
}

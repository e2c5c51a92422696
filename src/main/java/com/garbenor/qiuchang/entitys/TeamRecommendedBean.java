/*
 * Read-only summary of one team: ids, name, logo, members, member count, averages, a verification
 * flag, score, ranking and win rate. All of them are filled from outside, since no setters exist.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class TeamRecommendedBean {
    private String ball_team_id;
    private String uid;
    private String name;
    private String logo;
    /**
     * members is a List<Object>, while member_num is a separate String; nothing here keeps the
     * count equal to the list size.
     */
    private List<Object> members;
    private String member_num;
    private String avg_age;
    private String avg_height;
    /**
     * All numeric-looking values are Strings and need parsing before any comparison.
     */
    private String avg_weight;
    private String is_verify;
    private String san_score;
    private String ranking;
    private String win_rate;

    public String getBall_team_id() {
        return ball_team_id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public List<Object> getMembers() {
        return members;
    }

    public String getMember_num() {
        return member_num;
    }

    public String getAvg_age() {
        return avg_age;
    }

    public String getAvg_height() {
        return avg_height;
    }

    public String getAvg_weight() {
        return avg_weight;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public String getSan_score() {
        return san_score;
    }

    public String getRanking() {
        return ranking;
    }

    public String getWin_rate() {
        return win_rate;
    }
}

/*
 * Holds one team in my_team and a list of teams in joined_team, both described by the same MyTeam
 * shape, so one display path can render either.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class TeamJoined2Bean {
    private MyTeam my_team;
    /**
     * May be null rather than empty when absent; guard before iterating.
     */
    private List<MyTeam> joined_team;

    public MyTeam getMy_team() {
        return my_team;
    }

    public List<MyTeam> getJoined_team() {
        return joined_team;
    }

    /**
     * Read-only team summary; it adds hot_point and game_times over TeamJoinedBean.Team and
     * carries its own ball_team_id.
     */
    public static class MyTeam {
        private String ball_team_id;
        private String uid;
        private String name;
        private String logo;
        private String is_verify;
        /**
         * List<Object>, so member entries must be cast before their fields can be read.
         */
        private List<Object> members;
        private String avg_age;
        private String avg_height;
        private String avg_weight;
        /**
         * The score, ranking, win rate and game count are Strings, so sorting or arithmetic needs
         * parsing first.
         */
        private String san_score;
        private String hot_point;
        private String ranking;
        private String win_rate;
        private String game_times;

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

        public String getIs_verify() {
            return is_verify;
        }

        public List<Object> getMembers() {
            return members;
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

        public String getSan_score() {
            return san_score;
        }

        public String getHot_point() {
            return hot_point;
        }

        public String getRanking() {
            return ranking;
        }

        public String getWin_rate() {
            return win_rate;
        }

        public String getGame_times() {
            return game_times;
        }
    }
}

/*
 * Groups one user's profile, the teams that user has joined, and an attention flag. The profile is
 * read-only. Each joined-team entry holds a type, club number and position together with a nested
 * summary of the team itself.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class UserInfoBean {
    private User user;
    /**
     * May be null when absent; guard before iterating.
     */
    private List<JoinedTeam> joinedTeam;
    /**
     * Spelled isAttention in camel case, unlike the snake-case is_attention in the other beans, so
     * a reader that fills fields by name must use this exact spelling.
     */
    private String isAttention;

    public User getUser() {
        return user;
    }

    public List<JoinedTeam> getJoinedTeam() {
        return joinedTeam;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public static class User {
        private String user_id;
        private String nickname;
        private String avatar;
        /**
         * Age, height and weight are Strings and may be null.
         */
        private String age;
        private String height;
        private String weight;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }
    }

    /**
     * The nested Team has no id, so ball_team_id is the only link from this entry to its team.
     */
    public static class JoinedTeam {
        private String ball_team_id;
        private String uid;
        private String type;
        private String clubnumber;
        private String position;
        private Team team;

        public String getBall_team_id() {
            return ball_team_id;
        }

        public String getUid() {
            return uid;
        }

        public String getType() {
            return type;
        }

        public String getClubnumber() {
            return clubnumber;
        }

        public String getPosition() {
            return position;
        }

        public Team getTeam() {
            return team;
        }

        public static class Team {
            private String logo;
            private String name;
            /**
             * List<Object>: untyped entries that need a cast to read.
             */
            private List<Object> members;
            private String avg_age;
            private String san_score;
            private String win_rate;
            /**
             * Total games, wins, draws and fails are separate Strings; nothing here checks that
             * the three counts add up to game_times.
             */
            private String game_times;
            private String game_win;
            private String game_draw;
            private String game_fail;

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public List<Object> getMembers() {
                return members;
            }

            public String getAvg_age() {
                return avg_age;
            }

            public String getSan_score() {
                return san_score;
            }

            public String getWin_rate() {
                return win_rate;
            }

            public String getGame_times() {
                return game_times;
            }

            public String getGame_win() {
                return game_win;
            }

            public String getGame_draw() {
                return game_draw;
            }

            public String getGame_fail() {
                return game_fail;
            }
        }
    }
}

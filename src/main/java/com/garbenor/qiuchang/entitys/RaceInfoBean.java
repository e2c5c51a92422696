/*
 * Holds one match's data: the race details, both teams with their members, and an attention flag.
 * There are only getters, so the nested objects and their fields hold whatever was written into
 * them, or null when absent. The same HomeTeam type describes both the home and the guest side,
 * and each side carries a name, a logo, scores and a member list.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class RaceInfoBean {
    private Race race;
    private HomeTeam home_team;
    /**
     * Typed HomeTeam like home_team, so code that reads a team works the same way for either side.
     */
    private HomeTeam guest_team;
    /**
     * Kept as a String, not a boolean, so callers must compare its text themselves.
     */
    private String is_attention;

    public Race getRace() {
        return race;
    }

    public HomeTeam getHome_team() {
        return home_team;
    }

    public HomeTeam getGuest_team() {
        return guest_team;
    }

    public String getIs_attention() {
        return is_attention;
    }

    /**
     * Mixes types: goals, scores and cards are Strings that may be null, while the four referee
     * and fighting counts are ints that read 0 when never set.
     */
    public static class Race {
        private String start_time;
        private String venue_name;
        private String venue_address;
        private String home_color;
        private String guest_color;
        /**
         * Each home and guest pair is stored separately; nothing here totals or compares them.
         */
        private String home_goal;
        private String guest_goal;
        private String home_score;
        private String guest_score;
        private String home_yellow_card;
        private String guest_yellow_card;
        private String home_red_card;
        private String guest_red_card;
        private int home_beat_referee;
        private int guest_beat_referee;
        private int home_fighting;
        private int guest_fighting;

        public String getStart_time() {
            return start_time;
        }

        public String getVenue_name() {
            return venue_name;
        }

        public String getVenue_address() {
            return venue_address;
        }

        public String getHome_color() {
            return home_color;
        }

        public String getGuest_color() {
            return guest_color;
        }

        public String getHome_goal() {
            return home_goal;
        }

        public String getGuest_goal() {
            return guest_goal;
        }

        public String getHome_score() {
            return home_score;
        }

        public String getGuest_score() {
            return guest_score;
        }

        public String getHome_yellow_card() {
            return home_yellow_card;
        }

        public String getGuest_yellow_card() {
            return guest_yellow_card;
        }

        public String getHome_red_card() {
            return home_red_card;
        }

        public String getGuest_red_card() {
            return guest_red_card;
        }

        public int getHome_beat_referee() {
            return home_beat_referee;
        }

        public int getGuest_beat_referee() {
            return guest_beat_referee;
        }

        public int getHome_fighting() {
            return home_fighting;
        }

        public int getGuest_fighting() {
            return guest_fighting;
        }
    }

    public static class HomeTeam {
        private String name;
        private String logo;
        private String san_score;
        /**
         * san_score is a String but last_san_score is an int, so comparing the two needs san_score
         * parsed first.
         */
        private int last_san_score;
        /**
         * May be null rather than empty if no list was written; check before iterating.
         */
        private List<Member> members;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getSan_score() {
            return san_score;
        }

        public int getLast_san_score() {
            return last_san_score;
        }

        public List<Member> getMembers() {
            return members;
        }

        /**
         * All four fields are Strings; birthday is not parsed into a date here.
         */
        public static class Member {
            private String avatar;
            private String nickname;
            private String birthday;
            private String goodAt;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getGoodAt() {
                return goodAt;
            }
        }
    }
}

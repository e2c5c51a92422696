/*
 * Holds the full record of one match: a QualifyingInfo block with schedule, prices and per-side
 * stats, two TeamDetails for home and guest, a Referee, a Location, a cameraman string and an
 * isAttention flag. Every nested type implements Serializable, so the whole graph, team member
 * lists included, can go through Java serialization with the outer object. There are no setters or
 * constructors, so values arrive only through reflection or deserialization.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested types, so each derives one from its class
 * shape; changing any field stops previously serialized instances from loading.
 */
public class MyRecordDetailsBean implements Serializable {
    private QualifyingInfo qualifying_info;
    /**
     * home_team and guest_team share the TeamDetails type, and the per-side stats in
     * QualifyingInfo use matching home_ and guest_ prefixes.
     */
    private TeamDetails home_team;
    private TeamDetails guest_team;
    private Referee referee;
    private String cameraman;
    private Location location;
    /**
     * isAttention is a String, not a boolean, and is null when not filled.
     */
    private String isAttention;

    public QualifyingInfo getQualifying_info() {
        return qualifying_info;
    }

    public TeamDetails getHome_team() {
        return home_team;
    }

    public TeamDetails getGuest_team() {
        return guest_team;
    }

    public Referee getReferee() {
        return referee;
    }

    public String getCameraman() {
        return cameraman;
    }

    public Location getLocation() {
        return location;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public static class QualifyingInfo implements Serializable {
        private String qualifying_id;
        private String court_id;
        private String title;
        private String date;
        private String court_type;
        private String start_time;
        private String end_time;
        private String start_hour;
        private String end_hour;
        private String status;
        /**
         * Both prices are floats, and binary floating point holds most decimal amounts only
         * approximately; 0.1 is stored as about 0.100000001, so round or format before display or
         * summing.
         */
        private float court_price;
        private float referee_price;
        /**
         * fee is a String while the two prices above are floats, so fee must be parsed before they
         * can be combined.
         */
        private String fee;
        private String home_color;
        private String guest_color;
        /**
         * Scores, goals and card counts are strings; compared as text, "10" sorts before "9", so
         * parse them to numbers before ordering or adding.
         */
        private String home_score;
        private String guest_score;
        private String home_goal;
        private String guest_goal;
        private String home_yellow_card;
        private String guest_yellow_card;
        private String home_red_card;
        private String guest_red_card;
        /**
         * These four counters are ints and read 0 when never filled, unlike the string fields,
         * which stay null.
         */
        private int home_beat_referee;
        private int guest_beat_referee;
        private int home_fighting;
        private int guest_fighting;

        public String getQualifying_id() {
            return qualifying_id;
        }

        public String getCourt_id() {
            return court_id;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getCourt_type() {
            return court_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStart_hour() {
            return start_hour;
        }

        public String getEnd_hour() {
            return end_hour;
        }

        public String getStatus() {
            return status;
        }

        public float getCourt_price() {
            return court_price;
        }

        public float getReferee_price() {
            return referee_price;
        }

        public String getFee() {
            return fee;
        }

        public String getHome_color() {
            return home_color;
        }

        public String getGuest_color() {
            return guest_color;
        }

        public String getHome_score() {
            return home_score;
        }

        public String getGuest_score() {
            return guest_score;
        }

        public String getHome_goal() {
            return home_goal;
        }

        public String getGuest_goal() {
            return guest_goal;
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

    public static class TeamDetails implements Serializable {
        private String uid;
        private String name;
        private String logo;
        /**
         * san_score is a String while last_san_score is an int, so comparing them needs parsing
         * first; for "12" and 9, Integer.parseInt gives 12 - 9 = 3.
         */
        private String san_score;
        private int last_san_score;
        private List<Member> members;

        public String getUid() {
            return uid;
        }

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
         * This Member is a different type from ActivityDetailsBean.Member despite the same simple
         * name, so code that uses both must qualify one of them.
         */
        public static class Member implements Serializable {
            private String avatar;
            private String nickname;
            private String birthday;
            private String clubnumber;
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

            public String getClubnumber() {
                return clubnumber;
            }

            public String getGoodAt() {
                return goodAt;
            }
        }
    }

    /**
     * Referee keeps its price as a String, while QualifyingInfo keeps referee_price as a float;
     * they are separate fields and nothing here keeps them in step.
     */
    public static class Referee implements Serializable {
        private String name;
        private String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class Location implements Serializable {
        private String venue_name;
        private String address;

        public String getVenue_name() {
            return venue_name;
        }

        public String getAddress() {
            return address;
        }
    }
}

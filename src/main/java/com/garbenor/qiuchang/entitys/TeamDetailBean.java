/*
 * Bundles everything about one team into a single Serializable object: the team with its members,
 * its images, one notice, one activity and an attention flag. Every nested class also implements
 * Serializable, because serializing the outer bean writes each reachable nested object and fails
 * with NotSerializableException on any object that is not serializable. Outside code reads through
 * getters only, except for BallTeam, whose id, uid, name and logo can be set so that a fresh team
 * can be filled in.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;
import java.util.List;

public class TeamDetailBean implements Serializable {
    private BallTeam ball_team;
    /**
     * Java serialization also writes this list object itself, so its runtime List class must be
     * serializable, as well as its elements.
     */
    private List<BallTeamImg> ball_team_img;
    /**
     * A single notice and a single activity, not lists; either may be null.
     */
    private BallTeamNotice ball_team_notice;
    private BallTeamActivity ball_team_activity;
    /**
     * A String, not a boolean; callers must interpret its text.
     */
    private String is_attention;

    public BallTeam getBall_team() {
        return ball_team;
    }

    public List<BallTeamImg> getBall_team_img() {
        return ball_team_img;
    }

    public BallTeamNotice getBall_team_notice() {
        return ball_team_notice;
    }

    public BallTeamActivity getBall_team_activity() {
        return ball_team_activity;
    }

    public String getIs_attention() {
        return is_attention;
    }

    /**
     * Returns a new empty BallTeam on every call and never touches ball_team, so filling the
     * result through its setters leaves this bean unchanged.
     */
    public BallTeam getNewBall_team() {
        return new BallTeam();
    }

    /**
     * Only ball_team_id, uid, name and logo have setters, and every other field is read-only. A
     * team built through getNewBall_team therefore carries just those four values and nulls
     * everywhere else.
     */
    public static class BallTeam implements Serializable {
        private String ball_team_id;
        private String uid;
        private String name;
        private String short_name;
        private String logo;
        private String type;
        private String intro;
        private String create_time;
        /**
         * The region is held twice, as ids and as names; nothing here keeps the two in step.
         */
        private String province_id;
        private String city_id;
        private String county_id;
        private String province;
        private String city;
        private String county;
        /**
         * The averages, score, hot point, ranking and win rate are Strings, so numeric use needs
         * parsing and may meet null.
         */
        private String avg_age;
        private String avg_height;
        private String avg_weight;
        private String san_score;
        private String hot_point;
        private String ranking;
        private String win_rate;
        private String is_verify;
        /**
         * Unlike the other team beans, members here are typed, so each entry exposes uid, type,
         * avatar, nickname, club number and position without a cast.
         */
        private List<Member> members;

        public String getBall_team_id() {
            return ball_team_id;
        }

        public void setBall_team_id(String ball_team_id) {
            this.ball_team_id = ball_team_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShort_name() {
            return short_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getType() {
            return type;
        }

        public String getIntro() {
            return intro;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCounty_id() {
            return county_id;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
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

        public String getIs_verify() {
            return is_verify;
        }

        public List<Member> getMembers() {
            return members;
        }

        /**
         * Serializable as well, because the members list is written along with the team.
         */
        public static class Member implements Serializable {
            private String uid;
            private String type;
            private String avatar;
            private String nickname;
            private String clubnumber;
            private String position;

            public String getUid() {
                return uid;
            }

            public String getType() {
                return type;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getClubnumber() {
                return clubnumber;
            }

            public String getPosition() {
                return position;
            }
        }
    }

    /**
     * Holds a single url string for each image.
     */
    public static class BallTeamImg implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same fields as TeamNoticeBean, minus its comment list.
     */
    public static class BallTeamNotice implements Serializable {
        private String id;
        private String user_id;
        private String avatar;
        private String nickname;
        private String create_time;
        private String content;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Each field has a getter; unlike TeamActivityBean there is no status field.
     */
    public static class BallTeamActivity implements Serializable {
        private String id;
        private String ball_team_id;
        private String name;
        private String type;
        private String activity_time;
        private String addr;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getActivity_time() {
            return activity_time;
        }

        public String getAddr() {
            return addr;
        }

        public String getId() {
            return id;
        }

        public String getBall_team_id() {
            return ball_team_id;
        }
    }
}

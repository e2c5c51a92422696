/*
 * Read-only player profile with id, avatar, nickname, sex, age, height and weight strings, plus a
 * nested TeamInfo giving type, club number and position. TeamInfo is a separate object, so
 * getTeamInfo() can return null when not filled and must be checked before its fields are read.
 */
package com.garbenor.qiuchang.entitys;

public class PlayerAttentionBean {
    private String user_id;
    private String avatar;
    private String nickname;
    private String sex;
    private String age;
    private String height;
    private String weight;
    private TeamInfo teamInfo;

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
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

    public TeamInfo getTeamInfo() {
        return teamInfo;
    }

    public static class TeamInfo {
        private String type;
        private String clubnumber;
        private String position;

        public String getType() {
            return type;
        }

        public String getClubnumber() {
            return clubnumber;
        }

        public String getPosition() {
            return position;
        }
    }
}

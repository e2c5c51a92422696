/*
 * Represents one message: an id, its content, an Ext block of related ids and a type, and a local
 * read flag. Only ifHasRead has a setter, so it is the one value callers can change after the
 * object is built; it starts false until set.
 */
package com.garbenor.qiuchang.entitys;

public class NewsBean {
    private String _id;
    private String content;
    private Ext ext;
    private boolean ifHasRead;

    public String get_id() {
        return _id;
    }

    public String getContent() {
        return content;
    }

    public Ext getExt() {
        return ext;
    }

    public boolean isIfHasRead() {
        return ifHasRead;
    }

    public void setIfHasRead(boolean ifHasRead) {
        this.ifHasRead = ifHasRead;
    }

    /**
     * Holds the ids of related objects (court, qualifying, activity, ball team, user and
     * competition) plus a team name and a type string; any id not filled is null, so check it
     * before using it for a lookup.
     */
    public static class Ext {
        private String court_id;
        private String qualifying_id;
        private String activity_id;
        private String ball_team_id;
        private String ball_team_name;
        private String user_id;
        private String competition_id;
        private String type;

        public String getCourt_id() {
            return court_id;
        }

        public String getQualifying_id() {
            return qualifying_id;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getBall_team_id() {
            return ball_team_id;
        }

        public String getBall_team_name() {
            return ball_team_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getCompetition_id() {
            return competition_id;
        }

        public String getType() {
            return type;
        }
    }
}

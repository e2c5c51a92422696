/*
 * Holds the details of one activity as read-only strings plus a list of nested Member records. The
 * outer class and Member both implement Serializable, so the whole object, member list included,
 * can go through Java serialization together. There are no setters or constructors, so values
 * arrive only through reflection or deserialization, and any field never filled stays null.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before the change will then fail to
 * load.
 */
public class ActivityDetailsBean implements Serializable {
    private String id;
    private String user_id;
    private String name;
    private String type;
    private String ensure_money;
    private String activity_time;
    private String plan_person_num;
    private String intro;
    private String addr;
    private String status;
    private String ball_team_name;
    /**
     * Null when never filled, so callers that iterate must check first; a null list and an empty
     * list are different cases.
     */
    private List<Member> members;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getEnsure_money() {
        return ensure_money;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public String getPlan_person_num() {
        return plan_person_num;
    }

    public String getIntro() {
        return intro;
    }

    public String getAddr() {
        return addr;
    }

    public String getStatus() {
        return status;
    }

    public String getBall_team_name() {
        return ball_team_name;
    }

    public List<Member> getMembers() {
        return members;
    }

    /**
     * Must stay Serializable, or serializing an outer object whose list holds Member instances
     * throws NotSerializableException.
     */
    public static class Member implements Serializable {
        private String user_id;
        private String avatar;
        private String nickname;
        private String type;
        private String birthday;
        private String height;
        private String weight;
        private String clubnumber;
        private String position;

        public String getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getType() {
            return type;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getClubnumber() {
            return clubnumber;
        }

        public String getPosition() {
            return position;
        }
    }
}

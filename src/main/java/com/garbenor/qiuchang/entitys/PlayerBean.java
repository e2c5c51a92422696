/*
 * Read-only record of one player's profile and team details, every value kept as a String. With no
 * setters or constructor, each field stays null until something writes it directly.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

/**
 * Implements Serializable so whole instances can travel in an Android Intent or Bundle; every
 * field is a String, so nothing else needs to be serializable.
 */
public class PlayerBean implements Serializable {
    private String id;
    private String uid;
    private String avatar;
    private String nickname;
    private String type;
    private String age;
    private String height;
    private String weight;
    private String clubnumber;
    private String position;
    private String phone;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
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

    public String getAge() {
        return age;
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

    public String getPhone() {
        return phone;
    }
}

/*
 * Read-only player profile with user id, avatar, nickname, birthday, height and weight, all
 * strings that stay null when not filled; birthday is raw text, not a parsed date.
 */
package com.garbenor.qiuchang.entitys;

public class InvitePlayerBean {
    private String user_id;
    private String avatar;
    private String nickname;
    private String birthday;
    private String height;
    private String weight;

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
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
}

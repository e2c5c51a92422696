/*
 * Mutable pair linking a user id to a news id; both can be set and read and stay null until set.
 */
package com.garbenor.qiuchang.entitys;

public class NewsReadStatusBean {
    private String user_id;
    private String news_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }
}

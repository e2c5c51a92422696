/*
 * Read-only entry with title, URL, image and a create_time kept as raw text, so callers parse the
 * time themselves.
 */
package com.garbenor.qiuchang.entitys;

public class MatchsForNewsBean {
    private String title;
    private String url;
    private String img;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getCreate_time() {
        return create_time;
    }
}

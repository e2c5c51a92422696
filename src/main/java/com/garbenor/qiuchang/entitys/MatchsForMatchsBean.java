/*
 * Read-only entry with title, URL, image and a start_time kept as raw text, so callers parse the
 * time themselves.
 */
package com.garbenor.qiuchang.entitys;

public class MatchsForMatchsBean {
    private String title;
    private String url;
    private String img;
    private String start_time;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getStart_time() {
        return start_time;
    }
}

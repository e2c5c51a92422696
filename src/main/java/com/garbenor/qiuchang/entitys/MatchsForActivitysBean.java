/*
 * Read-only title and URL pair, each null when never filled.
 */
package com.garbenor.qiuchang.entitys;

public class MatchsForActivitysBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Describes one banner with image path, URL, HTML and a show_type int, which reads 0 when never
 * filled while the strings stay null.
 */
package com.garbenor.qiuchang.entitys;

public class BookingFieldBannerBean {
    private String imagepath;
    private String url;
    private String html;
    private int show_type;

    public String getImagepath() {
        return imagepath;
    }

    public String getUrl() {
        return url;
    }

    public String getHtml() {
        return html;
    }

    public int getShow_type() {
        return show_type;
    }
}

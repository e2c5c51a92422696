/*
 * One album image: the id is read-only, while url also has a setter so a caller can replace it.
 */
package com.garbenor.qiuchang.entitys;

public class TeamAlbumBean {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

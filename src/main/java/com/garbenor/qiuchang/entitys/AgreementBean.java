/*
 * Read-only title and body text pair; both stay null when never filled.
 */
package com.garbenor.qiuchang.entitys;

public class AgreementBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Holds one content string, read-only and null until written.
 */
package com.garbenor.qiuchang.entitys;

public class VersionBean {
    private String content;

    public String getContent() {
        return content;
    }
}

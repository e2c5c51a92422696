/*
 * Pairs a local image File with an image URL string; both change through setters and start as null
 * until set.
 */
package com.garbenor.qiuchang.entitys;

import java.io.File;

public class AddImgBean {
    private File file;
    private String img_url;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}

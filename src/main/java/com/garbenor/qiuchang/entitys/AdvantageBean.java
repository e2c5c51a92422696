/*
 * Holds one described item with an id; the id can be set but not read back, and toString returns
 * just the description, or null if unset.
 */
package com.garbenor.qiuchang.entitys;

public class AdvantageBean {
    private String id;
    private String describe;

    public void setId(String id) {
        this.id = id;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public String toString() {
        return describe;
    }
}

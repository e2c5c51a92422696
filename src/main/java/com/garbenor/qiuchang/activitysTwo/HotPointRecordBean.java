/*
 * One hot point change record: its creation time and remark as strings and the amount as a float,
 * filled by Gson.
 */
package com.garbenor.qiuchang.activitysTwo;

public class HotPointRecordBean {
    private String create_time;
    private String remark;
    private float hot_point;

    public String getCreate_time() {
        return create_time;
    }

    public String getRemark() {
        return remark;
    }

    public float getHot_point() {
        return hot_point;
    }
}

/*
 * Read-only record of one team activity: its team id, name, time, type, address and status. All
 * are Strings with no setters.
 */
package com.garbenor.qiuchang.entitys;

public class TeamActivityBean {
    private String id;
    private String ball_team_id;
    private String name;
    /**
     * The time stays a String; no date parsing happens here.
     */
    private String activity_time;
    private String type;
    private String addr;
    private String status;

    public String getId() {
        return id;
    }

    public String getBall_team_id() {
        return ball_team_id;
    }

    public String getName() {
        return name;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public String getType() {
        return type;
    }

    public String getAddr() {
        return addr;
    }

    public String getStatus() {
        return status;
    }
}

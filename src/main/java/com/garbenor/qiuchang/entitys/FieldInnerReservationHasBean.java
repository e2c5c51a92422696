/*
 * Describes a booking already made for a court. It holds the order id, the fee, the court id, the
 * start and end times, and the creation timestamp, all stored as strings with a getter and setter
 * for each field. It is Serializable, so a booked entry can be passed between screens as one
 * object.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

//球场模块实体类，已预订的球场
public class FieldInnerReservationHasBean implements Serializable {

    /**
     * Timestamps, fee and ids are strings with no conversion or checks, so callers must parse them
     * and deal with null.
     */
    private String create_time;//已预订的时间戳
    private String fee;//已预订的费用

    private String qualifying_id;//订单id

    private String court_id;//已预订的球场id

    /**
     * Nothing here checks that start_time comes before end_time. Both are stored as given.
     */
    private String start_time;//起始时间

    private String end_time;//结束时间

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getQualifying_id() {
        return qualifying_id;
    }

    public void setQualifying_id(String qualifying_id) {
        this.qualifying_id = qualifying_id;
    }

    public String getCourt_id() {
        return court_id;
    }

    public void setCourt_id(String court_id) {
        this.court_id = court_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}

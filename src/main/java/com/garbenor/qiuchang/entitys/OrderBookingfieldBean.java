/*
 * Carries the values of one booking request as Strings, plus a list of start/end time pairs, with
 * no logic beyond get and set. Callers fill it through setters and read it back through getters.
 * Because it is Serializable, the whole object, including the nested time pairs, can be written to
 * an object stream.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;
import java.util.List;

public class OrderBookingfieldBean implements Serializable {
    /**
     * Every field, prices included, is a String that starts as null. Unlike DataBean's float
     * prices, an unset price here reads as null, not 0.
     */
    private String court_id;
    private String team_name;
    private String phone;
    private String game_type;
    private String referee_id;
    private String cameraman_id;
    private String fee;
    private String san_money;
    private String color;
    private String pay_type;
    private String describe;
    private String referee_price;
    private String court_price;
    /**
     * Stored by reference; the getter and setter neither copy the list nor check it for null or
     * emptiness.
     */
    private List<TimeZone> time_zones;

    public String getCourt_price() {
        return court_price;
    }

    public void setCourt_price(String court_price) {
        this.court_price = court_price;
    }

    public String getCourt_id() {
        return court_id;
    }

    public void setCourt_id(String court_id) {
        this.court_id = court_id;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getReferee_id() {
        return referee_id;
    }

    public void setReferee_id(String referee_id) {
        this.referee_id = referee_id;
    }

    public String getCameraman_id() {
        return cameraman_id;
    }

    public void setCameraman_id(String cameraman_id) {
        this.cameraman_id = cameraman_id;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getSan_money() {
        return san_money;
    }

    public void setSan_money(String san_money) {
        this.san_money = san_money;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }


    public String getReferee_price() {
        return referee_price;
    }

    public void setReferee_price(String referee_price) {
        this.referee_price = referee_price;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public List<TimeZone> getTime_zones() {
        return time_zones;
    }

    public void setTime_zones(List<TimeZone> time_zones) {
        this.time_zones = time_zones;
    }

    /**
     * Inside this class, TimeZone means this nested type, not java.util.TimeZone. As a non-static
     * inner class it keeps a hidden reference to its OrderBookingfieldBean, so outside code must
     * create it with bean.new TimeZone(), and serializing one time pair also writes out that
     * enclosing bean.
     */
    public class TimeZone implements Serializable{
        /**
         * Start and end are plain strings; nothing checks their format or that start comes before
         * end.
         */
        private String start_time;
        private String end_time;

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
}

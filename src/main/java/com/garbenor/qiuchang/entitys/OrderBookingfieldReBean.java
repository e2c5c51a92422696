/*
 * Holds the same booking values as OrderBookingfieldBean, adds old_order_id and has no court_price
 * field, again as Strings with get and set only. Its TimeZone is a distinct nested type from
 * OrderBookingfieldBean.TimeZone. A list of the other bean's time pairs therefore cannot be passed
 * to setTime_zones here, and the pairs must be copied field by field.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;
import java.util.List;

public class OrderBookingfieldReBean implements Serializable {
    /**
     * Refers to an earlier order by its id as text. This class does not check that the id is set
     * or non-empty.
     */
    private String old_order_id;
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
        /**
         * referee_price is the only price field here; court_price in OrderBookingfieldBean has no
         * counterpart in this bean.
         */
        private String referee_price;
        /**
         * Stored by reference, so null stays null and later changes to the caller's list show up
         * here.
         */
        private List<TimeZone> time_zones;

    public String getOld_order_id() {
        return old_order_id;
    }

    public void setOld_order_id(String old_order_id) {
        this.old_order_id = old_order_id;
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


        /**
         * Returns the stored list itself, so changes made through it alter this bean.
         */
        public List<TimeZone> getTime_zones() {
            return time_zones;
        }

        public void setTime_zones(List<TimeZone> time_zones) {
            this.time_zones = time_zones;
        }

        /**
         * The same shadowing and inner-class rules apply as in OrderBookingfieldBean. TimeZone
         * here is this nested type, it is created through bean.new TimeZone(), and it is
         * serialized together with its enclosing bean.
         */
        public class TimeZone implements Serializable{
            /**
             * There is no format or ordering check between start_time and end_time.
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

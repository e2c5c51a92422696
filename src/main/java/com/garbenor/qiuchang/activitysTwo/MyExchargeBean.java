/*
 * Exchange order record read by Gson: order number, creation time, integer status, tracking number
 * and the nested commodity it was for.
 */
package com.garbenor.qiuchang.activitysTwo;

public class MyExchargeBean {
    private String order_no;
    private String create_time;
    /**
     * Stays 0 when the JSON has no status key, since Gson keeps the primitive default.
     */
    private int status;
    private String tracking_no;
    private Commodity commodity;

    public String getOrder_no() {
        return order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public String getTracking_no() {
        return tracking_no;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    /**
     * Nested commodity summary. The object is null when the order JSON has no commodity key.
     */
    public static class Commodity {
        private String id;
        private String banner;
        private String title;
        private String hot_point;
        private String reference_price;
        private String is_deliver;

        public String getId() {
            return id;
        }

        public String getBanner() {
            return banner;
        }

        public String getTitle() {
            return title;
        }

        public String getHot_point() {
            return hot_point;
        }

        public String getReference_price() {
            return reference_price;
        }

        public String getIs_deliver() {
            return is_deliver;
        }
    }
}

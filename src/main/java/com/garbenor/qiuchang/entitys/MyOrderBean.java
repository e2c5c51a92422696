/*
 * Describes one order: its id, type, status, price, san_money amount, creation time, refund and
 * pay types, plus order details held in three forms. order_data is a plain string, order_data_List
 * a single OrderDataList with an image and a description, and node_data a list of NodeData
 * entries. There are no setters, so values arrive only through reflection or deserialization, and
 * anything unfilled stays null.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class MyOrderBean {
    private String order_id;
    private String type;
    private String status;
    private String price;
    private String san_money;
    private String create_time;
    private String refund_type;
    private String pay_type;
    /**
     * order_data and order_data_List are independent fields; reading one never fills or changes
     * the other.
     */
    private String order_data;
    private OrderDataList order_data_List;
    /**
     * Null when never filled; callers must tell a null list apart from an empty one before
     * iterating.
     */
    private List<NodeData> node_data;

    public String getOrder_id() {
        return order_id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    public String getSan_money() {
        return san_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRefund_type() {
        return refund_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getOrder_data() {
        return order_data;
    }

    public OrderDataList getOrder_data_List() {
        return order_data_List;
    }

    public List<NodeData> getNode_data() {
        return node_data;
    }

    public static class OrderDataList {
        private String img;
        private String describe;

        public String getImg() {
            return img;
        }

        public String getDescribe() {
            return describe;
        }
    }

    /**
     * Every NodeData value is a string, including the three times and pay_num, so callers parse
     * them before any arithmetic or date handling; unfilled ones are null.
     */
    public static class NodeData {
        private String venue_img;
        private String venue_name;
        private String court_name;
        private String create_time;
        private String start_time;
        private String end_time;
        private String pay_num;
        private String competition_img;
        private String competition_title;

        public String getVenue_img() {
            return venue_img;
        }

        public String getVenue_name() {
            return venue_name;
        }

        public String getCourt_name() {
            return court_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getPay_num() {
            return pay_num;
        }

        public String getCompetition_img() {
            return competition_img;
        }

        public String getCompetition_title() {
            return competition_title;
        }
    }
}

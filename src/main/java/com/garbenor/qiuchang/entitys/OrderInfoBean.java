/*
 * Wraps a list of Order entries, each holding only a start_time string; the list is null when not
 * filled.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class OrderInfoBean {
    private List<Order> order;

    public List<Order> getOrder() {
        return order;
    }

    public static class Order {
        private String start_time;

        public String getStart_time() {
            return start_time;
        }
    }
}

/*
 * Read-only id, name and price entry; price is a string, so any arithmetic needs parsing first.
 */
package com.garbenor.qiuchang.entitys;

public class BookingJudgeBean {
    private String id;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}

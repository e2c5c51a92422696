/*
 * Describes one bookable time slot of a court. It holds the slot's times, its normal and
 * discounted prices, and open and booked markers, all as strings. It also has three boolean flags
 * for selection, whether the slot is past, and whether it is in a discount period. The flags are
 * not derived from the string fields: they stay false until a caller sets them. The two
 * discount-time getters fill in a large value when their field is null and store it back into the
 * bean.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

//预约场地的实体类
public class BookingFieldBean implements Serializable {
    private String once_id;
    private String court_id;
    private String start_time;
    private String book_type_id;
    private String end_time;
    private String price;
    private String is_open;//是否开放

    private String discount_start_time;
    private String discount_end_time;
    private String discount_price;

    private String is_book;//是否已订场地

    private String book_type;//预订类型

    /**
     * These flags are separate from the string fields, and nothing here keeps them in step.
     * setDiscount(true), for example, does not require discount_price to be set.
     */
    private boolean isSelected;//是否选中
    private boolean isOverTime;//是否超过当前时间
    private boolean isDiscount;//是否是钜惠时段

    /**
     * The accessor names follow boolean bean style, so the property is called "discount" even
     * though the field is named isDiscount.
     */
    public boolean isDiscount() {
        return isDiscount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public boolean isOverTime() {
        return isOverTime;
    }

    public void setOverTime(boolean overTime) {
        isOverTime = overTime;
    }

    public String getBook_type_id() {
        return book_type_id;
    }

    public void setBook_type_id(String book_type_id) {
        this.book_type_id = book_type_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getOnce_id() {
        return once_id;
    }

    public void setOnce_id(String once_id) {
        this.once_id = once_id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    //未设置时使用一个极大的时间值
    public String getDiscount_start_time() {
        // Only null is replaced. An empty string is returned as it is. Because the default is
        // written into the field, a later setter call is needed to bring back null.
        if (this.discount_start_time == null) {
            this.discount_start_time = "9999999999";
        }
        return discount_start_time;
    }

    public void setDiscount_start_time(String discount_start_time) {
        this.discount_start_time = discount_start_time;
    }

    public String getDiscount_end_time() {
        // When neither discount time was set, this and getDiscount_start_time return the same
        // string, so start equals end.
        if (this.discount_end_time == null) {
            this.discount_end_time = "9999999999";
        }
        return discount_end_time;
    }

    public void setDiscount_end_time(String discount_end_time) {
        this.discount_end_time = discount_end_time;
    }

    /**
     * Gets no default, unlike the discount times, so it can still be null after both time getters
     * have filled in their values.
     */
    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    /**
     * Kept as the raw string, separate from the boolean flags above. Setting it does not change
     * isSelected or isOverTime.
     */
    public String getIs_book() {
        return is_book;
    }

    public void setIs_book(String is_book) {
        this.is_book = is_book;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }
}

/*
 * Holds the values sent when accepting a challenge, kept as plain strings with a getter and setter
 * for each field. It implements Serializable, so an instance can be passed whole between screens
 * or stored.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

//接受挑战的实体类
public class AcceptBattleReBean implements Serializable {
    /**
     * Every field is a String, including amounts such as fee and san_money. This class does no
     * parsing or checking, so null or non-numeric text passes straight through.
     */
    private String old_order_id;
    private String qualifying_id;
    private String fee;
    private String pay_type;
    private String san_money;
    private String clothes_color;

    public String getOld_order_id() {
        return old_order_id;
    }

    public void setOld_order_id(String old_order_id) {
        this.old_order_id = old_order_id;
    }

    public String getQualifying_id() {
        return qualifying_id;
    }

    public void setQualifying_id(String qualifying_id) {
        this.qualifying_id = qualifying_id;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getSan_money() {
        return san_money;
    }

    public void setSan_money(String san_money) {
        this.san_money = san_money;
    }

    public String getClothes_color() {
        return clothes_color;
    }

    public void setClothes_color(String clothes_color) {
        this.clothes_color = clothes_color;
    }
}

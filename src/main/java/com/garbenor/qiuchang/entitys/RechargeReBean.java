/*
 * Recharge values where only old_order_id can be set; money and pay_type have no accessors.
 */
package com.garbenor.qiuchang.entitys;

public class RechargeReBean {
    private String money;
    private String pay_type;
    private String old_order_id;

    public void setOld_order_id(String old_order_id) {
        this.old_order_id = old_order_id;
    }
}

/*
 * Carries order payment values: pay type, fee, san_money amount and competition id, all as
 * strings, so callers parse any numbers themselves.
 */
package com.garbenor.qiuchang.entitys;

public class BallRaceOrderBean {
    private String pay_type;
    private String fee;
    private String san_money;
    private String competition_id;

    public String getPay_type() {
        return pay_type;
    }

    public String getFee() {
        return fee;
    }

    public String getSan_money() {
        return san_money;
    }

    public String getCompetition_id() {
        return competition_id;
    }
}

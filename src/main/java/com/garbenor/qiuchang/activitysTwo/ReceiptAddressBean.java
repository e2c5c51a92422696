/*
 * Mutable delivery address holding consignee, phone, province and street address. It is
 * Serializable so it can be passed whole in an Intent or Bundle extra.
 */
package com.garbenor.qiuchang.activitysTwo;

import java.io.Serializable;

public class ReceiptAddressBean implements Serializable {
    private String consignee;
    /**
     * The phone number is stored as text, so leading zeros or a plus sign are kept.
     */
    private String mobile;
    private String province;
    private String address;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

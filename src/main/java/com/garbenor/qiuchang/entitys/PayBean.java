/*
 * Holds payment request values: request_str plus the partnerid, prepayid, noncestr, timestamp,
 * package and sign fields, all as read-only strings.
 */
package com.garbenor.qiuchang.entitys;

import com.google.gson.annotations.SerializedName;

public class PayBean {
    private String request_str;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword, so the field is named _package, and Gson's SerializedName maps it
     * to the JSON key "package" in both directions.
     */
    @SerializedName("package")
    private String _package;
    private String sign;

    public String getRequest_str() {
        return request_str;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String get_package() {
        return _package;
    }

    public String getSign() {
        return sign;
    }
}

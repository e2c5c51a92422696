/*
 * One wallet entry: time, remark, type and money, all read-only Strings, so money needs parsing
 * before any sum.
 */
package com.garbenor.qiuchang.entitys;

public class WalletRecordBean {
    private String create_time;
    private String remark;
    private String type;
    private String money;

    public String getCreate_time() {
        return create_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}

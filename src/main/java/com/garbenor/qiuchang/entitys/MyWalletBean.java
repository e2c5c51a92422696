/*
 * Holds a san_money balance string and a nested Vip with a level string; both implement
 * Serializable, so the wallet serializes together with its Vip.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

public class MyWalletBean implements Serializable {
    private String san_money;
    private Vip vip;

    public String getSan_money() {
        return san_money;
    }

    public Vip getVip() {
        return vip;
    }

    public static class Vip implements Serializable {
        private String level;

        public String getLevel() {
            return level;
        }
    }
}

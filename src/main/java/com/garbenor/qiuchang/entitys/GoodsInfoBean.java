/*
 * Mirrors a response with a code string and a DataBean whose detail0 list holds goods entries.
 * Each entry has a title, an image, a description, three separate price strings and a store value.
 * Reaching an entry takes getData().getDetail0().get(i), and each step can be null when not
 * filled, so callers check along the way.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class GoodsInfoBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Detail0Bean> detail0;

        public List<Detail0Bean> getDetail0() {
            return detail0;
        }

        public static class Detail0Bean {
            private String title;
            private String img;
            private String description;
            private String pri_price;
            /**
             * The three price variants sit side by side as strings; nothing here converts or
             * compares them.
             */
            private String san_price;
            private String refe_price;
            private String store;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getDescription() {
                return description;
            }

            public String getPri_price() {
                return pri_price;
            }

            public String getSan_price() {
                return san_price;
            }

            public String getRefe_price() {
                return refe_price;
            }

            public String getStore() {
                return store;
            }
        }
    }
}

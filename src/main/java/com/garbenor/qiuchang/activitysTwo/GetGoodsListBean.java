/*
 * Gson target for a goods list response: a code string and a list of items. Each item carries an
 * id, title, image, three price strings and stock, exposed read-only through getters.
 */
package com.garbenor.qiuchang.activitysTwo;

import java.util.List;

public class GetGoodsListBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Field names match the JSON keys that Gson reads, so renaming one stops that field being
     * filled.
     */
    public static class DataBean {
        private int goods_id;
        private String title;
        private String img;
        private String refe_price;
        private String san_price;
        private String pri_price;
        private String store;

        public int getGoods_id() {
            return goods_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getRefe_price() {
            return refe_price;
        }

        public String getSan_price() {
            return san_price;
        }

        public String getPri_price() {
            return pri_price;
        }

        public String getStore() {
            return store;
        }
    }
}

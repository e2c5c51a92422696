/*
 * Wraps a list of DataBean rows, each describing one user by numeric uid with avatar, remark and
 * profile values such as age, height, weight, club number and position. All getters are read-only,
 * and the list is null if never filled.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class CommentsListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * uid and is_comment are ints, so an absent value reads as 0 rather than null, while the
         * String fields below stay null.
         */
        private int uid;
        private int is_comment;
        private String avatar;
        private String remark;
        private String type;
        private String age;
        private String height;
        private String weight;
        private String clubnumber;
        private String position;

        public int getUid() {
            return uid;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRemark() {
            return remark;
        }

        public String getType() {
            return type;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getClubnumber() {
            return clubnumber;
        }

        public String getPosition() {
            return position;
        }
    }
}

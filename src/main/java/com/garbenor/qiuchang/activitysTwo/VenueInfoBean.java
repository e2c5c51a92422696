/*
 * Venue detail response as Gson fills it: the venue record, its membership discounts, an
 * appraisal, an attention flag and three match counts. Flags such as is_attention and the venue's
 * is_park-style fields stay strings, so callers compare the text the server sends rather than
 * booleans.
 */
package com.garbenor.qiuchang.activitysTwo;

import java.util.List;

public class VenueInfoBean {
    private Venue venue;
    private List<VenueVip> venue_vip;
    private Appraise appraise;
    private String is_attention;
    /**
     * The three match counts are ints that default to 0 when missing from the JSON.
     */
    private int total_match;
    private int friendly_match;
    private int qualifying_match;

    public Venue getVenue() {
        return venue;
    }

    public List<VenueVip> getVenue_vip() {
        return venue_vip;
    }

    public Appraise getAppraise() {
        return appraise;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public int getTotal_match() {
        return total_match;
    }

    public int getFriendly_match() {
        return friendly_match;
    }

    public int getQualifying_match() {
        return qualifying_match;
    }

    /**
     * Nested venue record whose fields are all strings, including the id and the yes/no style
     * flags.
     */
    public static class Venue {
        private String venue_id;
        private String name;
        private String address;
        private String bus_line;
        private String phone;
        /**
         * Coordinates arrive as strings, so callers must parse them before using them as numbers.
         */
        private String lat;
        private String lng;
        private String image_thumb;
        private String intro;
        private String is_park;
        private String is_rest;
        private String is_referee;
        private String is_camera;
        private String is_sanlian;

        public String getVenue_id() {
            return venue_id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getBus_line() {
            return bus_line;
        }

        public String getPhone() {
            return phone;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getImage_thumb() {
            return image_thumb;
        }

        public String getIntro() {
            return intro;
        }

        public String getIs_park() {
            return is_park;
        }

        public String getIs_rest() {
            return is_rest;
        }

        public String getIs_referee() {
            return is_referee;
        }

        public String getIs_camera() {
            return is_camera;
        }

        public String getIs_sanlian() {
            return is_sanlian;
        }
    }

    /**
     * One membership level with its discount as a float; venue_vip is a list, so a venue can carry
     * several levels.
     */
    public static class VenueVip {
        private int vip_id;
        private float discount;

        public int getVip_id() {
            return vip_id;
        }

        public float getDiscount() {
            return discount;
        }
    }

    /**
     * Appraisal with an id and a grade, both kept as text.
     */
    public static class Appraise {
        private String id;
        private String grade;

        public String getId() {
            return id;
        }

        public String getGrade() {
            return grade;
        }
    }
}

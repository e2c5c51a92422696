/*
 * Wraps a single Venue record under a venue field. The venue carries its id, name, address,
 * thumbnail, distance and appraise values, plus five is_ flags for discount, parking, rest,
 * referee and camera.
 */
package com.garbenor.qiuchang.entitys;

public class FollowFieldBean {
    private Venue venue;

    public Venue getVenue() {
        return venue;
    }

    public static class Venue {
        private String venue_id;
        private String name;
        private String address;
        private String image_thumb;
        private String distance;
        private String appraise;
        /**
         * Each flag here is a String rather than a boolean, so checks must compare text, and a
         * missing flag reads as null rather than false.
         */
        private String is_discount;
        private String is_park;
        private String is_rest;
        private String is_referee;
        private String is_camera;

        public String getVenue_id() {
            return venue_id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getImage_thumb() {
            return image_thumb;
        }

        public String getDistance() {
            return distance;
        }

        public String getAppraise() {
            return appraise;
        }

        public String getIs_discount() {
            return is_discount;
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
    }
}

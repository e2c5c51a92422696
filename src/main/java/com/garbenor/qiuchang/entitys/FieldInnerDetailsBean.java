/*
 * Combines a Court, which holds a name and a thumbnail, with a Venue, which holds the venue id and
 * two is_ flags for referee and camera. The flags are strings, not booleans, so callers compare
 * their text, and both nested objects are null when never filled.
 */
package com.garbenor.qiuchang.entitys;

public class FieldInnerDetailsBean {
    private Court court;
    private Venue venue;

    public Court getCourt() {
        return court;
    }

    public Venue getVenue() {
        return venue;
    }

    public static class Court {
        private String name;
        private String image_thumb;

        public String getName() {
            return name;
        }

        public String getImage_thumb() {
            return image_thumb;
        }
    }

    public static class Venue {
        private String venue_id;
        private String is_referee;
        private String is_camera;

        public String getVenue_id() {
            return venue_id;
        }

        public String getIs_referee() {
            return is_referee;
        }

        public String getIs_camera() {
            return is_camera;
        }
    }
}

/*
 * Summarizes one court within a venue, keyed by court_id and venue_id, with name, address,
 * distance, thumbnail and discount tag as strings. It implements Serializable, so an instance can
 * go through Java serialization; distance is text, so sorting or comparing by it needs parsing
 * first.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

public class FieldInnerBean implements Serializable {
    private String court_id;
    private String venue_id;
    private String name;
    private String address;
    private String distance;
    private String image_thumb;
    private String discount_tag;

    public String getCourt_id() {
        return court_id;
    }

    public String getVenue_id() {
        return venue_id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public String getDiscount_tag() {
        return discount_tag;
    }
}

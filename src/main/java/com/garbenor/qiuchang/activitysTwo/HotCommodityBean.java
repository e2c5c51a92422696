/*
 * Read-only holder for one commodity's details, filled by Gson from JSON keys that match its field
 * names. Prices, counts and flags arrive as strings, and imgs as a list of image strings.
 */
package com.garbenor.qiuchang.activitysTwo;

import java.util.List;

public class HotCommodityBean {
    private String title;
    private String hot_point;
    private String reference_price;
    private String number;
    private String description;
    /**
     * Null when the JSON has no imgs key.
     */
    private List<String> imgs;
    private String banner;
    private String is_deliver;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getHot_point() {
        return hot_point;
    }

    public String getReference_price() {
        return reference_price;
    }

    public String getNumber() {
        return number;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getBanner() {
        return banner;
    }

    public String getIs_deliver() {
        return is_deliver;
    }

    public String getType() {
        return type;
    }
}

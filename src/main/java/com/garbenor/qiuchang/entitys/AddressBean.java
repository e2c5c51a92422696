/*
 * Models a three-level region tree: a province holds its cities, and each city holds its counties,
 * with an id and a display name at every level. There are no setters or constructors, so values
 * arrive only through reflection or deserialization, and unfilled lists stay null.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class AddressBean {
    private String province_id;
    private String province;
    private List<City> cities;

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince() {
        return province;
    }

    public List<City> getCities() {
        return cities;
    }

    /**
     * Returns only the name, so anything that renders the object as text shows the province alone;
     * the result is null if province was never filled.
     */
    @Override
    public String toString() {
        return province;
    }

    public static class City {
        private String city_id;
        private String city;
        private List<County> counties;

        public String getCity_id() {
            return city_id;
        }

        public String getCity() {
            return city;
        }

        public List<County> getCounties() {
            return counties;
        }

        @Override
        public String toString() {
            return city;
        }
    }

    public static class County {
        private String county_id;
        private String county;

        public String getCounty_id() {
            return county_id;
        }

        public String getCounty() {
            return county;
        }

        @Override
        public String toString() {
            return county;
        }
    }
}

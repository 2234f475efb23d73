/*
 * Holds one result of a geocoding answer. The field names match the JSON keys, underscores
 * included, and there are getters only, so values come from deserialising that JSON.
 */
package com.obsato.plug.bean.map;

import java.util.List;

/**
 * A place of Google's geocoding API: its address, its parts (each with its types) and its point.
 */
public class GoogleGeoPo {
    private String formatted_address;
    private List<AddressComponentsBean> address_components;
    private GeometryBean geometry;

    public String getFormatted_address() { return formatted_address; }
    public List<AddressComponentsBean> getAddress_components() { return address_components; }
    public GeometryBean getGeometry() { return geometry; }

    /**
     * One part of the address: its full name and the type tags that say what kind of part it is.
     */
    public static class AddressComponentsBean {
        private String long_name;
        private List<String> types;

        public String getLong_name() { return long_name; }
        public List<String> getTypes() { return types; }
    }

    public static class GeometryBean {
        private LocationBean location;

        public LocationBean getLocation() { return location; }
    }

    /**
     * Latitude and longitude in degrees; a value that is never set stays 0.0.
     */
    public static class LocationBean {
        private double lat;
        private double lng;

        public double getLat() { return lat; }
        public double getLng() { return lng; }
    }
}

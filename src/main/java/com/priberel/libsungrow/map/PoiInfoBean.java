package com.priberel.libsungrow.map;

/**
 * A row of the place list of a search: the place's name and where it is.
 */
public class PoiInfoBean {
    final String title;
    final String address;

    public PoiInfoBean(String title, String address) {
        this.title = title;
        this.address = address;
    }
}

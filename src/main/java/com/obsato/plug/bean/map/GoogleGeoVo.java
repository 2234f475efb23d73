package com.obsato.plug.bean.map;

import java.util.ArrayList;

/**
 * The answer of Google's geocoding API: its places.
 */
public class GoogleGeoVo {
    private ArrayList<GoogleGeoPo> results;

    public ArrayList<GoogleGeoPo> getResults() { return results; }
}

package com.obsato.plug.bean.map;

import java.util.ArrayList;

/**
 * The answer of Google's place text search: its places.
 */
public class GooglePlaceSearchVo {
    private ArrayList<GooglePlaceSearchPo> results;

    public ArrayList<GooglePlaceSearchPo> getResults() { return results; }
}

package com.obsato.plug.bean.map;

import java.util.List;

/**
 * A place of Google's place text search: a geocoded place with its name and types.
 */
public class GooglePlaceSearchPo extends GoogleGeoPo {
    private String name;
    private List<String> types;

    public String getName() { return name; }
    public List<String> getTypes() { return types; }
}

package com.priberel.operationlib.activity.map;

/**
 * The place search's name for {@link com.priberel.operationlib.map.MapPositionBean}, the place the order map reads back.
 */
public class MapPositionBean extends com.priberel.operationlib.map.MapPositionBean {
}

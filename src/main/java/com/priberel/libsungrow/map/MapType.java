/*
 * Names which provider, Google or AMap, the hybrid map is currently showing.
 */
package com.priberel.libsungrow.map;

/**
 * 地图类型
 */
public enum MapType {
    Google,
    AMap
}

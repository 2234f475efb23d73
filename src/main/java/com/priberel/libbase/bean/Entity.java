package com.priberel.libbase.bean;

/**
 * The base of the newer generation's entities: the same base as {@link com.obsato.plug.bean.Entity}
 * (an id and a cache key).
 */
public abstract class Entity extends com.obsato.plug.bean.Entity {
}

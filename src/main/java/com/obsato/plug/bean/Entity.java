/*
 * Base for data beans. It holds an identifier and a cache key as protected strings, each with a
 * plain getter and setter and no checks.
 */
package com.obsato.plug.bean;

/**
 * 实体基类
 */
public abstract class Entity {
    protected String entityId;
    protected String cacheKey;

    /**
     * 获取唯一标识
     */
    public String getId() {
        return entityId;
    }

    public void setId(String id) {
        this.entityId = id;
    }

    /**
     * 获取缓存标识
     */
    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}

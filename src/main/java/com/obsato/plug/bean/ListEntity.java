/*
 * Serializable contract for beans that return a list of Entity items.
 */
package com.obsato.plug.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 数据列表实体基类
 */
public interface ListEntity<T extends Entity> extends Serializable {
    public List<T> getList();
}

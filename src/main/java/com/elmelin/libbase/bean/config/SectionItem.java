/*
 * Collects the items of one section element in document order as MenuCategory's parser appends
 * them to items; readPri is kept as the raw attribute text and is not checked here.
 */
package com.elmelin.libbase.bean.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of items in a menu, with the user level needed to see it.
 */
public class SectionItem {
    private String name;
    private String description;
    private String readPri;
    /**
     * Starts empty so the parser can append through getItems; setItems replaces that list.
     */
    private List<MenuItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReadPri() {
        return readPri;
    }

    public void setReadPri(String readPri) {
        this.readPri = readPri;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }
}

// Stand-in for the LiteOrm library (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm.db.model;

import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** How a class maps to a table: its name, key and columns. */
public class EntityTable {
    /** One stored field. */
    public static class Property {
        public final String column;
        public final Field field;

        public Property(String column, Field field) {
            this.column = column;
            this.field = field;
        }
    }

    public Class<?> claxx;
    public String name;
    public Property key;
    public AssignType keyAssign;
    public final List<Property> pmap = new ArrayList<>();

    /** The key column and the other columns. */
    public List<Property> allColumns() {
        List<Property> all = new ArrayList<>();
        if (key != null) {
            all.add(key);
        }
        all.addAll(pmap);
        return all;
    }
}

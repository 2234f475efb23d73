// Stand-in for the LiteOrm library (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm.db;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.model.EntityTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Reads (and keeps) the table mapping of classes from their annotations and fields. */
public final class TableManager {
    private static final Map<Class<?>, EntityTable> TABLES = new HashMap<>();

    private TableManager() {
    }

    public static EntityTable getTable(Class<?> claxx) {
        return getTable(claxx, true);
    }

    /** The mapping of a class; every stored class needs a key when needPK is true. */
    public static synchronized EntityTable getTable(Class<?> claxx, boolean needPK) {
        EntityTable table = TABLES.get(claxx);
        if (table != null) {
            return table;
        }
        table = new EntityTable();
        table.claxx = claxx;
        Table t = claxx.getAnnotation(Table.class);
        table.name = t != null ? t.value() : claxx.getName().replace('.', '_');
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                Column col = f.getAnnotation(Column.class);
                EntityTable.Property p = new EntityTable.Property(col != null ? col.value() : f.getName(), f);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && table.key == null) {
                    table.key = p;
                    table.keyAssign = pk.value();
                } else {
                    table.pmap.add(p);
                }
            }
        }
        if (needPK && table.key == null) {
            throw new RuntimeException("No primary key in " + claxx.getName());
        }
        TABLES.put(claxx, table);
        return table;
    }
}

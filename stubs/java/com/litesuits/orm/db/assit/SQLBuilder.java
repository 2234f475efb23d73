// Stand-in for the LiteOrm library (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.EntityTable;

import java.lang.reflect.Field;
import java.util.Date;

/** Builds the SQL of tables. */
public final class SQLBuilder {
    private SQLBuilder() {
    }

    /** CREATE TABLE IF NOT EXISTS for a mapped class. */
    public static SQLStatement buildCreateTable(EntityTable table) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        boolean first = true;
        if (table.key != null) {
            sb.append(quote(table.key.column)).append(' ');
            if (table.keyAssign == AssignType.AUTO_INCREMENT) {
                sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sb.append(columnType(table.key.field)).append(" PRIMARY KEY");
            }
            first = false;
        }
        for (EntityTable.Property p : table.pmap) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(quote(p.column)).append(' ').append(columnType(p.field));
            first = false;
        }
        sb.append(')');
        return new SQLStatement(sb.toString(), null);
    }

    /** The SQLite type a field is stored as. */
    public static String columnType(Field f) {
        Class<?> t = f.getType();
        if (t == String.class || t == boolean.class || t == Boolean.class || t == char.class || t == Character.class
                || t.isEnum()) {
            return "TEXT";
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == Integer.class
                || t == Long.class || t == Short.class || t == Byte.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return "BLOB";
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}

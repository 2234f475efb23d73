// Stand-in for the LiteOrm library (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.litesuits.orm.db.model.EntityTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Stores objects in Android's SQLite, one table per class as mapped by {@link TableManager}: tables are
 * made (and widened by new columns) on first use; values always go in as parameters.
 */
public class LiteOrm {
    private final SQLiteOpenHelper helper;
    private final Set<String> checkedTables = new HashSet<>();

    protected LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public void close() {
        helper.close();
    }

    // ---- tables

    private synchronized EntityTable table(Class<?> claxx) {
        EntityTable table = TableManager.getTable(claxx);
        if (!checkedTables.contains(table.name)) {
            SQLiteDatabase db = getWritableDatabase();
            SQLBuilder.buildCreateTable(table).execute(db);
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table.name.replace("\"", "\"\"") + "\")", null)) {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndexOrThrow("name")));
                }
            }
            for (EntityTable.Property p : table.pmap) {
                if (!existing.contains(p.column)) {
                    db.execSQL("ALTER TABLE \"" + table.name.replace("\"", "\"\"") + "\" ADD COLUMN \""
                            + p.column.replace("\"", "\"\"") + "\" " + SQLBuilder.columnType(p.field));
                }
            }
            checkedTables.add(table.name);
        }
        return table;
    }

    public synchronized boolean dropTable(String tableName) {
        checkedTables.remove(tableName);
        return new SQLStatement("DROP TABLE IF EXISTS \"" + tableName.replace("\"", "\"\"") + "\"", null)
                .execute(getWritableDatabase());
    }

    public boolean dropTable(Class<?> claxx) {
        return dropTable(TableManager.getTable(claxx, false).name);
    }

    // ---- writing

    public long insert(Object entity) {
        return insert(entity, ConflictAlgorithm.None);
    }

    public long insert(Object entity, ConflictAlgorithm conflict) {
        if (entity == null) {
            return -1;
        }
        EntityTable table = table(entity.getClass());
        ContentValues values = toValues(table, entity);
        long rowId = getWritableDatabase().insertWithOnConflict(table.name, null, values, conflict.getConflict());
        if (rowId != -1 && table.keyAssign == AssignType.AUTO_INCREMENT) {
            setKey(table, entity, rowId);
        }
        return rowId;
    }

    public int insert(Collection<?> collection) {
        return insert(collection, ConflictAlgorithm.None);
    }

    public int insert(Collection<?> collection, ConflictAlgorithm conflict) {
        if (collection == null) {
            return 0;
        }
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object o : collection) {
                if (insert(o, conflict) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Inserts, or replaces the row with the same key. */
    public long save(Object entity) {
        return insert(entity, ConflictAlgorithm.Replace);
    }

    public int save(Collection<?> collection) {
        return insert(collection, ConflictAlgorithm.Replace);
    }

    /** Writes the object over its row (found by key). */
    public int update(Object entity) {
        if (entity == null) {
            return 0;
        }
        EntityTable table = table(entity.getClass());
        ContentValues values = toValues(table, entity);
        return getWritableDatabase().update(table.name, values, keyWhere(table), keyArgs(table, entity));
    }

    public int update(Collection<?> collection) {
        int count = 0;
        for (Object o : collection) {
            count += update(o);
        }
        return count;
    }

    /** Deletes the object's row (found by key). */
    public int delete(Object entity) {
        if (entity == null) {
            return 0;
        }
        if (entity instanceof Collection) {
            return delete((Collection<?>) entity);
        }
        EntityTable table = table(entity.getClass());
        return getWritableDatabase().delete(table.name, keyWhere(table), keyArgs(table, entity));
    }

    public int delete(Collection<?> collection) {
        int count = 0;
        if (collection != null) {
            for (Object o : collection) {
                count += delete(o);
            }
        }
        return count;
    }

    public int delete(Class<?> claxx) {
        return deleteAll(claxx);
    }

    public int deleteAll(Class<?> claxx) {
        EntityTable table = table(claxx);
        return getWritableDatabase().delete(table.name, null, null);
    }

    // ---- reading

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<>(claxx));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        EntityTable table = table(qb.getQueryClass());
        SQLStatement st = qb.createStatement(table.name);
        String[] args = new String[st.bindArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = st.bindArgs[i] == null ? null : String.valueOf(st.bindArgs[i]);
        }
        ArrayList<T> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(st.sql, args)) {
            while (c.moveToNext()) {
                list.add(fromCursor(table, qb.getQueryClass(), c));
            }
        }
        return list;
    }

    // ---- mapping

    private static String keyWhere(EntityTable table) {
        if (table.key == null) {
            throw new RuntimeException("No primary key in " + table.claxx.getName());
        }
        return "\"" + table.key.column.replace("\"", "\"\"") + "\"=?";
    }

    private static String[] keyArgs(EntityTable table, Object entity) {
        try {
            Object key = table.key.field.get(entity);
            return new String[]{key == null ? null : String.valueOf(key)};
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setKey(EntityTable table, Object entity, long rowId) {
        try {
            Field f = table.key.field;
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                f.set(entity, (int) rowId);
            } else if (t == long.class || t == Long.class) {
                f.set(entity, rowId);
            } else if (t == String.class) {
                f.set(entity, String.valueOf(rowId));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static ContentValues toValues(EntityTable table, Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (EntityTable.Property p : table.allColumns()) {
                Object v = p.field.get(entity);
                if (p == table.key && table.keyAssign == AssignType.AUTO_INCREMENT
                        && (v == null || (v instanceof Number && ((Number) v).longValue() <= 0))) {
                    continue;
                }
                put(values, p.column, v);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof String || v instanceof Boolean || v instanceof Character || v instanceof Enum) {
            values.put(column, v instanceof Enum ? ((Enum<?>) v).name() : String.valueOf(v));
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else if (v instanceof byte[]) {
            values.put(column, (byte[]) v);
        } else if (v instanceof Serializable) {
            values.put(column, serialize(v));
        } else {
            values.putNull(column);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T fromCursor(EntityTable table, Class<T> claxx, Cursor c) {
        try {
            Constructor<T> ctor = claxx.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            for (EntityTable.Property p : table.allColumns()) {
                int i = c.getColumnIndex(p.column);
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Field f = p.field;
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(obj, c.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(obj, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(obj, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(obj, c.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(obj, (byte) c.getInt(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(obj, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(obj, c.getDouble(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    String s = c.getString(i);
                    f.set(obj, "true".equalsIgnoreCase(s) || "1".equals(s));
                } else if (t == char.class || t == Character.class) {
                    String s = c.getString(i);
                    if (s != null && !s.isEmpty()) {
                        f.set(obj, s.charAt(0));
                    }
                } else if (t == Date.class) {
                    f.set(obj, new Date(c.getLong(i)));
                } else if (t == byte[].class) {
                    f.set(obj, c.getBlob(i));
                } else if (t.isEnum()) {
                    f.set(obj, Enum.valueOf((Class<Enum>) t, c.getString(i)));
                } else {
                    f.set(obj, deserialize(c.getBlob(i)));
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot read " + claxx.getName(), e);
        }
    }

    private static byte[] serialize(Object o) {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(bos)) {
            out.writeObject(o);
            out.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object deserialize(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}

// Stand-in for the LiteOrm library (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * A query of one class: a WHERE clause built from conditions (joined by whereAppendAnd/Or, as in the
 * library), its arguments, and an ORDER BY.
 */
public class QueryBuilder<T> {
    private final Class<T> clazz;
    private StringBuilder where;
    private final List<Object> whereArgs = new ArrayList<>();
    private final StringBuilder orderBy = new StringBuilder();
    private String limit;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public static <T> QueryBuilder<T> create(Class<T> clazz) {
        return new QueryBuilder<>(clazz);
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    private QueryBuilder<T> append(String condition, Object... args) {
        if (where == null) {
            where = new StringBuilder();
        }
        where.append(condition);
        if (args != null) {
            for (Object a : args) {
                whereArgs.add(a);
            }
        }
        return this;
    }

    /** A free condition with ? placeholders, replacing the clause so far. */
    public QueryBuilder<T> where(String condition, Object... args) {
        where = null;
        whereArgs.clear();
        return append(condition, args);
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        return append(SQLBuilder.quote(column) + "=?", value);
    }

    public QueryBuilder<T> whereIn(String column, Object... values) {
        StringBuilder holders = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            holders.append(i == 0 ? "?" : ",?");
        }
        return append(SQLBuilder.quote(column) + " IN (" + holders + ")", values);
    }

    public QueryBuilder<T> whereAppendAnd() {
        if (where != null) {
            where.append(" AND ");
        }
        return this;
    }

    public QueryBuilder<T> whereAppendOr() {
        if (where != null) {
            where.append(" OR ");
        }
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orderBy.append(orderBy.length() == 0 ? "" : ", ").append(SQLBuilder.quote(column)).append(" DESC");
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        this.limit = start + "," + length;
        return this;
    }

    /** The SELECT over the given table, with its arguments as strings. */
    public SQLStatement createStatement(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(SQLBuilder.quote(table));
        if (where != null && where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return new SQLStatement(sql.toString(), whereArgs.toArray());
    }
}

// Stand-in for the LiteOrm library (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm.db.assit;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/** A SQL statement with its arguments. */
public class SQLStatement {
    public String sql;
    public Object[] bindArgs;

    public SQLStatement(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /** Runs the statement; false when SQLite refuses it. */
    public boolean execute(SQLiteDatabase db) {
        try {
            if (bindArgs == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, bindArgs);
            }
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return sql;
    }
}

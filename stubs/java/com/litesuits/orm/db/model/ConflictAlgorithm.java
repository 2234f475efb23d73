// Stand-in for the LiteOrm library (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

/** What an insert does when a row with the same key exists. */
public enum ConflictAlgorithm {
    None(SQLiteDatabase.CONFLICT_NONE),
    Rollback(SQLiteDatabase.CONFLICT_ROLLBACK),
    Abort(SQLiteDatabase.CONFLICT_ABORT),
    Fail(SQLiteDatabase.CONFLICT_FAIL),
    Ignore(SQLiteDatabase.CONFLICT_IGNORE),
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    private final int conflict;

    ConflictAlgorithm(int conflict) {
        this.conflict = conflict;
    }

    /** The matching SQLiteDatabase conflict constant. */
    public int getConflict() {
        return conflict;
    }
}

/*
 * Maps OrgPo to the ORG_PO table for greenDAO, with org_id stored in the _id INTEGER PRIMARY KEY
 * column. Writing binds fields to parameters 1 to 4, and reading takes cursor columns offset+0 to
 * offset+3. Both directions rely on the same column order, so a new column must go at the same
 * position in Properties, createTable, both bindValues methods and both readEntity methods.
 */
package com.priberel.libsungrow.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priberel.libsungrow.entity.po.OrgPo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORG_PO".
 */
public class OrgPoDao extends AbstractDao<OrgPo, Long> {

    public static final String TABLENAME = "ORG_PO";

    /**
     * Properties of entity OrgPo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the "_id" name match bind slot 1 and cursor offset 0; the true flag marks
         * this as the primary key.
         */
        public final static Property Org_id = new Property(0, Long.class, "org_id", true, "_id");
        public final static Property Org_name = new Property(1, String.class, "org_name", false, "ORG_NAME");
        public final static Property Up_org_id = new Property(2, Long.class, "up_org_id", false, "UP_ORG_ID");
        public final static Property Org_level = new Property(3, Integer.class, "org_level", false, "ORG_LEVEL");
    }

    public OrgPoDao(DaoConfig config) {
        super(config);
    }

    public OrgPoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // As an INTEGER PRIMARY KEY, _id is SQLite's rowid, so inserting an OrgPo whose org_id is
        // null gets a fresh id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_PO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: org_id
                "\"ORG_NAME\" TEXT," + // 1: org_name
                "\"UP_ORG_ID\" INTEGER," + // 2: up_org_id
                "\"ORG_LEVEL\" INTEGER);"); // 3: org_level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgPo entity) {
        // Null fields are skipped rather than bound, so without this clear a reused statement
        // would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        Long org_id = entity.getOrg_id();
        if (org_id != null) {
            // Parameters are 1-based, so Properties ordinal 0 binds to slot 1, ordinal 3 to slot
            // 4.
            stmt.bindLong(1, org_id);
        }
        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(2, org_name);
        }
        Long up_org_id = entity.getUp_org_id();
        if (up_org_id != null) {
            stmt.bindLong(3, up_org_id);
        }
        Integer org_level = entity.getOrg_level();
        if (org_level != null) {
            stmt.bindLong(4, org_level);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgPo entity) {
        // Same binding as the method above, for the platform SQLiteStatement; the two must change
        // together.
        stmt.clearBindings();
        Long org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindLong(1, org_id);
        }
        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(2, org_name);
        }
        Long up_org_id = entity.getUp_org_id();
        if (up_org_id != null) {
            stmt.bindLong(3, up_org_id);
        }
        Integer org_level = entity.getOrg_level();
        if (org_level != null) {
            stmt.bindLong(4, org_level);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrgPo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL stays null in the entity instead of
        // becoming a number.
        return new OrgPo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // org_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // org_name
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // up_org_id
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // org_level
        );
    }

    @Override
    public void readEntity(Cursor cursor, OrgPo entity, int offset) {
        entity.setOrg_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrg_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUp_org_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOrg_level(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(OrgPo entity, long rowId) {
        // For this table the rowid is the _id value, so writing it back gives the entity the key
        // SQLite assigned.
        entity.setOrg_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrgPo entity) {
        // Returns null for a null entity, while hasKey below would throw on one.
        return entity != null ? entity.getOrg_id() : null;
    }

    @Override
    public boolean hasKey(OrgPo entity) {
        // Only null means no key; an org_id of 0 or a negative value counts as present.
        return entity.getOrg_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps MonitorPush entities to the MONITOR_PUSH table, which has an integer key _id and a text
 * column DATA. greenDAO uses bindValues to fill insert and update statements from an entity, and
 * readEntity and readKey to build entities from cursor rows. It uses updateKeyAfterInsert to write
 * the row id that SQLite generated back into the entity. The column order 0 = _id, 1 = DATA is
 * shared by Properties, the CREATE statement, the bind indexes (shifted by one) and the cursor
 * offsets.
 */
package com.cylerio.zxsq.push.db2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

    /** 
     * DAO for table "MONITOR_PUSH".
    */
public class MonitorPushDao extends AbstractDao<MonitorPush, Long> {

    public static final String TABLENAME = "MONITOR_PUSH";

    /**
     * Properties of entity MonitorPush.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties{
        /**
         * Ordinal 0 is the key column _id. Declared INTEGER PRIMARY KEY, it is SQLite's rowid
         * alias. Ordinals must match the offsets read in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true ,"_id");
        public final static Property Data = new Property(1, String.class, "data", false ,"DATA");
    }

    public MonitorPushDao(DaoConfig config) {
        super(config);
    }
    
    public MonitorPushDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MONITOR_PUSH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATA\" TEXT);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MONITOR_PUSH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement binder, MonitorPush entity) {
        // The statement can be reused across entities, so clearing first matters. A null id or
        // data then stays unbound, which SQLite treats as NULL, instead of keeping the previous
        // entity's value.
        binder.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, so column 0 binds at 1. A null id is left unbound so
            // that SQLite picks the next rowid on insert.
            binder.bindLong(1, id);
        }
 
        String data = entity.getData();
        if (data != null) {
            binder.bindString(2, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MonitorPush entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: _id at offset + 0, DATA at
        // offset + 1. With offset 3, the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MonitorPush readEntity(Cursor cursor, int offset) {
        MonitorPush entity = new MonitorPush( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MonitorPush entity, int offset) {
        // Refills an existing entity in place, turning SQL NULL into a null field for both
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MonitorPush entity, long rowId) {
        // Runs after an insert with the row id SQLite returned. For example, an entity inserted
        // with a null id that lands in row 7 gets id 7, and 7 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MonitorPush entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MonitorPush entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}

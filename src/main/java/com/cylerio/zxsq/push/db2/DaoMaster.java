/*
 * Sets up the greenDAO schema for the two push tables, MONITOR_PUSH and PUSH2. It registers both
 * DAO classes, creates or drops their tables together, and opens sessions over one database.
 * newDevSession opens a writable database through DevOpenHelper, wraps it in a DaoMaster and
 * returns a session with session-scoped identity caching. OpenHelper creates the tables when the
 * database is first created. When the schema version changes, DevOpenHelper drops every table and
 * recreates it, so stored rows do not survive an upgrade.
 */
package com.cylerio.zxsq.push.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The schema version of the DAOs.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Both tables are created in one pass with the same ifNotExists flag. A new entity needs
        // its createTable call added here and its dropTable call in dropAllTables.
        MonitorPushDao.createTable(db, ifNotExists);
        Push2Dao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists false, the SQLite DROP fails if either table is missing.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        MonitorPushDao.dropTable(db, ifExists);
        Push2Dao.dropTable(db, ifExists);
    }


    /**
     * 创建通知数据库session
     * @param dbName 数据库名
     */
    public static DaoSession newDevSession(Context context, String dbName){
        // Each call builds a new helper and opens a new writable handle, and the returned session
        // keeps that handle.
        Database db = new DevOpenHelper(context, dbName).getWritableDb();
        DaoMaster dao = new DaoMaster(db);
        return dao.newSession();
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only when the database has no schema yet.
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets a partly created schema still be upgraded. onCreate then rebuilds
            // empty tables, and all earlier rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up each DAO config by these classes, so every DAO it builds must be
        // registered here.
        registerDaoClass(MonitorPushDao.class);
        registerDaoClass(Push2Dao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}

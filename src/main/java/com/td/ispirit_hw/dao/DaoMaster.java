/*
 * Creates and drops all nine entity tables and opens greenDAO sessions on one database. The
 * constructor registers each DAO class, which builds the DaoConfig map that newSession hands to
 * DaoSession. OpenHelper and DevOpenHelper plug createAllTables and dropAllTables into Android's
 * open-helper lifecycle for schema version 1.
 */
package com.td.ispirit_hw.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs, creates and drops their tables, and opens
 * sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers; when a stored database reports a lower version, the helper calls
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each table is created by its own DAO; with ifNotExists true, the call can be repeated on
        // an existing database.
        UserDao.createTable(db, ifNotExists);
        DeptDao.createTable(db, ifNotExists);
        CompanyDao.createTable(db, ifNotExists);
        CustomGroupDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        RoleDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        RecentDao.createTable(db, ifNotExists);
        RecallMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        DeptDao.dropTable(db, ifExists);
        CompanyDao.dropTable(db, ifExists);
        CustomGroupDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        RoleDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        RecentDao.dropTable(db, ifExists);
        RecallMessageDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the Android database in greenDAO's StandardDatabase and continues in the Database
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must cover every DAO that DaoSession looks up, because the session reads
        // each config from the map by DAO class.
        registerDaoClass(UserDao.class);
        registerDaoClass(DeptDao.class);
        registerDaoClass(CompanyDao.class);
        registerDaoClass(CustomGroupDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(RoleDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(RecentDao.class);
        registerDaoClass(RecallMessageDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: loading the same row twice in one session gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * For example, IdentityScopeType.None gives a session that builds a new object on every load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The helper reports SCHEMA_VERSION, so a database created through it is stored at
            // version 1.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The value is false because onCreate runs only for a new, empty database; a table
            // already present would make the CREATE fail.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Upgrading deletes every row in all nine tables; passing true keeps a missing table
            // from stopping the drop.
            dropAllTables(db, true);
            // Recreates the tables through onCreate, so the schema matches the current DAOs.
            onCreate(db);
        }
    }

}

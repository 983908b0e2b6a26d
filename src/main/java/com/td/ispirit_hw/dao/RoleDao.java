/*
 * Translates Role objects to and from rows of the ROLE table for greenDAO's AbstractDao, using one
 * seven-column layout shared by Properties, createTable, both bindValues overloads and both
 * readEntity forms. The key is a nullable Long in the AUTOINCREMENT "_id" column: a Role saved
 * without one gets the next id from SQLite, and updateKeyAfterInsert copies that id into the
 * entity. The three int fields map to NOT NULL columns and are always bound, while the three
 * String fields may be null.
 */
package com.td.ispirit_hw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.td.ispirit2019.model.Role;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Role objects to rows of the ROLE table, keyed by the Long "_id" column. Column names come
 * from the property names with "_" put before each capital that follows a non-capital, so
 * PRIV_DEPT_ID is stored in the column PRIV__DEPT__ID.
 */
public class RoleDao extends AbstractDao<Role, Long> {

    public static final String TABLENAME = "ROLE";

    /**
     * Properties of entity Role.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Raw SQL has to use the column name given last, such as USER__PRIV, because the property
         * name USER_PRIV is not a column of the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property USER_PRIV = new Property(1, int.class, "USER_PRIV", false, "USER__PRIV");
        public final static Property PRIV_NAME = new Property(2, String.class, "PRIV_NAME", false, "PRIV__NAME");
        public final static Property PRIV_NO = new Property(3, int.class, "PRIV_NO", false, "PRIV__NO");
        public final static Property PRIV_DEPT_ID = new Property(4, int.class, "PRIV_DEPT_ID", false, "PRIV__DEPT__ID");
        public final static Property PRIV_TYPE = new Property(5, String.class, "PRIV_TYPE", false, "PRIV__TYPE");
        public final static Property IS_GLOBAL = new Property(6, String.class, "IS_GLOBAL", false, "IS__GLOBAL");
    }


    public RoleDao(DaoConfig config) {
        super(config);
    }

    public RoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means SQLite never hands out the id of a deleted role again.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER__PRIV\" INTEGER NOT NULL ," + // 1: USER_PRIV
                "\"PRIV__NAME\" TEXT," + // 2: PRIV_NAME
                "\"PRIV__NO\" INTEGER NOT NULL ," + // 3: PRIV_NO
                "\"PRIV__DEPT__ID\" INTEGER NOT NULL ," + // 4: PRIV_DEPT_ID
                "\"PRIV__TYPE\" TEXT," + // 5: PRIV_TYPE
                "\"IS__GLOBAL\" TEXT);"); // 6: IS_GLOBAL
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLE\"";
        db.execSQL(sql);
    }

    /**
     * Binds at position ordinal plus one, so PRIV_DEPT_ID (ordinal 4) goes to position 5.
     * clearBindings comes first so that a skipped null id or String binds as NULL instead of
     * keeping the last entity's value. The SQLiteStatement overload below must match this exactly.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Role entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so an insert lets SQLite choose the _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUSER_PRIV());
 
        String PRIV_NAME = entity.getPRIV_NAME();
        if (PRIV_NAME != null) {
            stmt.bindString(3, PRIV_NAME);
        }
        stmt.bindLong(4, entity.getPRIV_NO());
        stmt.bindLong(5, entity.getPRIV_DEPT_ID());
 
        String PRIV_TYPE = entity.getPRIV_TYPE();
        if (PRIV_TYPE != null) {
            stmt.bindString(6, PRIV_TYPE);
        }
 
        String IS_GLOBAL = entity.getIS_GLOBAL();
        if (IS_GLOBAL != null) {
            stmt.bindString(7, IS_GLOBAL);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Role entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUSER_PRIV());
 
        String PRIV_NAME = entity.getPRIV_NAME();
        if (PRIV_NAME != null) {
            stmt.bindString(3, PRIV_NAME);
        }
        stmt.bindLong(4, entity.getPRIV_NO());
        stmt.bindLong(5, entity.getPRIV_DEPT_ID());
 
        String PRIV_TYPE = entity.getPRIV_TYPE();
        if (PRIV_TYPE != null) {
            stmt.bindString(6, PRIV_TYPE);
        }
 
        String IS_GLOBAL = entity.getIS_GLOBAL();
        if (IS_GLOBAL != null) {
            stmt.bindString(7, IS_GLOBAL);
        }
    }

    /**
     * Returns null when _id is NULL, otherwise the long at offset, the first of this entity's
     * columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads the seven columns starting at offset: with offset 0, PRIV_TYPE is column 5. The int
     * columns skip the isNull check because they are NOT NULL.
     */
    @Override
    public Role readEntity(Cursor cursor, int offset) {
        Role entity = new Role( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // USER_PRIV
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PRIV_NAME
            cursor.getInt(offset + 3), // PRIV_NO
            cursor.getInt(offset + 4), // PRIV_DEPT_ID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PRIV_TYPE
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // IS_GLOBAL
        );
        return entity;
    }

    /**
     * Refreshes an existing Role in place with the same positions and null handling as the
     * constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, Role entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUSER_PRIV(cursor.getInt(offset + 1));
        entity.setPRIV_NAME(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPRIV_NO(cursor.getInt(offset + 3));
        entity.setPRIV_DEPT_ID(cursor.getInt(offset + 4));
        entity.setPRIV_TYPE(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIS_GLOBAL(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * _id is INTEGER PRIMARY KEY, so the new row's rowId is its _id; rowId 7 sets the Role's id to
     * 7 and returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(Role entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Role entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Role entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Stores Recent entities, each holding an unread count and a stick flag for one session, in the
 * RECENT table keyed by the String SESSION_ID. The TEXT key is separate from SQLite's row id, so
 * nothing is generated on insert and the caller must set the session id before saving. The three
 * columns keep the same order in Properties, createTable, bindValues and readEntity.
 */
package com.td.ispirit_hw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.td.ispirit2019.model.Recent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Recent objects to rows of the RECENT table, keyed by the session id, so insertOrReplace
 * keeps one row per session.
 */
public class RecentDao extends AbstractDao<Recent, String> {

    public static final String TABLENAME = "RECENT";

    /**
     * Properties of entity Recent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property SessionId = new Property(0, String.class, "sessionId", true, "SESSION_ID");
        public final static Property UnReadCount = new Property(1, int.class, "unReadCount", false, "UN_READ_COUNT");
        /**
         * Stored as INTEGER 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property Stick = new Property(2, boolean.class, "stick", false, "STICK");
    }


    public RecentDao(DaoConfig config) {
        super(config);
    }

    public RecentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SESSION_ID is TEXT PRIMARY KEY NOT NULL, so a Recent whose session id is null is left
        // unbound by bindValues and its insert fails on the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT\" (" + //
                "\"SESSION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sessionId
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 1: unReadCount
                "\"STICK\" INTEGER NOT NULL );"); // 2: stick
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Recent entity) {
        // Clears the previous entity's values first, so a skipped null session id binds as NULL.
        stmt.clearBindings();
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(1, sessionId);
        }
        stmt.bindLong(2, entity.getUnReadCount());
        // true binds 1 and false binds 0, since SQLite has no boolean type.
        stmt.bindLong(3, entity.getStick() ? 1L: 0L);
    }

    /**
     * Must match the DatabaseStatement overload above position for position.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Recent entity) {
        stmt.clearBindings();
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(1, sessionId);
        }
        stmt.bindLong(2, entity.getUnReadCount());
        stmt.bindLong(3, entity.getStick() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Recent readEntity(Cursor cursor, int offset) {
        Recent entity = new Recent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sessionId
            cursor.getInt(offset + 1), // unReadCount
            cursor.getShort(offset + 2) != 0 // stick
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Recent entity, int offset) {
        entity.setSessionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUnReadCount(cursor.getInt(offset + 1));
        // getShort(...) != 0 turns the stored 1 or 0 back into the boolean.
        entity.setStick(cursor.getShort(offset + 2) != 0);
     }
    
    /**
     * Ignores rowId, because the key is the TEXT column and not SQLite's hidden row id; the
     * session id set before the insert is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Recent entity, long rowId) {
        return entity.getSessionId();
    }
    
    @Override
    public String getKey(Recent entity) {
        if(entity != null) {
            return entity.getSessionId();
        } else {
            return null;
        }
    }

    /**
     * True whenever the session id is non-null.
     */
    @Override
    public boolean hasKey(Recent entity) {
        return entity.getSessionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

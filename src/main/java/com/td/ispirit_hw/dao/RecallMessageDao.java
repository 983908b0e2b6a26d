/*
 * Stores RecallMessage entities in the single-column RECALL_MESSAGE table, where SESSION_ID is
 * both the only data and the key. The key is a nullable Long in an INTEGER PRIMARY KEY column, so
 * a row inserted with a null id gets one chosen by SQLite, and updateKeyAfterInsert copies that id
 * back into the entity.
 */
package com.td.ispirit_hw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.td.ispirit2019.model.RecallMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps RecallMessage objects to rows of the RECALL_MESSAGE table. The key holds the id of the
 * recalled message.
 */
public class RecallMessageDao extends AbstractDao<RecallMessage, Long> {

    public static final String TABLENAME = "RECALL_MESSAGE";

    /**
     * Properties of entity RecallMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property, so SESSION_ID is bind position 1 and is read from the
         * cursor column at offset itself.
         */
        public final static Property SessionId = new Property(0, Long.class, "sessionId", true, "SESSION_ID");
    }


    public RecallMessageDao(DaoConfig config) {
        super(config);
    }

    public RecallMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes SESSION_ID the SQLite row id, so storing
        // the same id twice fails unless the insert replaces the row.
        db.execSQL("CREATE TABLE " + constraint + "\"RECALL_MESSAGE\" (" + //
                "\"SESSION_ID\" INTEGER PRIMARY KEY );"); // 0: sessionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECALL_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecallMessage entity) {
        stmt.clearBindings();
 
        // A null id stays unbound, i.e. NULL, which makes SQLite generate one on insert.
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(1, sessionId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecallMessage entity) {
        stmt.clearBindings();
 
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(1, sessionId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecallMessage readEntity(Cursor cursor, int offset) {
        RecallMessage entity = new RecallMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // sessionId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecallMessage entity, int offset) {
        entity.setSessionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /**
     * rowId equals SESSION_ID here, so for an entity inserted with a null id this fills in the id
     * SQLite chose, and for a preset id it writes back the same value.
     */
    @Override
    protected final Long updateKeyAfterInsert(RecallMessage entity, long rowId) {
        entity.setSessionId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecallMessage entity) {
        if(entity != null) {
            return entity.getSessionId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecallMessage entity) {
        return entity.getSessionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

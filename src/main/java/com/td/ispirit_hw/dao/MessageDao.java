/*
 * Translates Message objects to and from rows of the MESSAGE table for greenDAO's AbstractDao,
 * following one 14-column layout shared by Properties, createTable, both bindValues overloads and
 * both readEntity forms. Unlike the tables keyed by "_id", the key MSG_ID is a primitive long: it
 * is always bound and comes from the caller. Every non-String field is a primitive mapped to a NOT
 * NULL column, and only the six String fields may be null. Any column change has to be made at the
 * same position in each of these places.
 */
package com.td.ispirit_hw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.td.ispirit2019.model.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Message objects to rows of the MESSAGE table, keyed by the server message id (MSG_ID).
 * The key is a primitive long, so every message has one and none is assigned on insert.
 */
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * The SQL strings below write "MESSAGE" out in double quotes instead of using this constant,
     * so a rename has to change them as well.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * long.class makes this a primitive key that can never be null, so every Message has a
         * key, and 0 is stored as a real key value rather than meaning unset.
         */
        public final static Property MsgId = new Property(0, long.class, "msgId", true, "MSG_ID");
        public final static Property TalkId = new Property(1, int.class, "talkId", false, "TALK_ID");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property MsgTime = new Property(4, int.class, "msgTime", false, "MSG_TIME");
        public final static Property MsgType = new Property(5, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Forwardsysc = new Property(6, int.class, "forwardsysc", false, "FORWARDSYSC");
        public final static Property Reversesysc = new Property(7, int.class, "reversesysc", false, "REVERSESYSC");
        /**
         * A boolean, stored as INTEGER 1 or 0 by bindValues and turned back into true or false by
         * readEntity.
         */
        public final static Property Playmark = new Property(8, boolean.class, "playmark", false, "PLAYMARK");
        public final static Property QuoteMessage = new Property(9, String.class, "quoteMessage", false, "QUOTE_MESSAGE");
        /**
         * A primitive long, so this column never holds NULL; whatever value the Message has,
         * including 0, is stored.
         */
        public final static Property QuoteMsgId = new Property(10, long.class, "quoteMsgId", false, "QUOTE_MSG_ID");
        public final static Property FilePath = new Property(11, String.class, "filePath", false, "FILE_PATH");
        public final static Property UnRecvList = new Property(12, String.class, "unRecvList", false, "UN_RECV_LIST");
        public final static Property SearchContent = new Property(13, String.class, "searchContent", false, "SEARCH_CONTENT");
    }


    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it becomes SQLite's row id;
        // inserting a Message whose MSG_ID already exists fails on the key unless an
        // insert-or-replace is used.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"MSG_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"TALK_ID\" INTEGER NOT NULL ," + // 1: talkId
                "\"SESSION_ID\" TEXT," + // 2: sessionId
                "\"CONTENT\" TEXT," + // 3: content
                "\"MSG_TIME\" INTEGER NOT NULL ," + // 4: msgTime
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 5: msgType
                "\"FORWARDSYSC\" INTEGER NOT NULL ," + // 6: forwardsysc
                "\"REVERSESYSC\" INTEGER NOT NULL ," + // 7: reversesysc
                "\"PLAYMARK\" INTEGER NOT NULL ," + // 8: playmark
                "\"QUOTE_MESSAGE\" TEXT," + // 9: quoteMessage
                "\"QUOTE_MSG_ID\" INTEGER NOT NULL ," + // 10: quoteMsgId
                "\"FILE_PATH\" TEXT," + // 11: filePath
                "\"UN_RECV_LIST\" TEXT," + // 12: unRecvList
                "\"SEARCH_CONTENT\" TEXT);"); // 13: searchContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at position ordinal plus one. The key and the seven other primitive fields
     * are bound unconditionally, and only the String fields are skipped when null, which leaves
     * them NULL thanks to clearBindings. The SQLiteStatement overload below must mirror this.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMsgId());
        stmt.bindLong(2, entity.getTalkId());
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getMsgTime());
        stmt.bindLong(6, entity.getMsgType());
        stmt.bindLong(7, entity.getForwardsysc());
        stmt.bindLong(8, entity.getReversesysc());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(9, entity.getPlaymark() ? 1L: 0L);
 
        String quoteMessage = entity.getQuoteMessage();
        if (quoteMessage != null) {
            stmt.bindString(10, quoteMessage);
        }
        stmt.bindLong(11, entity.getQuoteMsgId());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(12, filePath);
        }
 
        String unRecvList = entity.getUnRecvList();
        if (unRecvList != null) {
            stmt.bindString(13, unRecvList);
        }
 
        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(14, searchContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMsgId());
        stmt.bindLong(2, entity.getTalkId());
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getMsgTime());
        stmt.bindLong(6, entity.getMsgType());
        stmt.bindLong(7, entity.getForwardsysc());
        stmt.bindLong(8, entity.getReversesysc());
        stmt.bindLong(9, entity.getPlaymark() ? 1L: 0L);
 
        String quoteMessage = entity.getQuoteMessage();
        if (quoteMessage != null) {
            stmt.bindString(10, quoteMessage);
        }
        stmt.bindLong(11, entity.getQuoteMsgId());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(12, filePath);
        }
 
        String unRecvList = entity.getUnRecvList();
        if (unRecvList != null) {
            stmt.bindString(13, unRecvList);
        }
 
        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(14, searchContent);
        }
    }

    /**
     * MSG_ID is NOT NULL, so there is no isNull check; the key is the long at offset, boxed to
     * Long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a Message from the 14 columns starting at offset: with offset 0, content is column 3
     * and searchContent column 13. Only the String columns are null-checked, since all the others
     * are NOT NULL in the table.
     */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message( //
            cursor.getLong(offset + 0), // msgId
            cursor.getInt(offset + 1), // talkId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getInt(offset + 4), // msgTime
            cursor.getInt(offset + 5), // msgType
            cursor.getInt(offset + 6), // forwardsysc
            cursor.getInt(offset + 7), // reversesysc
            cursor.getShort(offset + 8) != 0, // playmark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // quoteMessage
            cursor.getLong(offset + 10), // quoteMsgId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // filePath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unRecvList
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // searchContent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.setMsgId(cursor.getLong(offset + 0));
        entity.setTalkId(cursor.getInt(offset + 1));
        entity.setSessionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgTime(cursor.getInt(offset + 4));
        entity.setMsgType(cursor.getInt(offset + 5));
        entity.setForwardsysc(cursor.getInt(offset + 6));
        entity.setReversesysc(cursor.getInt(offset + 7));
        // Any non-zero stored value reads as true, so the 1 or 0 written by bindValues comes back
        // as the same boolean.
        entity.setPlaymark(cursor.getShort(offset + 8) != 0);
        entity.setQuoteMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuoteMsgId(cursor.getLong(offset + 10));
        entity.setFilePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnRecvList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSearchContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /**
     * Since MSG_ID is the row id, the rowId passed here equals the msgId that was bound; binding
     * 1001 yields rowId 1001, so this write leaves the value unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        entity.setMsgId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Message entity) {
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /**
     * Throws instead of answering, because a primitive key is never absent; any caller of this for
     * a Message gets UnsupportedOperationException.
     */
    @Override
    public boolean hasKey(Message entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

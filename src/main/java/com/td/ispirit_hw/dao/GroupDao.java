/*
 * Translates Group objects to and from rows of the GROUP table for greenDAO's AbstractDao, which
 * calls these hooks when it inserts, updates, loads and refreshes entities. The Properties
 * ordinals, the column order in createTable, the bind positions in bindValues (ordinal plus one)
 * and the cursor positions in readEntity (offset plus ordinal) all follow one 13-column layout. A
 * column that is added or moved must change in every one of these places. The key is the nullable
 * id in "_id", and a Group inserted without one gets SQLite's row id written back by
 * updateKeyAfterInsert.
 */
package com.td.ispirit_hw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.td.ispirit2019.model.Group;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Group objects to rows of the GROUP table, keyed by the Long "_id" column. The table name is
 * an SQL keyword, so it is always quoted.
 */
public class GroupDao extends AbstractDao<Group, Long> {

    /**
     * The SQL strings in this class spell out "GROUP" in double quotes rather than reading this
     * constant, so renaming the table means changing them too.
     */
    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key; Long rather than long lets a new Group carry no id
         * until an insert assigns one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Group_name = new Property(1, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Forbidden_all = new Property(2, String.class, "forbidden_all", false, "FORBIDDEN_ALL");
        /**
         * group_id and group_num (ordinal 7) are primitive ints, so they are always written and
         * their columns are NOT NULL; Image_time at ordinal 12 is an Integer and may be null.
         */
        public final static Property Group_id = new Property(3, int.class, "group_id", false, "GROUP_ID");
        public final static Property Group_creator = new Property(4, String.class, "group_creator", false, "GROUP_CREATOR");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property Group_uid = new Property(6, String.class, "group_uid", false, "GROUP_UID");
        public final static Property Group_num = new Property(7, int.class, "group_num", false, "GROUP_NUM");
        public final static Property Group_subject = new Property(8, String.class, "group_subject", false, "GROUP_SUBJECT");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Group_name_pinyin = new Property(10, String.class, "group_name_pinyin", false, "GROUP_NAME_PINYIN");
        public final static Property Image_ext = new Property(11, String.class, "image_ext", false, "IMAGE_EXT");
        public final static Property Image_time = new Property(12, Integer.class, "image_time", false, "IMAGE_TIME");
    }


    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "GROUP" (...), so
        // it does nothing when the table exists; with false SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties ordinal order; AUTOINCREMENT on _id makes SQLite pick a
        // fresh id when _id is bound as NULL, never reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_NAME\" TEXT," + // 1: group_name
                "\"FORBIDDEN_ALL\" TEXT," + // 2: forbidden_all
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 3: group_id
                "\"GROUP_CREATOR\" TEXT," + // 4: group_creator
                "\"REMARK\" TEXT," + // 5: remark
                "\"GROUP_UID\" TEXT," + // 6: group_uid
                "\"GROUP_NUM\" INTEGER NOT NULL ," + // 7: group_num
                "\"GROUP_SUBJECT\" TEXT," + // 8: group_subject
                "\"TYPE\" TEXT," + // 9: type
                "\"GROUP_NAME_PINYIN\" TEXT," + // 10: group_name_pinyin
                "\"IMAGE_EXT\" TEXT," + // 11: image_ext
                "\"IMAGE_TIME\" INTEGER);"); // 12: image_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared INSERT or UPDATE statement from the entity at 1-based positions equal to
     * ordinal plus one, so group_id (ordinal 3) goes to position 4; the SQLiteStatement overload
     * below does the same for the Android statement type, and the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // The statement is reused and null fields are skipped rather than bound, so without this
        // clear a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, i.e. NULL, so on insert SQLite assigns the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(2, group_name);
        }
 
        String forbidden_all = entity.getForbidden_all();
        if (forbidden_all != null) {
            stmt.bindString(3, forbidden_all);
        }
        // group_id is a primitive int, so it is bound with no null check and the NOT NULL column
        // is always satisfied; group_num at position 8 works the same way.
        stmt.bindLong(4, entity.getGroup_id());
 
        String group_creator = entity.getGroup_creator();
        if (group_creator != null) {
            stmt.bindString(5, group_creator);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String group_uid = entity.getGroup_uid();
        if (group_uid != null) {
            stmt.bindString(7, group_uid);
        }
        stmt.bindLong(8, entity.getGroup_num());
 
        String group_subject = entity.getGroup_subject();
        if (group_subject != null) {
            stmt.bindString(9, group_subject);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        String group_name_pinyin = entity.getGroup_name_pinyin();
        if (group_name_pinyin != null) {
            stmt.bindString(11, group_name_pinyin);
        }
 
        String image_ext = entity.getImage_ext();
        if (image_ext != null) {
            stmt.bindString(12, image_ext);
        }
 
        // image_time is the only nullable numeric field; the Integer is unboxed and widened to
        // long for bindLong.
        Integer image_time = entity.getImage_time();
        if (image_time != null) {
            stmt.bindLong(13, image_time);
        }
    }

    /**
     * Same positions and null handling as the DatabaseStatement overload, for
     * android.database.sqlite.SQLiteStatement; a change to one must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(2, group_name);
        }
 
        String forbidden_all = entity.getForbidden_all();
        if (forbidden_all != null) {
            stmt.bindString(3, forbidden_all);
        }
        stmt.bindLong(4, entity.getGroup_id());
 
        String group_creator = entity.getGroup_creator();
        if (group_creator != null) {
            stmt.bindString(5, group_creator);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String group_uid = entity.getGroup_uid();
        if (group_uid != null) {
            stmt.bindString(7, group_uid);
        }
        stmt.bindLong(8, entity.getGroup_num());
 
        String group_subject = entity.getGroup_subject();
        if (group_subject != null) {
            stmt.bindString(9, group_subject);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        String group_name_pinyin = entity.getGroup_name_pinyin();
        if (group_name_pinyin != null) {
            stmt.bindString(11, group_name_pinyin);
        }
 
        String image_ext = entity.getImage_ext();
        if (image_ext != null) {
            stmt.bindString(12, image_ext);
        }
 
        Integer image_time = entity.getImage_time();
        if (image_time != null) {
            stmt.bindLong(13, image_time);
        }
    }

    /**
     * Reads the key from the first of this entity's columns, where offset is the cursor column at
     * which they start (0 for a plain query on this table); a NULL _id yields null rather than a
     * number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Group from the 13 columns starting at offset, in ordinal order: with offset 0,
     * group_name is column 1 and image_time column 12. Nullable columns are checked with isNull
     * first, because getInt and getLong return primitives and cannot report NULL; group_id and
     * group_num are NOT NULL and are read directly.
     */
    @Override
    public Group readEntity(Cursor cursor, int offset) {
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // group_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // forbidden_all
            cursor.getInt(offset + 3), // group_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // group_creator
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // group_uid
            cursor.getInt(offset + 7), // group_num
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // group_subject
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // group_name_pinyin
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // image_ext
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // image_time
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing Group using the same positions and null handling as
     * the constructor form above, so an instance already in memory can be reloaded in place.
     */
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setForbidden_all(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroup_id(cursor.getInt(offset + 3));
        entity.setGroup_creator(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroup_uid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroup_num(cursor.getInt(offset + 7));
        entity.setGroup_subject(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGroup_name_pinyin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImage_ext(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImage_time(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /**
     * Called after an insert with the new row's SQLite row id; because _id is INTEGER PRIMARY KEY,
     * that row id is the _id value, so rowId 42 sets the Group's id to 42 and returns 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(Group entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity and also for a Group that has not been inserted yet.
     */
    @Override
    public Long getKey(Group entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the Group has an id, whether the caller set it or updateKeyAfterInsert did.
     */
    @Override
    public boolean hasKey(Group entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps CustomGroup objects to the CUSTOM_GROUP table for greenDAO: an autoincrement _id key plus
 * five TEXT columns. DaoMaster calls createTable and dropTable. The bindValues overloads write an
 * entity into statement parameters 1 to 6, and the readEntity methods read the same six columns
 * back from a cursor. updateKeyAfterInsert writes the new row id into the entity after an insert.
 * Every non-key column is a nullable String, so each one is bound only when set and read with a
 * null check.
 */
package com.td.ispirit_hw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.td.ispirit2019.model.CustomGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CustomGroup objects to rows of the CUSTOM_GROUP table, keyed by the Long "_id" column.
 */
public class CustomGroupDao extends AbstractDao<CustomGroup, Long> {

    /**
     * Table name as used in the SQL below.
     */
    public static final String TABLENAME = "CUSTOM_GROUP";

    /**
     * Properties of entity CustomGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag mark this property as the key; ordinals 0 to 5 match
         * the cursor offsets used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * GROUP_ID is a TEXT column, separate from the _id key.
         */
        public final static Property Group_id = new Property(1, String.class, "group_id", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Name_pinyin = new Property(3, String.class, "name_pinyin", false, "NAME_PINYIN");
        public final static Property Users = new Property(4, String.class, "users", false, "USERS");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
    }


    public CustomGroupDao(DaoConfig config) {
        super(config);
    }

    public CustomGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column except _id has a constraint, so a row can hold NULL in any of the five text
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: group_id
                "\"NAME\" TEXT," + // 2: name
                "\"NAME_PINYIN\" TEXT," + // 3: name_pinyin
                "\"USERS\" TEXT," + // 4: users
                "\"TYPE\" TEXT);"); // 5: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomGroup entity) {
        // Clears the previous entity's bindings on this reused statement, so a null field binds as
        // NULL. For example, a group with an id and only a name set binds parameters 1 and 3 and
        // leaves 2, 4, 5 and 6 NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(2, group_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String name_pinyin = entity.getName_pinyin();
        if (name_pinyin != null) {
            stmt.bindString(4, name_pinyin);
        }
 
        String users = entity.getUsers();
        if (users != null) {
            stmt.bindString(5, users);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
    }

    /**
     * Same as the DatabaseStatement overload, for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomGroup entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(2, group_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String name_pinyin = entity.getName_pinyin();
        if (name_pinyin != null) {
            stmt.bindString(4, name_pinyin);
        }
 
        String users = entity.getUsers();
        if (users != null) {
            stmt.bindString(5, users);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's range in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomGroup readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and a NULL in any column becomes a null field.
        CustomGroup entity = new CustomGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name_pinyin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // users
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomGroup entity, int offset) {
        // Refreshes an existing object in place, so an instance already held elsewhere sees the
        // stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName_pinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsers(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomGroup entity, long rowId) {
        // The insert's row id is the _id value, since _id is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomGroup entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomGroup entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO refresh and update this entity through its setters.
        return true;
    }
    
}

/*
 * Maps Dept objects to the DEPT table for greenDAO. The table has the _id key, two NOT NULL
 * integer columns, DEPT_ID and PARENT_ID, and three TEXT columns. DaoMaster creates and drops the
 * table through the static methods. The bindValues overloads write statement parameters 1 to 6 and
 * the readEntity methods read offsets 0 to 5 back, while updateKeyAfterInsert stores the new row
 * id after an insert.
 */
package com.td.ispirit_hw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.td.ispirit2019.model.Dept;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Dept objects to rows of the DEPT table, keyed by the Long "_id" column. Column order, bind
 * indices and cursor offsets must agree throughout this class.
 */
public class DeptDao extends AbstractDao<Dept, Long> {

    public static final String TABLENAME = "DEPT";

    /**
     * Properties of entity Dept.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag, mapped to column _id rather than to an
         * upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * An int property, so the column is declared NOT NULL below.
         */
        public final static Property Dept_id = new Property(1, int.class, "dept_id", false, "DEPT_ID");
        public final static Property Dept_name = new Property(2, String.class, "dept_name", false, "DEPT_NAME");
        public final static Property Dept_name_pinyin = new Property(3, String.class, "dept_name_pinyin", false, "DEPT_NAME_PINYIN");
        /**
         * Also a primitive int, so every Dept has a parent_id value and NULL is never stored for
         * it.
         */
        public final static Property Parent_id = new Property(4, int.class, "parent_id", false, "PARENT_ID");
        public final static Property Dept_path = new Property(5, String.class, "dept_path", false, "DEPT_PATH");
    }


    public DeptDao(DaoConfig config) {
        super(config);
    }

    public DeptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so SQLite hands out ids that grow and are not reused after
        // deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEPT_ID\" INTEGER NOT NULL ," + // 1: dept_id
                "\"DEPT_NAME\" TEXT," + // 2: dept_name
                "\"DEPT_NAME_PINYIN\" TEXT," + // 3: dept_name_pinyin
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 4: parent_id
                "\"DEPT_PATH\" TEXT);"); // 5: dept_path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Dept entity) {
        // Clears bindings left by the previous entity, so a null text field ends up NULL rather
        // than an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // dept_id and parent_id are primitives, so they are bound unconditionally, 0 included.
        stmt.bindLong(2, entity.getDept_id());
 
        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(3, dept_name);
        }
 
        String dept_name_pinyin = entity.getDept_name_pinyin();
        if (dept_name_pinyin != null) {
            stmt.bindString(4, dept_name_pinyin);
        }
        stmt.bindLong(5, entity.getParent_id());
 
        String dept_path = entity.getDept_path();
        if (dept_path != null) {
            stmt.bindString(6, dept_path);
        }
    }

    /**
     * Repeats the binding above for Android's SQLiteStatement; both overloads must change together
     * when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Dept entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDept_id());
 
        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(3, dept_name);
        }
 
        String dept_name_pinyin = entity.getDept_name_pinyin();
        if (dept_name_pinyin != null) {
            stmt.bindString(4, dept_name_pinyin);
        }
        stmt.bindLong(5, entity.getParent_id());
 
        String dept_path = entity.getDept_path();
        if (dept_path != null) {
            stmt.bindString(6, dept_path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Dept readEntity(Cursor cursor, int offset) {
        // Integer columns are read with getInt and no null check, since NOT NULL guarantees a
        // value, while text columns keep NULL as null. For example, with offset 3 in a joined
        // cursor, dept_id is read from column 4 and dept_path from column 8.
        Dept entity = new Dept( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // dept_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dept_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dept_name_pinyin
            cursor.getInt(offset + 4), // parent_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // dept_path
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Dept entity, int offset) {
        // Same column reads as above, written through setters into an existing Dept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDept_id(cursor.getInt(offset + 1));
        entity.setDept_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDept_name_pinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParent_id(cursor.getInt(offset + 4));
        entity.setDept_path(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Dept entity, long rowId) {
        // rowId equals the _id value because _id is an INTEGER PRIMARY KEY, so the entity's id
        // matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Dept entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Dept entity) {
        // True once the entity has an id, whether set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO write loaded values back into existing Dept objects through their setters.
        return true;
    }
    
}

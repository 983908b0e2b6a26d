/*
 * Maps Company objects to the COMPANY table for greenDAO, and DaoMaster calls createTable and
 * dropTable. The bindValues overloads fill insert statements with parameters 1 to 3 in column
 * order. The readEntity methods read the same columns from a cursor, starting at a given offset.
 * After an insert, updateKeyAfterInsert stores the new row id in the entity, and getKey and hasKey
 * then report it.
 */
package com.td.ispirit_hw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.td.ispirit2019.model.Company;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Company objects to rows of the COMPANY table, keyed by the Long "_id" column.
 */
public class CompanyDao extends AbstractDao<Company, Long> {

    public static final String TABLENAME = "COMPANY";

    /**
     * Properties of entity Company.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int, so the column is NOT NULL and is always bound and read without a null
         * check.
         */
        public final static Property Company_id = new Property(1, int.class, "company_id", false, "COMPANY_ID");
        public final static Property Company_name = new Property(2, String.class, "company_name", false, "COMPANY_NAME");
    }


    public CompanyDao(DaoConfig config) {
        super(config);
    }

    public CompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run on a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMPANY_ID\" INTEGER NOT NULL ," + // 1: company_id
                "\"COMPANY_NAME\" TEXT);"); // 2: company_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Company entity) {
        // The statement is reused between entities, so clearing it first makes any field left
        // unbound below NULL rather than the previous entity's value. A null id thus puts NULL
        // into _id, and SQLite assigns a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCompany_id());
 
        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(3, company_name);
        }
    }

    /**
     * Same binding as above, for Android's SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Company entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCompany_id());
 
        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(3, company_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Company readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 0 the id is
        // column 0 and company_name is column 2.
        Company entity = new Company( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // company_name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Company entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.getInt(offset + 1));
        entity.setCompany_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Company entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id returned by the insert is the key itself.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Company entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Company entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

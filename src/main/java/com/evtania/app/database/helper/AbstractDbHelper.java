/*
 * Base for single-table helpers. Subclasses supply the table name, its CREATE statement, database
 * access and record operations, and count and createTableIfNotExists are built on those. Both
 * methods open a database from the subclass, use it once and close it before returning.
 */
package com.evtania.app.database.helper;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 单张数据表的访问基类
 *
 * @param <E>  记录类型
 * @param <ID> 主键类型
 */
public abstract class AbstractDbHelper<E, ID> {

    public abstract String getTable();

    public abstract String getCreateStatement();

    public abstract SQLiteDatabase getWritableDatabase();

    public abstract SQLiteDatabase getReadableDatabase();

    public abstract void deleteAll();

    public abstract void delete(ID id);

    public abstract E query(ID id);

    public abstract List<E> queryAll();

    public abstract E save(E entry);

    /**
     * @return 表中的记录数
     */
    public long count() {
        SQLiteDatabase db = getReadableDatabase();
        // Counts every row in the table with no selection.
        long count = DatabaseUtils.queryNumEntries(db, getTable());
        db.close();
        return count;
    }

    /**
     * 数据表不存在时创建
     */
    public void createTableIfNotExists() {
        SQLiteDatabase db = getWritableDatabase();
        // Looks the table name up in sqlite_master as a bound argument. The CREATE runs only when
        // the count is 0, so an existing table and its rows are left alone.
        if (DatabaseUtils.longForQuery(db,
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{getTable()}) == 0) {
            db.execSQL(getCreateStatement());
        }
        db.close();
    }
}

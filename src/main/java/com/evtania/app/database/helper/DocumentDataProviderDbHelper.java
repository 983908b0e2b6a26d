/*
 * Keeps a table of document data provider class names, mapping each row to a
 * DocumentDataProviderImpl that holds its generated _id and the name. Besides the id-keyed
 * operations required by AbstractDbHelper, it looks rows up and deletes them by class name. save
 * may insert a name that is already present. queryProvider collapses such duplicates by keeping
 * the lowest _id and deleting the rest. Every method opens a database from the shared
 * SQLiteDbHelper and closes it before returning.
 */
package com.evtania.app.database.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtania.app.support.appcompat.DocumentDataProviderImpl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DocumentDataProviderDbHelper extends AbstractDbHelper<DocumentDataProviderImpl, Long> {
    DocumentDataProviderDbHelper(SQLiteDbHelper dbHelper) {
        this.sqliteDbHelper = dbHelper;
    }

    private SQLiteDbHelper sqliteDbHelper;

    static final String CREATE = "CREATE TABLE mosdk_document_data_provider (" +
            "_id INTEGER PRIMARY KEY," +
            "provider_impl TEXT" +
            " )";

    static final String DROP = "DROP TABLE IF EXISTS mosdk_document_data_provider";

    @Override
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(getTable(), null, null);
        db.close();
    }

    @Override
    public void delete(Long id) {
        SQLiteDatabase db = getWritableDatabase();
        // The id is bound as decimal text, and SQLite converts it through the column's integer
        // affinity. So 5L matches the row with _id 5.
        db.delete(getTable(), "_id= ?", new String[]{String.valueOf(id)});
        db.close();
    }

    public void deleteProvider(String providerImpl) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row carrying this class name, duplicates included.
        db.delete(getTable(), "provider_impl= ?", new String[]{providerImpl});
        db.close();
    }

    @Override
    public DocumentDataProviderImpl query(Long id) {
        DocumentDataProviderImpl entry = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.query(getTable(),
                new String[]{"_id", "provider_impl"},
                "_id = ?", new String[]{String.valueOf(id)},
                null, null, null);
        if (mCursor.moveToFirst()) {
            entry = loadResult(mCursor);
        }
        mCursor.close();
        db.close();
        return entry;
    }

    @Override
    public List<DocumentDataProviderImpl> queryAll() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.query(getTable(),
                new String[]{"_id", "provider_impl"},
                null, null, null, null,
                "_id DESC");

        List<DocumentDataProviderImpl> entries = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            entries.add(loadResult(mCursor));
            while (mCursor.moveToNext()) {
                entries.add(loadResult(mCursor));
            }
        }
        mCursor.close();
        db.close();
        return entries;
    }

    /**
     * Unlike query, this returns a single entry even when several rows share the name, and it
     * writes to the table as a side effect.
     */
    public DocumentDataProviderImpl queryProvider(String providerImpl) {
        DocumentDataProviderImpl entry = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.query(getTable(),
                new String[]{"_id", "provider_impl"},
                "provider_impl= ?", new String[]{providerImpl},
                null, null, null);
        List<DocumentDataProviderImpl> entries = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            entries.add(loadResult(mCursor));
            while (mCursor.moveToNext()) {
                entries.add(loadResult(mCursor));
            }
        }
        mCursor.close();
        db.close();

        int size = entries.size();
        if (size == 0) {
            entry = null;
        } else if (size == 1) {
            entry = entries.get(0);
        } else {
            // keep the oldest row and drop the duplicates
            entries.sort(new Comparator<DocumentDataProviderImpl>() {
                @Override
                public int compare(DocumentDataProviderImpl o1, DocumentDataProviderImpl o2) {
                    return Integer.compare(o1.getId(), o2.getId());
                }
            });
            entry = entries.remove(0);
            for (DocumentDataProviderImpl duplicate : entries) {
                // The read cursor and database are already closed here, and delete opens and
                // closes its own database for each duplicate. getId yields an int, which is
                // widened to long for the Long key.
                delete((long) duplicate.getId());
            }
        }
        return entry;
    }

    @Override
    public DocumentDataProviderImpl save(DocumentDataProviderImpl e) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("provider_impl", e.getProviderClass());
        // insert returns the new rowid, or -1 on failure. In that case query(-1) finds no row
        // unless one has _id -1, and save returns null.
        long id = db.insert(getTable(), null, values);
        db.close();
        // Re-reading the row hands the caller an object that carries the generated _id.
        return query(id);
    }

    @Override
    public String getTable() {
        return "mosdk_document_data_provider";
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return sqliteDbHelper.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return sqliteDbHelper.getReadableDatabase();
    }

    @Override
    public String getCreateStatement() {
        return CREATE;
    }

    private DocumentDataProviderImpl loadResult(Cursor mCursor) {
        // _id is read with getInt, matching the int id that DocumentDataProviderImpl holds.
        int id = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
        String providerClass = mCursor.getString(mCursor.getColumnIndexOrThrow("provider_impl"));
        return new DocumentDataProviderImpl(id, providerClass);
    }
}

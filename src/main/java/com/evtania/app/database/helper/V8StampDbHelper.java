/*
 * Stores each V8Stamp as a serialized blob alongside its page number and image identifier, and
 * looks rows up and deletes them by that identifier rather than by _id. save serializes through
 * toByteArray and query rebuilds through the V8Stamp byte-array constructor, so the two must stay
 * compatible. Connections come from the SQLiteDbHelper given at construction and are closed after
 * each call.
 */
package com.evtania.app.database.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtania.app.pdf.params.V8Stamp;

import java.util.ArrayList;
import java.util.List;

public class V8StampDbHelper extends AbstractDbHelper<V8Stamp, String> {
    /**
     * identifier has no unique constraint, so saving the same image id twice adds a second row.
     */
    static final String CREATE = "CREATE TABLE mosdk_v8_stamp (_id INTEGER PRIMARY KEY,page_index INT,identifier TEXT,stamp_data BLOB )";
    static final String DROP = "DROP TABLE IF EXISTS mosdk_v8_stamp";

    private SQLiteDbHelper sqliteDbHelper;

    V8StampDbHelper(SQLiteDbHelper sqliteDbHelper) {
        this.sqliteDbHelper = sqliteDbHelper;
    }


    @Override
    public void delete(String s) {
        final SQLiteDatabase db = getWritableDatabase();
        // Removes every row whose identifier matches, not just one.
        db.delete("mosdk_v8_stamp", "identifier= ?", new String[]{String.valueOf(s)});
        db.close();
    }

    @Override
    public void deleteAll() {
        final SQLiteDatabase db = getWritableDatabase();
        db.delete("mosdk_v8_stamp", null, null);
        db.close();
    }

    @Override
    public String getCreateStatement() {
        return CREATE;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return sqliteDbHelper.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return sqliteDbHelper.getWritableDatabase();
    }

    @Override
    public V8Stamp query(String s) {
        final SQLiteDatabase db = getReadableDatabase();
        final String[] columns = new String[]{"page_index", "identifier", "stamp_data"};
        // Rows are ordered by _id descending, so when several rows share the identifier,
        // moveToFirst reaches the most recently inserted one.
        final Cursor cursor = db.query("mosdk_v8_stamp", columns, "identifier = ?", new String[]{String.valueOf(s)}, null, null, "_id DESC");
        V8Stamp v8Stamp = null;
        if (cursor.moveToFirst()) {
            v8Stamp = loadResult(cursor);
        }
        cursor.close();
        db.close();
        return v8Stamp;
    }

    @Override
    public List<V8Stamp> queryAll() {
        final SQLiteDatabase db = getReadableDatabase();
        final String[] columns = new String[]{"page_index", "identifier", "stamp_data"};
        final Cursor cursor = db.query("mosdk_v8_stamp", columns, null, null,
                null, null, "_id DESC");
        final List<V8Stamp> list = new ArrayList<V8Stamp>();
        if (cursor.moveToFirst()) {
            list.add(loadResult(cursor));
            while (cursor.moveToNext()) {
                list.add(loadResult(cursor));
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public V8Stamp save(V8Stamp v8Stamp) {
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("page_index", v8Stamp.getData().getPage());
        cv.put("identifier", v8Stamp.getImageId());
        byte[] byteArray = v8Stamp.toByteArray();
        cv.put("stamp_data", byteArray);
        db.insert("mosdk_v8_stamp", null, cv);
        db.close();
        // The insert's row id is not used; the stamp is re-read by its image id, giving null if
        // nothing was stored.
        return query(v8Stamp.getImageId());
    }

    @Override
    public String getTable() {
        return "mosdk_v8_stamp";
    }

    private V8Stamp loadResult(Cursor cursor) {
        // Only the blob is used; page_index and identifier are selected, but the stamp is rebuilt
        // from its serialized bytes alone.
        final int indexStampData = cursor.getColumnIndexOrThrow("stamp_data");
        final byte[] data = cursor.getBlob(indexStampData);
        return new V8Stamp(data);
    }
}

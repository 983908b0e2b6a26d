/*
 * Stores NativeSignatureEntry objects as serialized blobs in one SQLite table, keyed by a text
 * identifier, through the operations AbstractDbHelper requires. Each method opens a database from
 * the shared SQLiteDbHelper and closes it before returning, so no connection is held between
 * calls. Writes always append rows. Reads rebuild entries from the blob alone through loadResult,
 * newest row first.
 */
package com.evtania.app.database.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtania.app.docsign.params.NativeSignatureEntry;

import java.util.ArrayList;
import java.util.List;

public class DigitalSignatureDbHelper extends AbstractDbHelper<NativeSignatureEntry, String> {
    DigitalSignatureDbHelper(SQLiteDbHelper dbHelper) {
        this.sqliteDbHelper = dbHelper;
    }
    private SQLiteDbHelper sqliteDbHelper;

    /**
     * _id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid and is assigned on insert, which
     * is why save never sets it. identifier has no UNIQUE constraint, so one identifier may sit on
     * many rows.
     */
    static final String CREATE = "CREATE TABLE mosdk_digital_signature (" +
            "_id INTEGER PRIMARY KEY," +
            "identifier TEXT," +
            "signature_data BLOB" +
            " )";

    static final String DROP = "DROP TABLE IF EXISTS mosdk_digital_signature";

    @Override
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(getTable(), null, null);
        db.close();
    }

    @Override
    public void delete(String identifier) {
        SQLiteDatabase db = getWritableDatabase();
        // String.valueOf turns a null identifier into the text "null". A null key therefore
        // matches rows whose identifier is that literal text, never rows holding SQL NULL.
        db.delete(getTable(), "identifier= ?", new String[]{String.valueOf(identifier)});
        db.close();
    }

    @Override
    public NativeSignatureEntry query(String identifier) {
        NativeSignatureEntry entry = null;
        SQLiteDatabase db = getReadableDatabase();
        // Only signature_data is projected, so loadResult must read no other column or
        // getColumnIndexOrThrow throws. Rows are ordered by _id descending, so the most recently
        // inserted of several matching rows comes first.
        Cursor mCursor = db.query(getTable(),
                new String[]{"signature_data"},
                "identifier = ?", new String[]{String.valueOf(identifier)},
                null, null, "_id DESC");
        if (mCursor.moveToFirst()) {
            entry = loadResult(mCursor);
        }
        mCursor.close();
        db.close();
        return entry;
    }

    @Override
    public List<NativeSignatureEntry> queryAll() {
        SQLiteDatabase db = getReadableDatabase();
        // Every row comes back, highest _id first. An empty table yields an empty list rather than
        // null.
        Cursor mCursor = db.query(getTable(),
                new String[]{"signature_data"},
                null, null, null, null,
                "_id DESC");

        List<NativeSignatureEntry> entries = new ArrayList<>();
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

    @Override
    public NativeSignatureEntry save(NativeSignatureEntry e) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("identifier", e.getIdentifier());
        values.put("signature_data", e.toByteArray());
        // Each save adds a row even when the identifier is already stored. Because query orders by
        // _id descending, the read-back below returns the entry just written as the newest match.
        db.insert(getTable(), null, values);
        db.close();
        return query(e.getIdentifier());
    }

    @Override
    public String getTable() {
        return "mosdk_digital_signature";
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

    private NativeSignatureEntry loadResult(Cursor mCursor) {
        // The entry is rebuilt only from the blob, so whatever fromByteArray restores is all the
        // caller gets; the identifier column is never read back.
        byte[] data = mCursor.getBlob(mCursor.getColumnIndexOrThrow("signature_data"));
        NativeSignatureEntry entry = new NativeSignatureEntry();
        entry.fromByteArray(data);
        return entry;
    }
}

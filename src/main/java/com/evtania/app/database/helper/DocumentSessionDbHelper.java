/*
 * Persists DocumentSession records, one per row: eleven text columns describing a file plus a
 * generated _id. It provides the AbstractDbHelper operations along with lookups and deletions by
 * file_id and a fetch of the newest row. The same twelve-column projection is repeated in every
 * read method and must include each column that loadResult reads. Each call opens a database from
 * the shared SQLiteDbHelper and closes it before returning. save wraps its insert in a transaction
 * and then re-reads the row by the returned id.
 */
package com.evtania.app.database.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtania.app.support.appcompat.DocumentSession;

import java.util.ArrayList;
import java.util.List;

public class DocumentSessionDbHelper extends AbstractDbHelper<DocumentSession, Long> {
    DocumentSessionDbHelper(SQLiteDbHelper dbHelper){
        this.sqliteDbHelper = dbHelper;
    }

    private SQLiteDbHelper sqliteDbHelper;

    /**
     * Every column except _id is TEXT, including the three date columns, which hold whatever
     * strings DocumentSession supplies. file_id is not unique, so several sessions may share one.
     */
    static final String CREATE = "CREATE TABLE mosdk_document_sessions (" +
            "_id INTEGER PRIMARY KEY," +
            "file_name TEXT," +
            "file_id TEXT," +
            "file_type TEXT," +
            "data_type TEXT," +
            "file_path TEXT," +
            "file_params TEXT," +
            "server_path TEXT," +
            "upload_url TEXT," +
            "create_date TEXT," +
            "last_modified_date TEXT," +
            "last_access_date TEXT" +
            ")";

    static final String DROP = "DROP TABLE IF EXISTS mosdk_document_sessions";

    @Override
    public void deleteAll() {
        // A null where clause deletes every row in the table.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(getTable(), null, null);
        db.close();
    }

    @Override
    public void delete(Long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(getTable(), "_id= ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Returns how many rows were removed, which is zero when no session has that file_id.
     */
    public int deleteByFileId(String fileId) {
        SQLiteDatabase db = getWritableDatabase();
        int deleted = db.delete(getTable(), "file_id= ?", new String[]{fileId});
        db.close();
        return deleted;
    }

    @Override
    public DocumentSession query(Long id) {
        DocumentSession entry = null;
        SQLiteDatabase db = getReadableDatabase();
        // _id is the primary key, so at most one row matches and the descending order has no
        // effect on the result.
        Cursor mCursor = db.query(getTable(),
                new String[]{"_id",
                        "file_name",
                        "file_id",
                        "file_type",
                        "data_type",
                        "file_path",
                        "file_params",
                        "server_path",
                        "upload_url",
                        "create_date",
                        "last_modified_date",
                        "last_access_date"},
                "_id = ?", new String[]{String.valueOf(id)},
                null, null, "_id DESC");
        if (mCursor.moveToFirst()) {
            entry = loadResult(mCursor);
        }
        mCursor.close();
        db.close();
        return entry;
    }

    /**
     * Lists all sessions, highest _id first. An empty table yields an empty list rather than null.
     */
    @Override
    public List<DocumentSession> queryAll() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.query(getTable(),
                new String[]{"_id",
                        "file_name",
                        "file_id",
                        "file_type",
                        "data_type",
                        "file_path",
                        "file_params",
                        "server_path",
                        "upload_url",
                        "create_date",
                        "last_modified_date",
                        "last_access_date"},
                null, null, null, null,
                "_id DESC");

        List<DocumentSession> entries = new ArrayList<>();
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
     * Returns every session with the given file_id, newest first, or an empty list when none
     * match.
     */
    public List<DocumentSession> queryByFileId(String fileId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.query(getTable(),
                new String[]{"_id",
                        "file_name",
                        "file_id",
                        "file_type",
                        "data_type",
                        "file_path",
                        "file_params",
                        "server_path",
                        "upload_url",
                        "create_date",
                        "last_modified_date",
                        "last_access_date"},
                "file_id= ?", new String[]{fileId},
                null, null, "_id DESC");

        List<DocumentSession> entries = new ArrayList<>();
        // moveToFirst followed by moveToNext visits each row once. When moveToFirst fails the
        // cursor is empty and nothing is added.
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
     * Returns the session with the highest _id, or null when the table is empty. That is normally
     * the most recent insert, since SQLite gives a new row an id above the current maximum. The
     * limit of "1" keeps the cursor to that single row.
     */
    public DocumentSession queryFirst() {
        DocumentSession entry = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.query(getTable(),
                new String[]{"_id",
                        "file_name",
                        "file_id",
                        "file_type",
                        "data_type",
                        "file_path",
                        "file_params",
                        "server_path",
                        "upload_url",
                        "create_date",
                        "last_modified_date",
                        "last_access_date"},
                null,
                null,
                null,
                null,
                "_id DESC",
                "1");
        if (mCursor.moveToFirst()) {
            entry = loadResult(mCursor);
        }
        mCursor.close();
        db.close();
        return entry;
    }

    @Override
    public DocumentSession save(DocumentSession e) {
        SQLiteDatabase db = getWritableDatabase();
        // _id is not put, so SQLite assigns a fresh one and any id already set on e is ignored.
        ContentValues values = new ContentValues();
        values.put("file_name", e.getFileName());
        values.put("file_id", e.getFileId());
        values.put("file_type", e.getFileType());
        values.put("data_type", e.getDataType());
        values.put("file_path", e.getFilePath());
        values.put("file_params", e.getFileParams());
        values.put("server_path", e.getServerPath());
        values.put("upload_url", e.getUploadUrl());
        values.put("create_date", e.getCreateDate());
        values.put("last_modified_date", e.getLastModifiedDate());
        values.put("last_access_date", e.getLastAccessDate());

        long id;
        // If an exception escapes before setTransactionSuccessful, endTransaction rolls the insert
        // back. The finally block closes the database on both paths.
        db.beginTransaction();
        try {
            id = db.insert(getTable(), null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }


        // id is -1 when insert failed; query then finds no row and save returns null.
        return query(id);
    }

    @Override
    public String getTable() {
        return "mosdk_document_sessions";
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


    /**
     * Columns are looked up by name, so projection order doesn't matter. A column missing from the
     * projection makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private DocumentSession loadResult(Cursor mCursor) {
        DocumentSession entry = new DocumentSession();
        entry.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("_id")));
        entry.setFileName(mCursor.getString(mCursor.getColumnIndexOrThrow("file_name")));
        entry.setFileId(mCursor.getString(mCursor.getColumnIndexOrThrow("file_id")));
        entry.setFileType(mCursor.getString(mCursor.getColumnIndexOrThrow("file_type")));
        entry.setDataType(mCursor.getString(mCursor.getColumnIndexOrThrow("data_type")));
        entry.setFilePath(mCursor.getString(mCursor.getColumnIndexOrThrow("file_path")));
        entry.setFileParams(mCursor.getString(mCursor.getColumnIndexOrThrow("file_params")));
        entry.setServerPath(mCursor.getString(mCursor.getColumnIndexOrThrow("server_path")));
        entry.setUploadUrl(mCursor.getString(mCursor.getColumnIndexOrThrow("upload_url")));
        entry.setCreateDate(mCursor.getString(mCursor.getColumnIndexOrThrow("create_date")));
        entry.setLastModifiedDate(mCursor.getString(mCursor.getColumnIndexOrThrow("last_modified_date")));
        entry.setLastAccessDate(mCursor.getString(mCursor.getColumnIndexOrThrow("last_access_date")));

        return entry;
    }
}

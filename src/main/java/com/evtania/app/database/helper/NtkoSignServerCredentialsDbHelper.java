/*
 * Stores sign server credentials as rows, each holding a login, token, user name, server URL,
 * server id, server name and last-modified text plus a generated _id. Beyond the id-based
 * AbstractDbHelper operations, rows are found and removed by the pair of login and server URL.
 * save may add a second row for a pair that already exists. queryCredentials later keeps the
 * lowest _id for that pair and deletes the rest. Every method opens a database from the shared
 * SQLiteDbHelper and closes it before returning.
 */
package com.evtania.app.database.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtania.app.support.appcompat.NtkoSignServerCredentials;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NtkoSignServerCredentialsDbHelper extends AbstractDbHelper<NtkoSignServerCredentials, Long> {
    NtkoSignServerCredentialsDbHelper(SQLiteDbHelper dbHelper) {
        this.sqliteDbHelper = dbHelper;
    }

    private SQLiteDbHelper sqliteDbHelper;

    /**
     * No constraint ties login and server_url together, so duplicate pairs can be stored.
     * last_modified is plain text supplied by the caller.
     */
    static final String CREATE = "CREATE TABLE mosdk_ntko_sign_server_credentials (" +
            "_id INTEGER PRIMARY KEY," +
            "login TEXT," +
            "token TEXT," +
            "user_name TEXT," +
            "server_url TEXT," +
            "server_id TEXT," +
            "server_name TEXT," +
            "last_modified TEXT" +
            " )";

    static final String DROP = "DROP TABLE IF EXISTS mosdk_ntko_sign_server_credentials";

    @Override
    public void deleteAll() {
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
     * The parameters arrive as (serverUrl, login), while queryCredentials takes (login,
     * serverUrl). The binding array follows the placeholder order, login first, so callers must
     * pass arguments in this method's own order.
     */
    public void deleteCredentials(String serverUrl, String login) {
        SQLiteDatabase db = getWritableDatabase();
        // Both conditions must hold, so a row matching only the login or only the URL is kept.
        db.delete(getTable(), "login= ? AND " +
                "server_url= ?", new String[]{login, serverUrl});
        db.close();
    }

    @Override
    public NtkoSignServerCredentials query(Long id) {
        NtkoSignServerCredentials entry = null;
        SQLiteDatabase db = getReadableDatabase();
        // The projection must include every column loadResult reads. Its order differs from the
        // table's, but columns are resolved by name.
        Cursor mCursor = db.query(getTable(),
                new String[]{"_id",
                        "token",
                        "login",
                        "user_name",
                        "last_modified",
                        "server_url",
                        "server_id",
                        "server_name"},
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
    public List<NtkoSignServerCredentials> queryAll() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.query(getTable(),
                new String[]{"_id",
                        "token",
                        "login",
                        "user_name",
                        "last_modified",
                        "server_url",
                        "server_id",
                        "server_name"},
                null, null, null, null,
                "_id DESC");

        List<NtkoSignServerCredentials> entries = new ArrayList<>();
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
     * Returns null when no row has both values, and the single match when there is exactly one.
     * Otherwise it returns the oldest match after deleting the newer ones.
     */
    public NtkoSignServerCredentials queryCredentials(String login, String serverUrl) {
        NtkoSignServerCredentials entry = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.query(getTable(),
                new String[]{"_id",
                        "token",
                        "login",
                        "user_name",
                        "last_modified",
                        "server_url",
                        "server_id",
                        "server_name"},
                "login= ? AND " +
                        "server_url= ?", new String[]{login, serverUrl},
                null, null, null);
        List<NtkoSignServerCredentials> entries = new ArrayList<>();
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
            entries.sort(new Comparator<NtkoSignServerCredentials>() {
                @Override
                public int compare(NtkoSignServerCredentials o1, NtkoSignServerCredentials o2) {
                    return Integer.compare(o1.getId(), o2.getId());
                }
            });
            entry = entries.remove(0);
            for (NtkoSignServerCredentials credentials : entries) {
                // The cursor and read database are closed before these deletes, each of which
                // opens and closes a writable database in turn.
                delete((long) credentials.getId());
            }
        }
        return entry;
    }

    @Override
    public NtkoSignServerCredentials save(NtkoSignServerCredentials e) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("token", e.getToken());
        values.put("login", e.getLogin());
        values.put("user_name", e.getUserName());
        values.put("last_modified", e.getLastModified());
        values.put("server_url", e.getServerUrl());
        values.put("server_id", e.getServerId());
        values.put("server_name", e.getServerName());
        // _id is left out so SQLite assigns it. insert returns -1 on failure, and query(-1) then
        // finds no row, giving null.
        long id = db.insert(getTable(), null, values);
        db.close();
        // Re-reading returns the stored row with its generated id rather than the object that was
        // passed in.
        return query(id);
    }

    @Override
    public String getTable() {
        return "mosdk_ntko_sign_server_credentials";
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

    private NtkoSignServerCredentials loadResult(Cursor mCursor) {
        int id = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
        String token = mCursor.getString(mCursor.getColumnIndexOrThrow("token"));
        String login = mCursor.getString(mCursor.getColumnIndexOrThrow("login"));
        String userName = mCursor.getString(mCursor.getColumnIndexOrThrow("user_name"));
        String lastModified = mCursor.getString(mCursor.getColumnIndexOrThrow("last_modified"));
        String serverUrl = mCursor.getString(mCursor.getColumnIndexOrThrow("server_url"));
        String serverId = mCursor.getString(mCursor.getColumnIndexOrThrow("server_id"));
        String serverName = mCursor.getString(mCursor.getColumnIndexOrThrow("server_name"));


        // The constructor takes (id, login, userName, token, serverId, serverName, serverUrl,
        // lastModified), an order unlike both the table and the projection. Any new field must
        // therefore be matched here by position.
        return new NtkoSignServerCredentials(id, login, userName, token,
                serverId, serverName,
                serverUrl, lastModified);
    }
}

// Stands in for the phone's calendar (Android's calendar provider, CalendarContract's tables), which
// Robolectric lacks: the calendars and events tables in a SQLite database; the host registers it under
// CalendarContract.AUTHORITY. It starts with one local calendar.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "calendar.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                        + " account_type TEXT, calendar_displayName TEXT)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                        + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0,"
                        + " eventTimezone TEXT, hasAlarm INTEGER DEFAULT 0, sync_data1 TEXT, deleted INTEGER DEFAULT 0)");
                db.execSQL("INSERT INTO calendars (account_name, account_type, calendar_displayName)"
                        + " VALUES ('Phone', 'LOCAL', 'Phone')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        // Only the first path segment counts, so an id after it is ignored: query, update or
        // delete on events/ID reach every row the selection matches, unlike Android's provider,
        // which limits them to that row.
        String t = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!t.equals("calendars") && !t.equals("events")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return t;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; Android's calendar provider returns the MIME type of the table or row.
        return null;
    }
}

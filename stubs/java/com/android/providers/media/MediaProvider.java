// Stands in for the phone's media store (Android's media provider, MediaStore's files table), which Robolectric
// lacks: the rows in a SQLite database, their bytes in the files that _data names; the host registers it under
// MediaStore.AUTHORITY. A row inserted with a _data path gets its name, folder, byte size and width and height
// from the file; one inserted without (MediaStore.Images.Media.insertImage) gets a new file under Pictures to write.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private static final List<String> COLUMNS = Arrays.asList("_data", "mime_type", "media_type", "width", "height",
            "duration", "_size", "bucket_id", "bucket_display_name", "_display_name", "title", "description",
            "date_added", "date_modified", "orientation", "is_pending");
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                        + " media_type INTEGER DEFAULT 0, width INTEGER DEFAULT 0, height INTEGER DEFAULT 0,"
                        + " duration INTEGER DEFAULT 0, _size INTEGER DEFAULT 0, bucket_id INTEGER, bucket_display_name TEXT,"
                        + " _display_name TEXT, title TEXT, description TEXT, date_added INTEGER, date_modified INTEGER,"
                        + " orientation INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The rows the address names: images/video/audio narrow to their media type, a last number to one row. */
    private static String where(Uri uri, String selection) {
        List<String> s = uri.getPathSegments();
        String w = s.contains("images") ? "media_type=1" : s.contains("video") ? "media_type=3" : s.contains("audio") ? "media_type=2" : null;
        String last = s.isEmpty() ? "" : s.get(s.size() - 1);
        if (last.matches("\\d+")) w = (w == null ? "" : w + " AND ") + "_id=" + last;
        if (selection == null || selection.isEmpty()) return w;
        return w == null ? selection : w + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        Bundle a = args == null ? Bundle.EMPTY : args;
        // the limit as "N offset M" (the platform's hidden QUERY_ARG_SQL_LIMIT), or as numbers
        String limit = a.containsKey(ContentResolver.QUERY_ARG_LIMIT)
                ? a.getInt(ContentResolver.QUERY_ARG_OFFSET) + "," + a.getInt(ContentResolver.QUERY_ARG_LIMIT)
                : a.getString("android:query-arg-sql-limit", "").replaceAll("(\\d+) offset (\\d+)", "$2,$1");
        if (limit.isEmpty()) limit = null;
        return helper.getReadableDatabase().query("files", projection, where(uri, a.getString(ContentResolver.QUERY_ARG_SQL_SELECTION)),
                a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, a.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), limit);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues given) {
        ContentValues values = new ContentValues();
        for (String key : given.keySet()) if (COLUMNS.contains(key)) values.put(key, given.getAsString(key));
        String mime = values.getAsString("mime_type");
        if (mime == null) values.put("mime_type", mime = "image/jpeg");
        String name = values.getAsString("_display_name");
        File file;
        if (values.getAsString("_data") != null) {
            file = new File(values.getAsString("_data"));
        } else {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    (name == null ? "image" : name) + (mime.endsWith("png") ? ".png" : ".jpg"));
            file.getParentFile().mkdirs();
            values.put("_data", file.getAbsolutePath());
        }
        if (name == null) values.put("_display_name", file.getName());
        values.put("media_type", mime.startsWith("image") ? 1 : mime.startsWith("audio") ? 2 : mime.startsWith("video") ? 3 : 0);
        values.put("bucket_id", file.getParent().hashCode());
        values.put("bucket_display_name", file.getParentFile().getName());
        long now = System.currentTimeMillis() / 1000;
        if (!values.containsKey("date_added")) values.put("date_added", now);
        if (!values.containsKey("date_modified")) values.put("date_modified", now);
        described(values, file);
        long id = helper.getWritableDatabase().insert("files", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /** The file's size and, for a picture, its width and height. */
    private static void described(ContentValues values, File file) {
        values.put("_size", file.length());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e) {
            return;
        }
        if (o.outWidth > 0) {
            values.put("width", o.outWidth);
            values.put("height", o.outHeight);
        }
    }

    @Override
    public int update(Uri uri, ContentValues given, String selection, String[] selectionArgs) {
        ContentValues values = new ContentValues();
        for (String key : given.keySet()) if (COLUMNS.contains(key)) values.put(key, given.getAsString(key));
        try (Cursor c = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (c.moveToFirst() && c.getCount() == 1) described(values, new File(c.getString(0)));
        }
        return values.size() == 0 ? 0 : helper.getWritableDatabase().update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}

// Stands in for the phone's media store (Android's MediaProvider, MediaStore's files table), which Robolectric
// lacks: one SQLite table of the shared storage's media; the host registers it under MediaStore.AUTHORITY.
// A row inserted without _data gets its file at relative_path/_display_name under the external storage, which
// openFile opens; a query first reads each file's size and picture bounds, as the media scanner would. It keeps no
// thumbnails (their tables answer empty: callers then decode the picture itself).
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
import java.io.File;
import java.io.FileNotFoundException;

public class MediaProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " title TEXT, description TEXT, mime_type TEXT, media_type INTEGER DEFAULT 0, bucket_id INTEGER,"
                        + " bucket_display_name TEXT, relative_path TEXT, width INTEGER DEFAULT 0, height INTEGER DEFAULT 0,"
                        + " _size INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, orientation INTEGER DEFAULT 0,"
                        + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, is_pending INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://media/VOLUME/file[/ID] or VOLUME/images|video|audio/media[/ID]: the rows it names. */
    private static String where(Uri uri, String selection) {
        java.util.List<String> p = uri.getPathSegments();
        String w = p.size() > 2 && p.get(2).equals("media") ? "media_type=" + mediaType(p.get(1)) : "1";
        String last = uri.getLastPathSegment();
        // No is_pending filter is added, so pending rows show in every query, unlike MediaStore,
        // which hides them unless the caller asks to include them.
        if (last != null && last.matches("\\d+")) w += " AND _id=" + last;
        return selection == null || selection.isEmpty() ? w : w + " AND (" + selection + ")";
    }

    private static int mediaType(String kind) {
        return kind.equals("images") ? 1 : kind.equals("audio") ? 2 : kind.equals("video") ? 3 : 0;
    }

    /** The scanner's part: each file's size and, for pictures, its bounds. */
    private void scan() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor c = db.query("files", new String[] {"_id", "_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                File f = new File(c.getString(1));
                ContentValues v = new ContentValues();
                v.put("_size", f.length());
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                // Through a stream: decodeFile's descriptor call aborts Robolectric's native runtime off the main thread.
                try (java.io.InputStream in = new java.io.FileInputStream(f)) {
                    BitmapFactory.decodeStream(in, null, o);
                } catch (java.io.IOException e) {
                    // no file: no bounds
                }
                // Duration and orientation are never read from the file, so they keep what was
                // inserted (default 0), unlike the media scanner.
                v.put("width", Math.max(o.outWidth, 0));
                v.put("height", Math.max(o.outHeight, 0));
                db.update("files", v, "_id=" + c.getLong(0), null);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        Bundle a = args == null ? Bundle.EMPTY : args;
        String sort = a.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        if (sort == null && a.containsKey(ContentResolver.QUERY_ARG_SORT_COLUMNS)) {
            sort = String.join(", ", a.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS))
                    + (a.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING ? " DESC" : "");
        }
        String limit = a.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        if (limit == null && a.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = a.getInt(ContentResolver.QUERY_ARG_LIMIT) + " offset " + a.getInt(ContentResolver.QUERY_ARG_OFFSET);
        }
        java.util.List<String> p = uri.getPathSegments();
        if (p.size() > 2 && !p.get(2).equals("media")) return new android.database.MatrixCursor(projection == null ? new String[0] : projection);
        scan();
        return helper.getReadableDatabase().query("files", projection, where(uri, a.getString(ContentResolver.QUERY_ARG_SQL_SELECTION)),
                a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, sort, limit);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Bundle a = new Bundle();
        a.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        a.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        a.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        return query(uri, projection, a, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        java.util.List<String> p = uri.getPathSegments();
        int type = p.size() > 2 ? mediaType(p.get(1)) : 0;
        v.put("media_type", type);
        String mime = v.getAsString("mime_type");
        if (!v.containsKey("_data")) {
            String name = v.getAsString("_display_name");
            if (name == null) name = String.valueOf(System.currentTimeMillis());
            if (!name.contains(".") && mime != null) name += mime.endsWith("png") ? ".png" : mime.startsWith("image/") ? ".jpg" : "";
            // Any relative_path is accepted; MediaStore rejects a directory not allowed for the
            // media type.
            String dir = v.containsKey("relative_path") ? v.getAsString("relative_path")
                    : type == 3 ? Environment.DIRECTORY_MOVIES : type == 2 ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_PICTURES;
            File f = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
            f.getParentFile().mkdirs();
            v.put("_data", f.getPath());
            v.put("_display_name", name);
        }
        File f = new File(v.getAsString("_data"));
        if (!v.containsKey("_display_name")) v.put("_display_name", f.getName());
        v.put("bucket_id", f.getParent().toLowerCase().hashCode());
        v.put("bucket_display_name", f.getParentFile().getName());
        long now = System.currentTimeMillis();
        if (!v.containsKey("date_added")) v.put("date_added", now / 1000);
        if (!v.containsKey("date_modified")) v.put("date_modified", now / 1000);
        if (!v.containsKey("datetaken")) v.put("datetaken", now);
        long id = helper.getWritableDatabase().insert("files", null, v);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changing relative_path or _display_name only rewrites the row; MediaStore would also
        // move the file.
        return helper.getWritableDatabase().update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only rows are removed and their files stay on disk, unlike MediaStore, which deletes the
        // file too.
        return helper.getWritableDatabase().delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = helper.getReadableDatabase().query("files", new String[] {"_data"}, where(uri, null), null, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = helper.getReadableDatabase().query("files", new String[] {"mime_type"}, where(uri, null), null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}

/*
 * Stores vendor and theme name pairs in one SQLite table and reads them back as OEMTheme objects,
 * getting connections from the SQLiteDbHelper passed in at construction. Every method opens a
 * database, runs one statement and closes it again, so calls need no particular order. save writes
 * a row and then re-reads it by its new key through query, and both query methods build their
 * results through loadResult.
 */
package com.evtania.app.database.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtania.app.vm.OEMTheme;

import java.util.ArrayList;
import java.util.List;

public class OEMThemeDbHelper extends AbstractDbHelper<OEMTheme, Long> {
    /**
     * The _id column is an INTEGER PRIMARY KEY, so SQLite assigns it on insert, and save depends
     * on that key coming back from insert.
     */
    static final String CREATE = "CREATE TABLE rhmo_oem_theme (_id INTEGER PRIMARY KEY,oem_vendor TEXT,oem_theme TEXT )";
    static final String DROP = "DROP TABLE IF EXISTS rhmo_oem_theme";

    private SQLiteDbHelper sqliteDbHelper;

    OEMThemeDbHelper(SQLiteDbHelper sqliteDbHelper) {
        this.sqliteDbHelper = sqliteDbHelper;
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
    public String getTable() {
        return "rhmo_oem_theme";
    }

    @Override
    public OEMTheme save(OEMTheme oemTheme) {
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("oem_vendor", oemTheme.getVendor());
        cv.put("oem_theme", oemTheme.getName());
        // insert returns the new _id, or -1 when the row cannot be written; in that case query(-1)
        // matches no row and save returns null.
        long id = db.insert("rhmo_oem_theme", null, cv);
        db.close();
        return query(id);
    }

    @Override
    public OEMTheme query(Long id) {
        final SQLiteDatabase db = getReadableDatabase();
        // Only the two text columns are read, so a theme returned here carries no _id.
        final Cursor cursor = db.query("rhmo_oem_theme", new String[] { "oem_vendor", "oem_theme" }, "_id = ?", new String[] { String.valueOf(id)}, null, null, null);
        OEMTheme oemTheme = null;
        if (cursor.moveToFirst()) {
            oemTheme = loadResult(cursor);
        }
        cursor.close();
        db.close();
        return oemTheme;
    }

    @Override
    public List<OEMTheme> queryAll() {
        final SQLiteDatabase db = getReadableDatabase();
        // Sorting by _id DESC lists the most recently inserted themes first; an empty table gives
        // an empty list, never null.
        final Cursor cursor = db.query("rhmo_oem_theme", new String[] {  "oem_vendor", "oem_theme" }, null, null, null, null, "_id DESC");
        final List<OEMTheme> themes = new ArrayList<OEMTheme>();
        if (cursor.moveToFirst()) {
            themes.add(loadResult(cursor));
            while (cursor.moveToNext()) {
                themes.add(loadResult(cursor));
            }
        }
        cursor.close();
        db.close();
        return themes;
    }

    @Override
    public void delete(Long id) {
        final SQLiteDatabase db = getWritableDatabase();
        db.delete("rhmo_oem_theme", "_id= ?", new String[] { String.valueOf(id)});
        db.close();
    }

    @Override
    public void deleteAll() {
        final SQLiteDatabase db = getWritableDatabase();
        db.delete("rhmo_oem_theme", null, null);
        db.close();
    }

    private OEMTheme loadResult(Cursor cursor) {
        // Columns are looked up by name, so any projection that includes both works; a missing
        // column throws IllegalArgumentException.
        final int indexVendor = cursor.getColumnIndexOrThrow("oem_vendor");
        final String vendor = cursor.getString(indexVendor);
        final int indexTheme = cursor.getColumnIndexOrThrow("oem_theme");
        final String theme = cursor.getString(indexTheme);
        return new OEMTheme(vendor, theme);
    }
}

/*
 * Persists the PDF viewer's display and signature settings as one row of ten setting columns. save
 * maps PdfViewerPreference getters to columns, and loadResult reads them back in the same order.
 * Connections come from the SQLiteDbHelper given at construction; each method opens, runs one
 * statement and closes, so save ends by re-reading the stored row through query. save chooses
 * between insert and update from the preference's id and first clears the table when it holds more
 * than one row. Flags are written as booleans and read back as true only when the stored integer
 * is 1.
 */
package com.evtania.app.database.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtania.app.support.appcompat.PdfViewerPreference;

import java.util.ArrayList;
import java.util.List;

public class PdfViewerPreferenceDbHelper extends AbstractDbHelper<PdfViewerPreference, Long> {
    /**
     * Boolean settings live in INT columns; ContentValues booleans are stored as 1 or 0, which is
     * what loadResult compares against.
     */
    static final String CREATE = "CREATE TABLE mosdk_pdf_viewer_preference (_id INTEGER PRIMARY KEY,page_scroll_dir TEXT,page_fit_type TEXT,page_scale_auto_val INT,page_immersive_onclick INT,page_immersive_action_type INT,highlight_signature INT,signature_do_verify INT,signature_grayscale_when_false INT,gps_request_allowed INT,developer_debug_mode INT )";
    static final String DROP = "DROP TABLE IF EXISTS mosdk_pdf_viewer_preference";

    private SQLiteDbHelper sqliteDbHelper;

    PdfViewerPreferenceDbHelper(SQLiteDbHelper sqliteDbHelper) {
        this.sqliteDbHelper = sqliteDbHelper;
    }

    @Override
    public void delete(Long id) {
        final SQLiteDatabase db = getWritableDatabase();
        db.delete("mosdk_pdf_viewer_preference", "_id= ?", new String[] { String.valueOf(id)});
        db.close();
    }

    @Override
    public void deleteAll() {
        final SQLiteDatabase db = getWritableDatabase();
        db.delete("mosdk_pdf_viewer_preference", null, null);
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
    public String getTable() {
        return "mosdk_pdf_viewer_preference";
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return sqliteDbHelper.getWritableDatabase();
    }

    @Override
    public PdfViewerPreference query(Long id) {
        final SQLiteDatabase db = getReadableDatabase();
        // _id is selected here because loadResult passes it into the PdfViewerPreference it
        // builds.
        final String[] columns = new String[] {
                "_id", "page_scroll_dir", "page_fit_type",
                "page_scale_auto_val", "page_immersive_onclick", "page_immersive_action_type",
                "highlight_signature", "signature_do_verify", "signature_grayscale_when_false",
                "gps_request_allowed", "developer_debug_mode"
        };
        // Because _id is the primary key, at most one row matches and the DESC ordering changes
        // nothing.
        final Cursor cursor = db.query("mosdk_pdf_viewer_preference", columns, "_id = ?", new String[] { String.valueOf(id)}, null, null, "_id DESC");
        PdfViewerPreference preference = null;
        if (cursor.moveToFirst()) {
            preference = loadResult(cursor);
        }
        cursor.close();
        db.close();
        return preference;
    }

    @Override
    public List<PdfViewerPreference> queryAll() {
        final SQLiteDatabase db = getReadableDatabase();
        final String[] columns = new String[] {
                "_id", "page_scroll_dir", "page_fit_type",
                "page_scale_auto_val", "page_immersive_onclick", "page_immersive_action_type",
                "highlight_signature", "signature_do_verify", "signature_grayscale_when_false",
                "gps_request_allowed", "developer_debug_mode"
        };
        // Newest row first; an empty table yields an empty list.
        final Cursor cursor = db.query("mosdk_pdf_viewer_preference", columns, null, null, null, null, "_id DESC");
        final List<PdfViewerPreference> list = new ArrayList<PdfViewerPreference>();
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
    public PdfViewerPreference save(PdfViewerPreference preference) {

        //保证只有一条记录

        if (count() > 1){
            // Clearing happens only when two or more rows exist; with zero or one row the table is
            // left as it is before the write below.
            deleteAll();
        }

        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("page_scroll_dir", preference.getPageScrollDirection());
        cv.put("page_fit_type", preference.getPageFitType());
        cv.put("page_scale_auto_val", preference.getPageScaleType());
        cv.put("page_immersive_onclick", preference.isImmersiveViewOnclick());
        cv.put("page_immersive_action_type", preference.getImmersiveActionType());
        cv.put("highlight_signature", preference.isHighlightSignature());
        cv.put("signature_do_verify", preference.isVerifyDigitalSignatureCert());
        cv.put("signature_grayscale_when_false", preference.isGrayscaleSignatureWhenValidationFailed());
        cv.put("gps_request_allowed", preference.isGpsRequestAllowed());
        cv.put("developer_debug_mode", preference.isDeveloperDebugOutput());
        long id = 0;
        // A null or non-positive id means the preference has not been stored yet, so a new row is
        // inserted and SQLite supplies the key; otherwise that row is overwritten, or inserted
        // under that id when missing; for example id 3 updates row 3 and save returns query(3).
        if (preference.getId() == null || preference.getId() <= 0) {
            id = db.insert("mosdk_pdf_viewer_preference", null, cv);
        } else {
            id = preference.getId();
            if (db.updateWithOnConflict("mosdk_pdf_viewer_preference", cv, "_id = ?", new String[] { String.valueOf(id)}, SQLiteDatabase.CONFLICT_REPLACE) == 0) {
                cv.put("_id", id);
                db.insert("mosdk_pdf_viewer_preference", null, cv);
            }
        }
        db.close();
        // If insert failed it returned -1, and query(-1) yields null.
        return query(id);
    }

    private PdfViewerPreference loadResult(Cursor cursor) {
        // _id is read with getInt, so the stored key is narrowed to int before going into the
        // preference.
        int id = cursor.getInt(indexOf(cursor, "_id"));
        String pageScrollDirection = cursor.getString(indexOf(cursor, "page_scroll_dir"));
        String pageFitType = cursor.getString(indexOf(cursor, "page_fit_type"));
        int pageScaleType = cursor.getInt(indexOf(cursor, "page_scale_auto_val"));
        // Any stored value other than 1 reads as false.
        boolean immersiveViewOnclick = cursor.getInt(indexOf(cursor, "page_immersive_onclick")) == 1;
        int immersiveActionType = cursor.getInt(indexOf(cursor, "page_immersive_action_type"));
        boolean highlightSignature = cursor.getInt(indexOf(cursor, "highlight_signature")) == 1;
        boolean verifyDigitalSignatureCert = cursor.getInt(indexOf(cursor, "signature_do_verify")) == 1;
        boolean grayscaleSignatureWhenValidationFailed = cursor.getInt(indexOf(cursor, "signature_grayscale_when_false")) == 1;
        boolean gpsRequestAllowed = cursor.getInt(indexOf(cursor, "gps_request_allowed")) == 1;
        boolean developerDebugOutput = cursor.getInt(indexOf(cursor, "developer_debug_mode")) == 1;


        return new PdfViewerPreference(id, pageScrollDirection, pageFitType, pageScaleType,
                immersiveViewOnclick, immersiveActionType,
                highlightSignature, verifyDigitalSignatureCert, grayscaleSignatureWhenValidationFailed,
                 gpsRequestAllowed, developerDebugOutput
        );
    }

    /**
     * Throws IllegalArgumentException when the column is absent from the cursor's projection, so
     * the column lists in query and queryAll must keep every name loadResult asks for.
     */
    private int indexOf(Cursor cursor, String columnName) {
        return cursor.getColumnIndexOrThrow(columnName);
    }
}

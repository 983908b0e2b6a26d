/*
 * SQLiteOpenHelper for the one database file shared by seven table helpers. A new database runs
 * each helper's CREATE statement in array order. Any version upgrade drops every listed table and
 * recreates it empty, so stored rows do not survive an upgrade. Each getter returns a new helper
 * bound to this open helper.
 */
package com.evtania.app.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK 的数据库：文档会话、加密数据处理者、签章服务器登录信息、阅读器设置、OEM 主题、V8 印章和数字签名
 */
public class SQLiteDbHelper extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "mosdk.db";
    /**
     * Raising this makes onUpgrade drop and recreate every table.
     */
    static final int DATABASE_VERSION = 1;

    /**
     * Tables are created in this order, each from its helper's CREATE constant.
     */
    private static final String[] CREATE_STATEMENTS = {
            DocumentSessionDbHelper.CREATE,
            DocumentDataProviderDbHelper.CREATE,
            NtkoSignServerCredentialsDbHelper.CREATE,
            PdfViewerPreferenceDbHelper.CREATE,
            OEMThemeDbHelper.CREATE,
            V8StampDbHelper.CREATE,
            DigitalSignatureDbHelper.CREATE,
    };

    /**
     * Lists the same seven tables as CREATE_STATEMENTS, so onUpgrade removes each table it then
     * recreates.
     */
    private static final String[] DROP_STATEMENTS = {
            DocumentSessionDbHelper.DROP,
            DocumentDataProviderDbHelper.DROP,
            NtkoSignServerCredentialsDbHelper.DROP,
            PdfViewerPreferenceDbHelper.DROP,
            OEMThemeDbHelper.DROP,
            V8StampDbHelper.DROP,
            DigitalSignatureDbHelper.DROP,
    };

    public SQLiteDbHelper(Context context) {
        // The application context is used, so the helper does not keep a reference to an Activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : CREATE_STATEMENTS) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted; every upgrade is a full drop and rebuild.
        for (String statement : DROP_STATEMENTS) {
            db.execSQL(statement);
        }
        onCreate(db);
    }

    public DocumentSessionDbHelper getDocumentSessionDbHelper() {
        // Each call creates a fresh helper; none are cached.
        return new DocumentSessionDbHelper(this);
    }

    public DocumentDataProviderDbHelper getDocumentDataProviderDbHelper() {
        return new DocumentDataProviderDbHelper(this);
    }

    public NtkoSignServerCredentialsDbHelper getNtkoSignServerCredentialsDbHelper() {
        return new NtkoSignServerCredentialsDbHelper(this);
    }

    public PdfViewerPreferenceDbHelper getPdfViewerPreferenceDbHelper() {
        return new PdfViewerPreferenceDbHelper(this);
    }

    public OEMThemeDbHelper getOEMThemeDbHelper() {
        return new OEMThemeDbHelper(this);
    }

    public V8StampDbHelper getV8StampDbHelper() {
        return new V8StampDbHelper(this);
    }

    public DigitalSignatureDbHelper getDigitalSignatureDbHelper() {
        return new DigitalSignatureDbHelper(this);
    }
}

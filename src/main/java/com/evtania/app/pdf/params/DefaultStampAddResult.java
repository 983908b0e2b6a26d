/*
 * Concrete stamp result with no state of its own. Both constructors pass straight to
 * PDFStampAddResult, which owns the fields and the parcel layout.
 */
package com.evtania.app.pdf.params;

import android.graphics.PointF;
import android.os.Parcel;

import java.io.File;

/**
 * 阅读器添加印章以后发出的结果
 */
public class DefaultStampAddResult extends PDFStampAddResult {

    public DefaultStampAddResult(PDFStampData data, PointF location, File stampedFile, String userName, int page) {
        super(data, location, stampedFile, userName, page);
    }

    protected DefaultStampAddResult(Parcel in) {
        super(in);
    }

    /**
     * Parcel reading has to go through this CREATOR because the abstract parent has none. It reads
     * the same field order that the parent writes.
     */
    public static final Creator<DefaultStampAddResult> CREATOR = new Creator<DefaultStampAddResult>() {
        @Override
        public DefaultStampAddResult createFromParcel(Parcel in) {
            return new DefaultStampAddResult(in);
        }

        @Override
        public DefaultStampAddResult[] newArray(int size) {
            return new DefaultStampAddResult[size];
        }
    };
}

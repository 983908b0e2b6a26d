/*
 * Full-screen activity whose whole content is one RhPDFReader; every launch intent and every later
 * intent is handed to that reader. The theme switches to the dark PDF viewer style when night mode
 * is on.
 */
package com.evtania.app.pdf.viewer;

import android.content.Intent;
import android.os.Bundle;

/**
 * 独立打开 PDF 文档的界面：整屏放一个阅读器，启动参数（DocumentParams、DocumentSettings 等）交给阅读器
 */
public class RhPDFViewerActivity extends com.evtania.app.base.view.UICompatActivity {

    private RhPDFReader mReader;

    @Override
    protected int overrideViewTheme() {
        return isNightModeEnabled() ? com.evtania.app.R.style.MOSDKAppTheme_PDFViewer_Dark
                : com.evtania.app.R.style.MOSDKAppTheme_PDFViewer;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The reader is created and installed as the content view before it sees the intent, so
        // the document is opened into a view that is already attached.
        mReader = new RhPDFReader(this);
        setContentView(mReader);
        mReader.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newer intent rather
        // than the one that first created the activity.
        setIntent(intent);
        // The reader exists only after onCreateView has run, so an intent arriving before that is
        // only stored.
        if (mReader != null) {
            mReader.handleIntent(intent);
        }
    }
}

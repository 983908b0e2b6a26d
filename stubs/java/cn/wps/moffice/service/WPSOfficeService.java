// Stand-in for the WPS Office app's document service (bound with action cn.wps.moffice.service.OfficeService
// in the WPS package), part of a program that is not here: the document SDK binds it before it asks WPS
// to open a document. It answers the interface's calls; as the stand-in WPS opens no document (it
// refuses the serial number), there is no active document, document list, workbook or presentation.
package cn.wps.moffice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.doc.Documents;
import cn.wps.moffice.service.presentation.Presentations;
import cn.wps.moffice.service.spreadsheet.Workbooks;

public class WPSOfficeService extends Service {
    private final OfficeService.Stub binder = new OfficeService.Stub() {
        @Override
        public Document getActiveDocument() {
            return null;
        }

        @Override
        public Documents getDocuments() {
            return null;
        }

        @Override
        public Presentations getPresentations() {
            return null;
        }

        @Override
        public Workbooks getWorkbooks() {
            return null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

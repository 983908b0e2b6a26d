package com.evtania.app.support.appcompat;

import com.evtania.app.ofd.params.OfdReaderProperties;
import com.evtania.app.support.Params;

/**
 * The document SDK's OFD calls: open a local or a server OFD file in OfdDocumentViewerActivity.
 */
public interface RhOfdApi {
    Params getOfdParams();

    OfdReaderProperties getOfdReaderProperties();

    void openLocalOfdDocument(Params params, OfdReaderProperties readerProperties);

    void openServerOfdDocument(Params params, OfdReaderProperties readerProperties);
}

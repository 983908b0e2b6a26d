/*
 * Opens OFD documents in a separate viewer activity for a document API. The local and server open
 * methods check their inputs, substitute default reader properties, tag the source type and then
 * call launchOfdActivity. Any check that fails is reported through notifyOnOpenFileFailed, and
 * nothing is launched. launchOfdActivity keeps the last parameters and properties for the getters,
 * derives read-only mode from the view mode, and packs them together with the document API's
 * fields, headers, queries and interceptor flags into intent extras. Event filtering checks the
 * event name in accept and the context name in contextAccepted.
 */
package com.evtania.app.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.evtania.app.ofd.params.OfdReaderProperties;
import com.evtania.app.ofd.viewer.OfdDocumentViewerActivity;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.viewer.RhPDFEvents;
import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.support.appcompat.RhOfdApi;

import java.io.File;
import java.io.IOException;

/**
 * OFD 组件的能力适配器.
 */
public class RhOfdApiAdapter extends RhSDKAdapter implements RhOfdApi {


    /**
     * Null until the first successful open; each later open replaces it.
     */
    private com.evtania.app.support.Params mParams;

    private OfdReaderProperties mReaderProperties;

    RhOfdApiAdapter(Activity context, RhDocumentApi api) {
        super(context, api);
    }

    @Override
    public boolean accept(String contextName, String eventName) {
        // The context name is ignored; only membership of eventName in the OFD event set counts.
        return RhPDFEvents.OFD_ACCEPTED_EVENTS.contains(eventName);
    }

    @Override
    protected void handleInternalMessage(String messageFrom, String event, Bundle bundle) {

    }

    @Override
    protected boolean contextAccepted(String eventName, String contextName) {
        // Only the context name is checked here; the event name is ignored.
        return RhPDFEvents.OFD_RELAYED_CONTEXTS.contains(contextName);
    }

    @Override
    public com.evtania.app.support.Params getOfdParams() {
        return this.mParams;
    }

    @Override
    public OfdReaderProperties getOfdReaderProperties() {
        return this.mReaderProperties;
    }

    @Override
    public void openLocalOfdDocument(com.evtania.app.support.Params params, OfdReaderProperties readerProperties) {
        // A null params object is reported with an empty path, since there is no address to
        // report.
        if (null == params) {
            notifyOnOpenFileFailed("", new IOException("invalid params!"));
            return;
        }
        if (null == readerProperties) {
            // Missing properties are replaced with defaults rather than treated as an error.
            readerProperties = new OfdReaderProperties();
        }
        String localFilePath = params.getDocumentLocalAddress();
        // TextUtils.isEmpty rejects both null and an empty string.
        if (TextUtils.isEmpty(localFilePath)) {
            notifyOnOpenFileFailed(localFilePath, new IOException("invalid file path!"));
            return;
        }
        File localFile = new File(params.getDocumentLocalAddress());
        // isFile is false both for missing paths and for directories, and both cases are reported
        // as file not found.
        if (!localFile.isFile()) {
            notifyOnOpenFileFailed(localFile.getAbsolutePath(), new IOException("file not found!"));
            return;
        }
        // Only the local path forces the raw file type to OFD; the server path leaves the caller's
        // value as it is.
        params.setRawFileType(com.evtania.app.support.Params.RawFileType.OFD);
        params.setSourceType(com.evtania.app.support.Params.SourceType.LOCAL);
        launchOfdActivity(params, readerProperties);
    }

    @Override
    public void openServerOfdDocument(com.evtania.app.support.Params params, OfdReaderProperties readerProperties) {
        if (null == params) {
            notifyOnOpenFileFailed("", new IOException("invalid params!"));
            return;
        }
        if (null == readerProperties) {
            readerProperties = new OfdReaderProperties();
        }
        String uri = params.getDocumentRemoteAddress();
        // The remote address is checked only for being non-empty; it is not parsed.
        if (TextUtils.isEmpty(uri)) {
            notifyOnOpenFileFailed(uri, new IOException("invalid file url!"));
            return;
        }
        params.setSourceType(com.evtania.app.support.Params.SourceType.REMOTE);
        launchOfdActivity(params, readerProperties);
    }

    private void launchOfdActivity(com.evtania.app.support.Params ofdParams, OfdReaderProperties readerProperties) {
        this.mParams = ofdParams;
        this.mReaderProperties = readerProperties;
        // A null view mode defaults to "Normal", which is not read-only.
        if (mParams.getViewMode() == null) {
            mParams.setViewMode("Normal");
        }
        // Overwrites any read-only value the caller set on the properties; only an exact,
        // case-sensitive "ReadOnly" gives true, so "readonly" gives false.
        mReaderProperties.setReadOnly("ReadOnly".equals(mParams.getViewMode()));
        Intent intent = new Intent(this.getContext(), OfdDocumentViewerActivity.class);
        // NEW_TASK lets startActivity work when getContext is not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Bundle bundle = new Bundle();
        bundle.putParcelable("DocumentParams", mParams);
        bundle.putParcelable("DocumentSettings", toPdfSettings());
        bundle.putParcelable("CustomFields", this.getDocumentApi().getCustomFields());
        bundle.putParcelable("HttpHeaders", this.getDocumentApi().getHttpHeaders());
        bundle.putParcelable("CustomQueries", this.getDocumentApi().getUrlRequestQueries());
        // Only the presence of the interceptors is passed on as booleans; the interceptor objects
        // themselves are not put in the bundle.
        bundle.putBoolean("DocumentDownloadChk", this.getDocumentApi().getDownloadInterceptor() != null);
        bundle.putBoolean("DocumentUploadChk", this.getDocumentApi().getUploadInterceptor() != null);
        bundle.putString("events.prefix", this.documentApi.getCurrentEventPrefix());
        // A data URI and MIME type are set only for local files; remote documents travel solely
        // through the params extra.
        if (com.evtania.app.support.Params.SourceType.LOCAL.equals(mParams.getSourceType())) {
            File target = new File(mParams.getDocumentLocalAddress());
            // The extension is the text after the last dot, e.g. "report.ofd" gives "ofd"; with no
            // dot, lastIndexOf returns -1, so the whole name is looked up, and an unknown
            // extension yields a null type.
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(target.getName().substring(target.getName().lastIndexOf(".") + 1));
            intent.setDataAndType(Uri.fromFile(target), mimeType);
        }
        intent.putExtras(bundle);
        this.getContext().startActivity(intent);
    }

    /**
     * The viewer receives its settings as PDFSettings, so the OFD properties are copied across
     * field by field, using the read-only value just derived.
     */
    private PDFSettings toPdfSettings() {
        PDFSettings settings = new com.evtania.app.pdf.params.PDFSettings();
        settings.setReadOnly(mReaderProperties.isReadOnly());
        settings.setViewPage(mReaderProperties.getViewPage());
        settings.setEnableSlideOut(mReaderProperties.isEnableSlideOut());
        settings.setResourceServer(this.mReaderProperties.getResourceServer());
        settings.setAnnotationColorRes(this.mReaderProperties.getAnnotationColor());
        settings.setTrackingUserLocation(this.mReaderProperties.isTrackingUserLocation());
        settings.setAnnotationLineWidth(this.mReaderProperties.getAnnotationLineWidth());
        settings.setCustomAnnotationData(this.mReaderProperties.getCustomAnnotationData());
        // getPageOrientation must be non-null, or this line throws before the activity starts.
        settings.setOrientation(this.mReaderProperties.getPageOrientation().toPDFPageOrientation());
        return settings;
    }
}

/*
 * Per-activity SDK instance implementing RhDocumentApi. It holds request settings, interceptors,
 * lifecycle listeners and a document-opened flag, and it hands WPS and PDF work to two adapters.
 * The constructor creates an event prefix and registers a receiver on it. Each incoming message is
 * offered to both adapters, and every adapter that accepts it handles it. Initialization goes to
 * the shared DocumentsLibrary singleton, and destroy unregisters the receiver before tearing down
 * both adapters.
 */
package com.evtania.app.support;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evtania.app.base.event.InternalMessageListener;
import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.base.event.InternalMessageReceiver;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFViewContext;
import com.evtania.app.support.appcompat.DownloadInterceptor;
import com.evtania.app.support.appcompat.Product;
import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.support.appcompat.SDKInitParams;
import com.evtania.app.support.appcompat.UploadInterceptor;
import com.evtania.app.support.callback.ExcelServiceExecutor;
import com.evtania.app.support.callback.LifecycleListener;
import com.evtania.app.support.callback.PresentationServiceExecutor;
import com.evtania.app.support.callback.WPSExcelParametersCallback;
import com.evtania.app.support.callback.WPSPresentationParametersCallback;
import com.evtania.app.support.callback.WPSWordParametersCallback;
import com.evtania.app.support.callback.WordServiceExecutor;
import com.evtania.app.utils.Identifier;
import com.evtania.app.wps.WPSAppEdition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 实例（由 DocumentsLibrary.newSDKInstance 创建）：
 * 持有 WPS 和 PDF 两个适配器，在自己的内部消息通道上接收消息并转交给它们
 */
public class DocumentsCompatAgent implements RhDocumentApi {
    private final Activity activity;
    /**
     * Set once in the constructor and shared by the receiver and every poster this agent creates.
     */
    private final String eventPrefix;
    /**
     * CopyOnWriteArrayList lets listeners be iterated while others are added or the list is
     * cleared. getLifecycleListeners hands out this live list, not a copy.
     */
    private final List<LifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    /**
     * Not final because withHttpHeaders swaps in a new instance. customFields and
     * urlRequestQueries stay fixed, and callers fill them in place.
     */
    private CustomFields httpHeaders = new CustomFields();
    private final CustomFields customFields = new CustomFields();
    private final CustomFields urlRequestQueries = new CustomFields();
    private DownloadInterceptor downloadInterceptor;
    private UploadInterceptor uploadInterceptor;
    private final RhWPSApiAdapter wpsApiAdapter;
    private final RhPDFApiAdapter pdfApiAdapter;
    private final InternalMessageReceiver messageReceiver;
    /**
     * Starts false and changes only through setupAfterDocumentOpened and setupAfterDocumentClosed.
     */
    private boolean documentOpened;

    DocumentsCompatAgent(Activity activity) {
        this.activity = activity;
        // "sdk." plus an Identifier value gives this instance its own event channel name.
        this.eventPrefix = "sdk." + Identifier.create();
        // Both adapters are assigned before the receiver is registered, so the listener below
        // never reads them as null.
        this.wpsApiAdapter = new RhWPSApiAdapter(activity, this);
        this.pdfApiAdapter = new RhPDFApiAdapter(activity, this);
        this.messageReceiver = new InternalMessageReceiver(eventPrefix);
        this.messageReceiver.registerInternalEvents(activity, new InternalMessageListener() {
            @Override
            public boolean accept(String contextName, String eventName) {
                // A message is accepted when either adapter accepts it.
                return wpsApiAdapter.accept(contextName, eventName) || pdfApiAdapter.accept(contextName, eventName);
            }

            @Override
            public void onReceiveInternalMessage(String prefix, String contextName, String eventName, Bundle data) {
                // The two checks are independent, not else-if. An event both adapters accept goes
                // to the WPS adapter first, then to the PDF adapter.
                if (wpsApiAdapter.accept(contextName, eventName)) {
                    wpsApiAdapter.onReceiveInternalMessage(prefix, contextName, eventName, data);
                }
                if (pdfApiAdapter.accept(contextName, eventName)) {
                    pdfApiAdapter.onReceiveInternalMessage(prefix, contextName, eventName, data);
                }
            }
        });
    }

    public DocumentsCompatAgent addLifecycleListener(LifecycleListener listener) {
        // Null and duplicate listeners, by equals, are ignored.
        if (listener != null && !lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
        return this;
    }

    /**
     * 初始化 SDK（企业版）
     *
     * @param applicationKey 应用授权码
     * @param wpsSerial      WPS 应用授权序列号
     */
    public DocumentsCompatAgent init(String applicationKey, String wpsSerial) {
        // Initialization state lives in the DocumentsLibrary singleton, so every agent shares it.
        // The application context is passed rather than the activity.
        DocumentsLibrary.getInstance().init(activity.getApplicationContext(), applicationKey, wpsSerial);
        return this;
    }

    /**
     * The argument order differs from init: here the WPS serial comes before the application key.
     */
    public DocumentsCompatAgent initialize(Product product, String wpsSerial, String applicationKey) {
        DocumentsLibrary.getInstance().initialize(activity.getApplicationContext(), product, wpsSerial, applicationKey);
        return this;
    }

    @Override
    public SDKInitParams getInitParams() {
        return DocumentsLibrary.getInstance().getInitParams();
    }

    @Override
    public boolean isInitialized() {
        // True only when the singleton reports initialized and also has non-null init params.
        return DocumentsLibrary.getInstance().isInitialized() && getInitParams() != null;
    }

    @Override
    public void destroy() {
        // The receiver is unregistered first, so no message reaches an adapter while it is being
        // destroyed.
        messageReceiver.unregister(activity);
        wpsApiAdapter.destroy();
        pdfApiAdapter.destroy();
        lifecycleListeners.clear();
    }

    @Override
    public List<LifecycleListener> getLifecycleListeners() {
        return lifecycleListeners;
    }

    @Override
    public DocumentsCompatAgent withHttpHeaders(CustomFields headers) {
        // Copies the given headers into a new instance, so later changes to the argument do not
        // show here. Null leaves the headers empty.
        this.httpHeaders = new CustomFields().merge(headers);
        return this;
    }

    @Override
    public CustomFields getHttpHeaders() {
        // Returns the live instance, so changes by the caller affect later requests.
        return httpHeaders;
    }

    @Override
    public CustomFields getCustomFields() {
        return customFields;
    }

    @Override
    public CustomFields getUrlRequestQueries() {
        return urlRequestQueries;
    }

    @Override
    public void setDownloadInterceptor(DownloadInterceptor interceptor) {
        this.downloadInterceptor = interceptor;
    }

    @Override
    public DownloadInterceptor getDownloadInterceptor() {
        return downloadInterceptor;
    }

    @Override
    public void setUploadInterceptor(UploadInterceptor interceptor) {
        this.uploadInterceptor = interceptor;
    }

    @Override
    public UploadInterceptor getUploadInterceptor() {
        return uploadInterceptor;
    }

    @Override
    public WordServiceExecutor withParameters(WPSWordParametersCallback provider) {
        return wpsApiAdapter.withParameters(provider);
    }

    @Override
    public ExcelServiceExecutor withParameters(WPSExcelParametersCallback provider) {
        return wpsApiAdapter.withParameters(provider);
    }

    @Override
    public PresentationServiceExecutor withParameters(WPSPresentationParametersCallback provider) {
        return wpsApiAdapter.withParameters(provider);
    }

    @Override
    public boolean isWPSAppInstalled(PackageManager packageManager, WPSAppEdition edition) {
        return wpsApiAdapter.isWPSAppInstalled(packageManager, edition);
    }

    @Override
    public void acceptAllRevisions() throws Exception {
        wpsApiAdapter.acceptAllRevisions();
    }

    @Override
    public void enterRevisionMode() throws Exception {
        wpsApiAdapter.enterRevisionMode();
    }

    public void openServerPDFDocument(Params params, PDFSettings settings, CustomFields formFields) {
        // Forwards to the PDF adapter, together with the form fields passed by the caller.
        pdfApiAdapter.openServerPDFDocument(params, settings, formFields);
    }

    public void openLocalPDFDocument(Params params, PDFSettings settings, CustomFields formFields) {
        pdfApiAdapter.openLocalPDFDocument(params, settings, formFields);
    }

    @Override
    public PDFViewContext getPDFViewContext() {
        return pdfApiAdapter.getPDFViewContext();
    }

    @Override
    public String getCurrentEventPrefix() {
        return eventPrefix;
    }

    @Override
    public InternalMessagePoster createMessagePoster() {
        // Each call makes a new poster on this agent's prefix, the same one the receiver listens
        // on.
        return new InternalMessagePoster(eventPrefix);
    }

    /**
     * 文档打开以后调用
     */
    @Override
    public void setupAfterDocumentOpened() {
        // Only flips the flag read by isDocumentOpened.
        documentOpened = true;
    }

    /**
     * 文档关闭以后调用
     */
    @Override
    public void setupAfterDocumentClosed() {
        documentOpened = false;
    }

    /**
     * @return 是否有文档处于打开状态
     */
    public boolean isDocumentOpened() {
        return documentOpened;
    }
}

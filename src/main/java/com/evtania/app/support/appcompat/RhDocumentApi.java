/*
 * Declares the surface of one SDK instance. It covers initialization state and teardown, and
 * request settings shared by downloads and uploads: headers, form fields, queries and
 * interceptors. It also covers WPS entry points per Office document kind, revision commands,
 * access to the PDF reader, and hooks run after a document opens or closes.
 */
package com.evtania.app.support.appcompat;

import android.content.pm.PackageManager;

import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.pdf.params.PDFViewContext;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.callback.ExcelServiceExecutor;
import com.evtania.app.support.callback.LifecycleListener;
import com.evtania.app.support.callback.PresentationServiceExecutor;
import com.evtania.app.support.callback.WPSExcelParametersCallback;
import com.evtania.app.support.callback.WPSPresentationParametersCallback;
import com.evtania.app.support.callback.WPSWordParametersCallback;
import com.evtania.app.support.callback.WordServiceExecutor;
import com.evtania.app.wps.WPSAppEdition;

import java.util.List;

/**
 * 一个 SDK 实例的访问接口：通过 WPS 打开 Office 文档、通过阅读器打开 PDF 文档，以及下载和上传的设置
 */
public interface RhDocumentApi {

    SDKInitParams getInitParams();

    boolean isInitialized();

    void destroy();

    List<LifecycleListener> getLifecycleListeners();

    /**
     * 设置之后下载、上传文档使用的 HTTP 请求头
     */
    RhDocumentApi withHttpHeaders(CustomFields httpHeaders);

    CustomFields getHttpHeaders();

    /**
     * @return 上传文档时附加的表单项
     */
    CustomFields getCustomFields();

    /**
     * @return 下载文档时附加的查询参数
     */
    CustomFields getUrlRequestQueries();

    void setDownloadInterceptor(DownloadInterceptor interceptor);

    DownloadInterceptor getDownloadInterceptor();

    void setUploadInterceptor(UploadInterceptor interceptor);

    UploadInterceptor getUploadInterceptor();

    /**
     * Each of the three withParameters overloads is chosen by the callback's type and returns the
     * executor for that document kind.
     */
    WordServiceExecutor withParameters(WPSWordParametersCallback provider);

    ExcelServiceExecutor withParameters(WPSExcelParametersCallback provider);

    PresentationServiceExecutor withParameters(WPSPresentationParametersCallback provider);

    boolean isWPSAppInstalled(PackageManager packageManager, WPSAppEdition edition);

    /**
     * Declared to throw a checked Exception, so callers must catch or propagate it, as with
     * enterRevisionMode.
     */
    void acceptAllRevisions() throws Exception;

    void enterRevisionMode() throws Exception;

    /**
     * @return 当前 PDF 阅读器的访问接口，没有时为 null
     */
    PDFViewContext getPDFViewContext();

    /**
     * @return 这个 SDK 实例的内部消息通道名称
     */
    String getCurrentEventPrefix();

    /**
     * Builds a poster for this instance's internal messages. The channel name comes from
     * getCurrentEventPrefix.
     */
    InternalMessagePoster createMessagePoster();

    /**
     * Paired with setupAfterDocumentClosed, these are the hooks called around a document's open
     * period.
     */
    void setupAfterDocumentOpened();

    void setupAfterDocumentClosed();
}

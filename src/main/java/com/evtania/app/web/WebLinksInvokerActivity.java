/*
 * Runs as an activity that receives a document-editing request as JSON, either from a "rhmo" URI's
 * "args" query parameter or from a "json" intent extra, and launches an embedded office editor
 * with it. Once permissions are granted, processJSONRequest parses the arguments into an
 * OfficeArgsExtractor and hands them to a launcher. For the three property invocations the
 * launcher runs without an SDK; otherwise initSDK builds the document API from stored licences and
 * registers a lifecycle listener. That listener ends the activity with result 200 on document
 * close and 404 on open or download failure. officeSDK and argsExtractor are shared by the
 * listener, the launcher path and onDestroy.
 */
package com.evtania.app.web;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.evtania.app.R;
import com.evtania.app.base.view.UICompatActivity;
import com.evtania.app.support.DocumentsLibrary;
import com.evtania.app.support.Params;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.DownloadInfo;
import com.evtania.app.support.appcompat.DownloadInterceptor;
import com.evtania.app.support.appcompat.DownloadResponse;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.Product;
import com.evtania.app.support.appcompat.ProgressiveData;
import com.evtania.app.support.appcompat.ResponseType;
import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.support.appcompat.SimpleDownloadInfo;
import com.evtania.app.support.appcompat.SimpleUploadInfo;
import com.evtania.app.support.appcompat.UploadInfo;
import com.evtania.app.support.appcompat.UploadInterceptor;
import com.evtania.app.support.appcompat.UploadResponse;
import com.evtania.app.support.callback.LifecycleListener;
import com.evtania.app.support.callback.SimpleLifecycleListener;
import com.evtania.app.utils.NativesHelper;
import com.evtania.app.utils.StringUtils;
import com.evtania.app.web.args.OfficeArgsExtractor;
import com.evtania.app.web.launcher.OfficeWebLauncher;
import com.evtania.app.web.launcher.OfficeWebLauncherImpl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 深度链接启动文档编辑支持
 */
public class WebLinksInvokerActivity extends UICompatActivity {

    static {
        // Loads the native libraries once, when the class is initialised, before any activity
        // instance can create the SDK.
        NativesHelper.load();
    }

    /**
     * Wrapped in brackets as the prefix of every log line the listener writes.
     */
    private static final String TAG = "星文 移动编辑";

    /**
     * Stays null until initSDK runs, and is never created for property invocations; it is released
     * through destroySDK.
     */
    private RhDocumentApi officeSDK;
    /**
     * Assigned in processJSONRequest; the listener and propertiesCall read it afterwards.
     */
    private OfficeArgsExtractor argsExtractor;

    /**
     * Registered on the SDK in initSDK. Open failures, download failures and download cancels
     * finish the activity with 404, and a document close finishes it with 200. Other callbacks
     * only log.
     */
    private final LifecycleListener lifecycleListener = new SimpleLifecycleListener() {

        // ============== 文档打开生命周期回调 =====================================
        @Override
        public void onDocumentOpenFailed(String path, Throwable throwable) {
            RhLogger.e("[" + TAG + "]文档打开失败: "+ path, throwable);
            errorOut();
        }

        @Override
        public void onStartOpenDocument(String documentPath, boolean newFile) {
            RhLogger.d("[" + TAG + "]打开文档: "+ documentPath);
        }

        @Override
        public void onDocumentOpened(String documentPath, int fileType, Params.RawFileType rawType) {
            RhLogger.d("[" + TAG + "]文档已打开: "+ documentPath);

            // Both fields must be set, which only happens after processJSONRequest has parsed the
            // arguments and initSDK has run.
            if ((officeSDK != null) && (argsExtractor != null)) {
                // Revision handling applies only to these six Word, Excel and PowerPoint raw
                // types; every other type opens without it.
                if (Params.RawFileType.WORD == rawType
                        || Params.RawFileType.WORD_X == rawType
                        || Params.RawFileType.EXCEL == rawType
                        || Params.RawFileType.EXCEL_X == rawType
                        || Params.RawFileType.POWER_POINT == rawType
                        || Params.RawFileType.POWER_POINT_X == rawType) {
                    try {
                        // Existing revisions are accepted first, so that when revision mode is
                        // then entered, tracking starts from the accepted text.
                        if (argsExtractor.isAcceptAllRevisions()) {
                            officeSDK.acceptAllRevisions();
                        }

                        if (argsExtractor.isEnableRevision()) {
                            officeSDK.enterRevisionMode();
                        }
                    } catch (Exception ex) {
                        // A failure here is only printed; the document stays open and the activity
                        // keeps running.
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onDocumentClosed(String documentPath, boolean documentChanged) {
            RhLogger.d("[" + TAG + "]关闭文档。 文档"+
                    (documentChanged ? "内容已经更改": "内容未更改") +
                    "，文件存储在："+ documentPath);
            // Closing the document is the normal end of an editing session, so the activity
            // finishes with 200 whether or not the content changed.
            imOut();
        }

        @Override
        public void onSaveDocument(String documentPath) {
            RhLogger.d("[" + TAG + "]文档已保存: " + documentPath);
        }

        @Override
        public void onSaveDocumentFailed(String documentPath) {
            RhLogger.d("[" + TAG + "]文档保存失败: " + documentPath);
        }

        // ============ 下载与上传状态回调 ==============
        @Override
        public void onDownloadStart(String uriId) {
            RhLogger.d("[" + TAG + "]开始下载: " + uriId);
        }

        @Override
        public void onDownloadFailed(int rcode, String path, Throwable throwable) {
            RhLogger.e("[" + TAG + "]下载失败: " + path, throwable);
            errorOut();
        }

        @Override
        public void onDownloadComplete(DownloadResponse response) {
            RhLogger.d("[" + TAG + "]下载成功: " + response.getFilePath());
            RhLogger.d("服务器返回的HEADER为: ");
            Map<String, List<String>> headers = response.getResponseHeaders();
            // Every header is logged with all its values; null value lists are skipped.
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    List<String> values = headers.get(key);
                    if (values != null) {
                        RhLogger.d(key + ": " + Arrays.toString(values.toArray(new String[]{})));
                    }
                }
            } else {
                RhLogger.d("没有请求头！");
            }
        }

        @Override
        public void onDownloadProgress(ProgressiveData progress) {
            // When network metrics are present, only their status is logged; otherwise the
            // progress type and its description are logged.
            NetworkMetrics metrics = progress.getMetrics();
            if (metrics != null) {
                RhLogger.d("[" + TAG + "]" +
                        metrics.getStatus());
            } else {
                RhLogger.d("[" + TAG + "]" +
                        progress.getType() + "- " +
                        progress.describeProgress());
            }
        }

        @Override
        public void onDownloadCanceled(String uriId, Throwable throwable) {
            RhLogger.e("[" + TAG + "]取消下载: " + uriId, throwable);
            errorOut();
        }

        @Override
        public void onStartUpload(String documentId, String path, String serverUrl, String fileFullName) {
            RhLogger.d("[" + TAG + "]上传文档: " + path);
        }

        @Override
        public void onUploadProgress(ProgressiveData progress) {
            NetworkMetrics metrics = progress.getMetrics();
            if (metrics != null) {
                RhLogger.d("[" + TAG + "]" +
                        metrics.getStatus());
            } else {
                RhLogger.d("[" + TAG + "]" +
                        progress.getType() + "- " +
                        progress.describeProgress());
            }
        }

        @Override
        public void onUploadFailed(String documentId, String path, String serverUrl, int rcode, Throwable e) {
            // Unlike a failed download, a failed upload only logs; the activity stays open.
            RhLogger.e("[" + TAG + "]上传失败: " + serverUrl, e);
        }

        @Override
        public void onUploadCanceled(String documentId, String path, String serverUrl) {
            RhLogger.e("[" + TAG + "]取消上传: " + serverUrl);
        }

        @Override
        public void onUploadSucceed(UploadResponse response) {
            // The trimmed body is logged only for XML, JSON and TEXT responses; any other type
            // logs nothing here.
            String body = response.string().trim();
            ResponseType type = response.type();
            switch (type) {
                case XML:
                    RhLogger.d("[" + TAG + "]上传成功，服务器返回的xml为："+ body);
                    break;
                case JSON:
                    RhLogger.d("[" + TAG + "]上传成功，服务器返回的json为："+ body);
                    break;
                case TEXT:
                    RhLogger.d("[" + TAG + "]上传成功，服务器返回的txt为："+ body);
                    break;
                default:
                    break;
            }

            RhLogger.d("服务器返回的HEADER为: ");
            Map<String, List<String>> headers = response.getResponseHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    List<String> values = headers.get(key);
                    // Only the first value of each header is logged.
                    RhLogger.d(key + ": " + values.get(0));
                }
            } else {
                RhLogger.d("没有请求头！");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The SDK instance is released before the activity's own teardown.
        destroySDK();
        super.onDestroy();
    }

    @Override
    protected void postOnPermissionsDenied() {
        // Without file read and write permission the SDK is released, a toast explains why, and
        // the activity finishes with result 200.
        destroySDK();
        toast("应用无文件的读写权限");
        imOut();
    }

    @Override
    protected void postOnPermissionsGranted(Bundle savedInstanceState) {
        // The layout is set before the intent is inspected, so it is in place even when the
        // request is rejected.
        setContentView(R.layout.mosdk_activity_deep_link);

        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        Uri uri = intent.getData();

        // The scheme is checked first. A "rhmo" intent whose host differs or whose "args" is empty
        // falls through to 404 without looking at extras.
        if ("rhmo".equals(intent.getScheme())) {
            if (uri != null && uri.getHost() != null && "open.oav.app".equals(uri.getHost())) {
                String jsonRequest = uri.getQueryParameter("args");
                if (StringUtils.validString(jsonRequest)) {
                    // true means a property invocation was handled without an editor, so the
                    // activity finishes with 200. false means either the editor was launched or
                    // errorOut already ran, so this only returns.
                    if (processJSONRequest(jsonRequest)) {
                        imOut();
                    }
                    return;
                }
            }
        } else if (args != null) {
            String jsonRequest = args.getString("json", null);
            if (jsonRequest != null) {
                if (processJSONRequest(jsonRequest)) {
                    imOut();
                }
                return;
            }
        }
        // Reached when no usable JSON was found on either path.
        setResult(404);
        finish();
    }

    /**
     * Does nothing if initSDK never created an instance.
     */
    private void destroySDK() {
        if (officeSDK != null) {
            officeSDK.destroy();
        }
    }

    private void errorOut() {
        setResult(404);
        finish();
    }

    private void imOut() {
        setResult(200);
        finish();
    }

    /**
     * Builds the document API and its interceptors. Property invocations return before any SDK is
     * created.
     */
    private void initSDK() {
        // 属性处理函数
        if (propertiesCall()) return;

        // 用于检索授权许可信息的SharedPreferences数据项
        SharedPreferences settings = getSharedPreferences("app_licenses_cordova", Context.MODE_PRIVATE);

        // PDF授权序列号参数标识：PDF之用；
        String licensePDF = settings.getString("license1", getString(R.string.SDKPDFSerialNumber));

        // WPS授权序列号参数标识： DOCUMENT之用；
        String licenseWPS = settings.getString("license2", getString(R.string.SDKWPSSerialNumber));

        // Used when no "licenseServer" entry has been stored.
        String serverUrl = settings.getString("licenseServer", "http://license-server.example");

        // Both licence strings are logged, whether they came from SharedPreferences or from the
        // string-resource defaults.
        RhLogger.printWPSLicenseInfo("授权信息已设定。 PDF:" + licensePDF + ", WPS:" + licenseWPS);

        //获取SDK访问类的单例；
        DocumentsLibrary library = DocumentsLibrary.getInstance();

        // 使用离线服务器
        library.enableOfflineProvision(serverUrl);

        //  1. 生成文档api访问句柄；
        officeSDK = library.newSDKInstance(this)
                .initialize(Product.OFFICE_ENT, licenseWPS, licensePDF)
                .addLifecycleListener(lifecycleListener);

        //  2. 初始化上传拦截器
        UploadInterceptor uploadInterceptor = officeSDK.getUploadInterceptor();
        // Installs a default upload interceptor only when none is set. It copies each UploadInfo
        // but reports encodeURIComponent as false.
        if (uploadInterceptor == null) {
            officeSDK.setUploadInterceptor(new UploadInterceptor() {
                @Override
                public UploadInfo beforeUpload(UploadInfo info) {
                    return new SimpleUploadInfo(info) {
                        @Override
                        public boolean encodeURIComponent() {
                            return false;
                        }
                    };
                }
            });
        }

        //  3. 初始化下载拦截器
        DownloadInterceptor downloadInterceptor = officeSDK.getDownloadInterceptor();
        // Installs a default download interceptor only when none is set. It wraps each
        // DownloadInfo the same way, with encodeURIComponent false.
        if (downloadInterceptor == null) {
            officeSDK.setDownloadInterceptor(new DownloadInterceptor() {
                @Override
                public DownloadInfo beforeDownload(DownloadInfo info) {
                    return new SimpleDownloadInfo(info) {
                        @Override
                        public boolean encodeURIComponent() {
                            return false;
                        }
                    };
                }
            });
        }
    }

    /**
     * Returns true only for property invocations, and false after launching the editor or after a
     * JSON parse error. For example, if getInvoke() gives "setLicenseInternal", the launcher runs
     * with null, the method returns true, and the caller finishes with 200.
     */
    private boolean processJSONRequest(String jsonRequest) {
        try {
            // Every logging switch is turned on for each request.
            RhLogger.debug = true;
            RhLogger.debugNetworking = true;
            RhLogger.debugWPSLicenseInfo = true;
            RhLogger.printInternalMessage = true;

            // Any instance left from an earlier request is released before new arguments are
            // parsed.
            destroySDK();
            JSONObject jsonArgs = new JSONObject(jsonRequest);
            argsExtractor = new OfficeArgsExtractor();
            argsExtractor.extract(jsonArgs);
            OfficeWebLauncher launcher = OfficeWebLauncherImpl.withArgsExtractor(this, argsExtractor);

            // 属性处理函数
            if (propertiesCall()) {
                // Property invocations run the launcher without an SDK instance.
                launcher.run(null);
                return true;
            }

            // 初始化SDK；
            initSDK();

            // The launcher is given the arguments before run receives the SDK that initSDK just
            // built.
            launcher.setup(argsExtractor);

            // 启动编辑。
            launcher.run(officeSDK);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON finishes the activity with 404; the method still returns false, so
            // the caller does not also call imOut.
            errorOut();
        }
        return false;
    }

    /**
     * True when the invocation name equals one of three names. argsExtractor must already be
     * assigned, so this is only valid after processJSONRequest has parsed a request.
     */
    private boolean propertiesCall() {
        // 属性处理函数
        if (StringUtils.equalsAny(argsExtractor.getInvoke(), "setLicenseInternal",
                "setOfflineLicenseInternal", "isWPSAppInstalledInternal")) {
            return true;
        }
        return false;
    }

}

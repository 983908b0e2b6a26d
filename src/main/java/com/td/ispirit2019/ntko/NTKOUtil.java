/*
 * Wraps a document SDK for one Activity. Construction builds an RhDocumentApi from two license
 * strings kept in multi-process MMKV, registers the lifecycle listener below and passes the
 * instance to NetworkingUtils, which installs the download and upload interceptors.
 * openSeverAttachment is the entry point for a server file: it stores the download URL in
 * NetworkingUtils, then chooses the Word, spreadsheet or presentation path by the URL's extension,
 * and each path appends the session id to the download URL. Before a document opens, the listener
 * may post a device log to the login server and, until MMKV records success, an activation request
 * to a remote endpoint.
 */
package com.td.ispirit2019.ntko;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtania.app.support.DocumentsLibrary;
import com.evtania.app.support.Params;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.DownloadResponse;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.ProgressiveData;
import com.evtania.app.support.appcompat.ResponseType;
import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.support.appcompat.UploadResponse;
import com.evtania.app.support.callback.LifecycleListener;
import com.evtania.app.support.callback.SimpleLifecycleListener;
import com.evtania.app.support.callback.WPSExcelParametersCallback;
import com.evtania.app.support.callback.WPSPresentationParametersCallback;
import com.evtania.app.support.callback.WPSWordParametersCallback;
import com.evtania.app.wps.WPSAppEdition;
import com.evtania.app.wps.params.WPSAppLicenseVersion;
import com.evtania.app.wps.params.WPSDisallowedActionList;
import com.evtania.app.wps.params.WPSExcelParameters;
import com.evtania.app.wps.params.WPSMenuBarViewDisabledList;
import com.evtania.app.wps.params.WPSMenuBarViewHiddenList;
import com.evtania.app.wps.params.WPSPresentationParameters;
import com.evtania.app.wps.params.WPSWordParameters;
import com.td.ispirit2019.base.BaseApplication;
import com.td.ispirit2019.manager.DataManager;
import com.td.ispirit2019.model.TdBean;
import com.td.ispirit2019.util.AppUtil;
import com.td.ispirit2019.util.DeviceIdUtil;
import com.td.ispirit2019.util.StringUtil;
import com.td.ispirit2019.util.ToastUtil;
import com.td.ispirit_hw.R;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NTKOUtil {


    /**
     * Created in initSdk and used by every open method and by checkWpsAvaiable, so initSdk must
     * have run first; the constructor ensures this.
     */
    private RhDocumentApi documentsSDK;
    /**
     * Supplies strings, system services, permission checks and the package manager to the listener
     * and to checkWpsAvaiable.
     */
    private Activity mContext;

    public NTKOUtil(Activity context) {
        initSdk(context);
    }

    /**
     * Each call stores the Activity, creates a fresh SDK instance and installs the interceptors
     * again. The two license strings are read from MMKV and passed to init without any check.
     */
    public void initSdk(Activity context){
        // Assigned before the SDK is built because the listener registered during creation reads
        // mContext when its callbacks fire.
        this.mContext = context;
        // 关闭 SDK 所有调试跟踪日志信息的输出
        RhLogger.debug = false;
        // 关闭网络请求的调试日志输出
        RhLogger.debugNetworking = false;
        // 禁止在日志中输出WPS Android版的授权信息
        RhLogger.debugWPSLicenseInfo = false;
        // 关闭 SDK 内部消息的输出
        RhLogger.printInternalMessage = false;


        //WPS Android版本地授权码
        // 请保管好授权码，切勿被第三方获取，泄露
        String WPSOfficeLocalLicense = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).decodeString("wps_android");
        //开启SDK内部消息的输出
        RhLogger.printInternalMessage = true;
        // 创建DocumentsSDK实例
        documentsSDK = DocumentsLibrary
                .getInstance().enableDebug()
                .newSDKInstance(context).addLifecycleListener(listener).init(MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).decodeString("ntko_android"),
                        WPSOfficeLocalLicense);
        // Must come after the SDK instance exists, because the interceptors attach to this
        // instance. Without this call, downloads would keep URL encoding and uploads would lack
        // the form fields built in NetworkingUtils.
        NetworkingUtils.setupDocumentApi(documentsSDK);
    }

    /**
     * Shared by every document opened through this instance. Only onStartOpenDocument does work
     * beyond logging.
     */
    private LifecycleListener listener = new SimpleLifecycleListener() {


        /**
         * 打开文档前，SDK会调用此回调
         * @param filePath 文档的路径
         * @param isEncrypted 文档是否加密
         */
        @Override
        public void onStartOpenDocument(String filePath, boolean isEncrypted) {
            // The toast comes before any permission check, so it appears even when the method
            // returns early below.
            ToastUtil.show(mContext.getString(R.string.document_about_to_open),1000);
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the method stops here, so neither the log nor the
            // activation request is sent.
            if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED){
                return;
            }
            String device_id="";
            // From API 29, TelephonyManager.getDeviceId is restricted to privileged apps, so the
            // id comes from DeviceIdUtil instead.
            if(android.os.Build.VERSION.SDK_INT >=29){
                device_id = DeviceIdUtil.getDeviceId(BaseApplication.Companion.getContext());
            }else{
                device_id = tm.getDeviceId();
            }
            // Returns only when both READ_SMS and READ_PHONE_STATE are denied. READ_PHONE_STATE
            // already passed the check above, so execution reaches the next step.
            if((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) !=
                    PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED)){
                return;
            }
            if((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) !=
                    PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED)){
                return;
            }
            // getLine1Number can return null, which becomes an empty string. Longer values keep
            // their last 11 characters: "+8612345678901" (14 characters) becomes "12345678901".
            String phone  = (tm.getLine1Number() == null) ?  "" : tm.getLine1Number();
            if(phone.length() > 11){
                phone = phone.substring(phone.length()-11,phone.length());
            }
            // Reporting happens only for state 2. decodeInt yields 0 for a missing key, so an
            // unset state sends nothing.
            int ntko_state =  MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).decodeInt("ntko_state");
            if(ntko_state == 2){
                String group_id = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).decodeString("ntko_group_id");
                String ip = AppUtil.INSTANCE.getLoginIp().substring(AppUtil.INSTANCE.getLoginIp().indexOf(":"),AppUtil.INSTANCE.getLoginIp().length()).substring(3);
                String log_ip = AppUtil.INSTANCE.getIp(mContext);
                // A null device id becomes empty for the log form. The bean below receives
                // device_id as read.
                String log_device = device_id == null ? "" : device_id;
                String log_model = Build.MODEL;
                String log_number = phone;
                String log_system  = "2";
                String log_version =  Build.VERSION.RELEASE;
                String myoa_version = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).decodeString("td_myoa_version");
                // Packs group id, device id, model, OS release, current user id, host and app
                // version into a bean. A null group id becomes an empty string.
                TdBean aandroid_bean = new TdBean("1.0",group_id == null ? "":group_id,device_id,Build.MODEL,"1",Build.VERSION.RELEASE,""+DataManager.INSTANCE.getCurrent_id(),ip,myoa_version,"2019.12.12","","");
                String aand_str = JSON.toJSONString(aandroid_bean);
                // Encodes the bean's JSON with StringUtil.autuCode, using a key from resources and
                // 300 as the last argument. It then replaces + with - and / with _ so the value
                // posts as URL-safe text.
                final String authCodeEncode = StringUtil.autuCode(aand_str,mContext.getString(R.string.encode_code),"ENCODE", 300).replace("+","-").replace("/","_");
                RequestBody formBody = new FormBody.Builder()
                        .add("log_ip",log_ip)
                        .add("log_device",log_device)
                        .add("log_model",log_model)
                        .add("log_number",log_number)
                        .add("log_system",log_system)
                        .add("log_version",log_version)
                        .build();
                // Fire-and-forget: the write_log result is neither checked nor retried; the
                // response is only closed.
                Request request = new Request.Builder().url(AppUtil.INSTANCE.getLoginIp() + "/pda/office/write_log.php").post(formBody).build();
                // A client with 10-second connect and read timeouts, built on each open and reused
                // for both requests below.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                        .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                        .build();
                // enqueue runs the call on an OkHttp background thread and returns at once. The
                // activation step below does not wait for this log call.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Closing the response releases its connection back to the client's pool.
                        response.close();
                    }
                });
                // The activation request is sent on every open until a response has stored 1. A
                // failure or any other code stores 0, so the next open tries again.
                int ok_website = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).decodeInt("ntko_ok_website");
                if(ok_website != 1){
                    RequestBody form = new FormBody.Builder()
                            .add("code",authCodeEncode)
                            .build();
                    // The form carries only the encoded bean. The device log fields are not part
                    // of this request.
                    final Request request2 = new Request.Builder().url("https://stat.oa-vendor.example/mobile/ntko_activition.php").post(form).build();
                    okHttpClient.newCall(request2).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure stores 0, so activation is attempted again on the
                            // next document open.
                            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).encode("ntko_ok_website",0);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try{

                                // A null body, unparsable JSON or a missing code field throws
                                // inside the try. The exception is only printed and the stored
                                // flag stays unchanged.
                                JSONObject obj = JSON.parseObject(response.body().string());
                                String code_str = obj.getString("code");
                                // Only the exact string "1" marks activation as done.
                                if(code_str.equals("1")){
                                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).encode("ntko_ok_website",1);
                                }else{
                                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).encode("ntko_ok_website",0);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        /**
         * 文档打开完成后，SDK会调用此回调
         *
         * @param filePath 文档的路径
         * @param docType  文档类型
         * @param fileType 文件类型
         */
        @Override
        public void onDocumentOpened(String filePath, int docType, Params.RawFileType fileType) {
            // Only logs the path. Neither docType nor fileType is used.
            RhLogger.d("文档已打开: " + filePath);

        }

        @Override
        public void onDocumentOpenFailed(String filePath, Throwable e) {
            // Logs the path with the throwable so the cause reaches the SDK log.
            RhLogger.e("文档打开失败: " + filePath, e);
        }

        /**
         * 文档关闭时，会调用此回调
         *
         * @param localPath  文档的本地路径
         * @param isModified 文档内容是否已更改
         */
        @Override
        public void onDocumentClosed(final String localPath, boolean isModified) {
            // isModified only picks the log wording. No upload or cleanup is triggered here.
            RhLogger.d("关闭文档。 文档" + (isModified ? "内容已经更改" : "内容未更改") + "，文件存储在：" + localPath);
        }

        /**
         * 对用户的保存文档操作的响应通知。
         *
         * @param localFilePath 文件的路径。
         */
        @Override
        public void onSaveDocument(String localFilePath) {
            // Only logs. Any upload after a save is run by the SDK, with the form fields set in
            // NetworkingUtils.
            RhLogger.d("文档已保存: " + localFilePath);

        }

        @Override
        public void onSaveDocumentFailed(String localFilePath) {
            RhLogger.d("文档保存失败: " + localFilePath);

        }

        @Override
        public void onDownloadStart(String downloadURL) {
            // The logged URL already carries the PHPSESSID parameter appended by the open methods.
            RhLogger.d("开始下载: " + downloadURL);
        }

        @Override
        public void onDownloadFailed(int errorCode, String errorMessage, Throwable exception) {
            RhLogger.e("下载失败: " + errorMessage, exception);
        }

        @Override
        public void onDownloadComplete(DownloadResponse response) {
            // Logs the saved file path, then every response header.
            RhLogger.d("下载成功: " + response.getFilePath());

            //打印HEADER
            RhLogger.d("服务器返回的HEADER为: ");
            // The header map may be null or empty, and either case logs the "no headers" line.
            // Each key is printed with its values joined by Arrays.toString, or with an empty
            // string when the list is null or empty.
            Map<String, List<String>> headerMap = response.getResponseHeaders();
            if (null != headerMap && !headerMap.isEmpty()) {
                for (String key : headerMap.keySet()) {
                    List<String> values = headerMap.get(key);
                    RhLogger.d(key + ": " + (values == null || values.size() <= 0 ? "" : Arrays.toString(values.toArray(new String[0]))));
                }
            } else {
                RhLogger.d("没有请求头！");
            }
        }

        /**
         * 下载进度的跟踪通知
         * @param progressiveData 进度数据
         */
        @Override
        public void onDownloadProgress(ProgressiveData progressiveData) {
            // Without metrics, the log shows the progress type and description. With metrics, it
            // shows only their status.
            NetworkMetrics metrics = progressiveData.getMetrics();
            if (null == metrics) {
                RhLogger.d(progressiveData.getType() + "-" + " " + progressiveData.describeProgress());
                return;
            }
            RhLogger.d(metrics.getStatus());
        }

        /**
         * 下载取消的通知
         *
         * @param downloadURL 正在下载的文档的地址
         * @param e           取消操作引起的异常或者错误
         */
        @Override
        public void onDownloadCanceled(String downloadURL, Throwable e) {
            // Logs the canceled URL together with the error that caused the cancel.
            RhLogger.e("取消下载: " + downloadURL, e);
        }

        @Override
        public void onStartUpload(String s, String documentPath, String name, String uploadURL) {
            // Only the document path is logged. The first argument and the upload URL are ignored.
            RhLogger.d("上传文档: " + documentPath);

        }

        /**
         * 上传进度的跟踪通知
         * @param progressiveData 进度数据
         */
        @Override
        public void onUploadProgress(final ProgressiveData progressiveData) {
            // Follows the same rule as download progress: type and description when metrics are
            // absent, status otherwise.
            NetworkMetrics metrics = progressiveData.getMetrics();
            if (null == metrics) {
                RhLogger.d(progressiveData.getType() + "- " + progressiveData.describeProgress());
                return;
            }
            RhLogger.d(metrics.getStatus());
        }

        @Override
        public void onUploadFailed(String filePath, String uploadURL, String reason, int statusCode, Throwable e) {
            // Only reason and throwable are logged. The status code and URL are left out.
            RhLogger.e("上传失败: " + reason, e);
        }

        @Override
        public void onUploadCanceled(String filePath, String uploadURL, String reason) {
            RhLogger.e("取消上传: " + reason);
        }

        /**
         * 上传操作完成后，会调用此回调
         *
         * @param httpResponse 服务器对文档上传请求的回复
         */
        @Override
        public void onUploadSucceed(UploadResponse httpResponse) {
            // The body is trimmed once and shared by all branches. A response type other than
            // JSON, TEXT or XML logs no body, but the headers below are still printed.
            String responseBodyString = httpResponse.string().trim();
            ResponseType type = httpResponse.type();
            switch (type) {
                case JSON: {

                    RhLogger.d("上传成功，服务器返回的json为：" + responseBodyString);

                    break;
                }
                case TEXT: {
                    RhLogger.d("上传成功，服务器返回的txt为：" + responseBodyString);

                    break;
                }
                case XML: {
                    RhLogger.d("上传成功，服务器返回的xml为：" + responseBodyString);

                    break;
                }
            }

            //打印HEADER
            RhLogger.d("服务器返回的HEADER为: ");
            // Same header dump as onDownloadComplete, applied to the upload reply.
            Map<String, List<String>> headerMap = httpResponse.getResponseHeaders();
            if (null != headerMap && !headerMap.isEmpty()) {
                for (String key : headerMap.keySet()) {
                    List<String> values = headerMap.get(key);
                    RhLogger.d(key + ": " + (values == null || values.size() <= 0 ? "" : Arrays.toString(values.toArray(new String[0]))));
                }
            } else {
                RhLogger.d("没有请求头！");
            }
        }
    };

    /**
     * As on the Word and presentation paths, the session id goes on the download URL: the SDK's
     * download sends no cookies, and the server gives attachments to a session only.
     */
    public void openExcelFromServer(String title, String downloadUrl, String uploadUrl){
        // prepare supplies this open's parameters: Normal view with review markup shown. The
        // session id is appended with &, so downloadUrl must already contain a query string.
        documentsSDK.withParameters(new WPSExcelParametersCallback() {
            @Override
            public WPSExcelParameters prepare() {
                WPSExcelParameters excelParameters = new WPSExcelParameters();

                excelParameters.setOpenInView("Normal");

                boolean showReviewMarkup = true;
                if (showReviewMarkup) {
                    excelParameters.setShowReviewMarkup(showReviewMarkup);
                }
                excelParameters.setWPSAppLicenseVersion(WPSAppLicenseVersion.DEPRECATED);
                return excelParameters;
            }
        }).openServerExcelDocument(title, downloadUrl+"&PHPSESSID="+AppUtil.INSTANCE.getSession(), uploadUrl);
    }
    /**
     * Opens in Normal view with revision mode on, dark gray ink, light gray watermark and
     * screenshots allowed. The session id is appended the same way as on the spreadsheet path.
     */
    public void openWordFromServer(String title, String downloadUrl, String uploadUrl){
        documentsSDK.withParameters(new WPSWordParametersCallback() {
            @Override
            public WPSWordParameters prepare() {
                WPSWordParameters wordParameters = new WPSWordParameters();
                wordParameters.setOpenInView("Normal");
                wordParameters.setRevisionMode(true);
                wordParameters.setInkColor(Color.DKGRAY);
                wordParameters.setWatermarkColor(Color.LTGRAY);
                wordParameters.setWPSAppLicenseVersion(WPSAppLicenseVersion.DEPRECATED);
                //允许截屏
                wordParameters.setScreenshotAllowed(true);

                return wordParameters;
            }
        }).openServerWordDocument(title, downloadUrl+"&PHPSESSID="+AppUtil.INSTANCE.getSession(), uploadUrl);
    }
    /**
     * Presentation parameters set only the view, watermark color and license version. The URL is
     * built the same way as on the other two paths.
     */
    public void openPPTFromServer(String title, String downloadUrl, String uploadUrl){
        documentsSDK.withParameters(new WPSPresentationParametersCallback() {
            @Override
            public WPSPresentationParameters prepare() {
                WPSPresentationParameters pptxParams = new WPSPresentationParameters();

                pptxParams.setOpenInView("Normal");
                pptxParams.setWatermarkColor(Color.LTGRAY);
                pptxParams.setWPSAppLicenseVersion(WPSAppLicenseVersion.DEPRECATED);
                return pptxParams;
            }
        }).openServerPresentationDocument(title, downloadUrl+"&PHPSESSID="+AppUtil.INSTANCE.getSession(), uploadUrl);
    }

    private void setupWPSAppMenus(WPSWordParameters wordParameters) {
        //禁止复制，剪切和粘贴操作，禁止分享和导出PDF文档，禁止打印文档
        WPSDisallowedActionList disallowedActionList = new WPSDisallowedActionList();
        disallowedActionList.AT_COPY = true;
        disallowedActionList.AT_CUT = true;
        disallowedActionList.AT_PASTE = true;
        disallowedActionList.AT_EXPORT_AS_PDF = true;
        disallowedActionList.AT_PRINT = true;
        disallowedActionList.AT_SHARE = true;
        wordParameters.setDisallowedActionList(disallowedActionList);

        WPSMenuBarViewDisabledList menuBarViewDisabledList = new WPSMenuBarViewDisabledList();
        //禁止接受和拒绝所有修订意见，禁止插入和编辑批注，禁止进入修订模式和退出修订模式
        menuBarViewDisabledList.VT_REVIEW_ACCEPTALLREVISIONS = true;
        menuBarViewDisabledList.VT_REVIEW_REJECTALLREVISIONS = true;
        menuBarViewDisabledList.VT_REVIEW_COMMENTREVISE = true;
        menuBarViewDisabledList.VT_REVIEW_ENTERREVISEMODE = true;
        menuBarViewDisabledList.VT_REVIEW_EXITREVISEMODE = true;
        menuBarViewDisabledList.VT_REVIEW_MODIFY_USERNAME = true;
        //禁止分享文档，禁止文档打印，禁止文档重命名保存
        menuBarViewDisabledList.VT_FILE_SHARE = true;
        menuBarViewDisabledList.VT_FILE_PRINT = true;
        menuBarViewDisabledList.VT_FILE_SAVEAS = true;
        //禁止图片和表格功能，禁止插入图形（形状/shape）功能
        menuBarViewDisabledList.VT_INSERT_PICTURE = true;
        menuBarViewDisabledList.VT_INSERT_TABLE = true;
        menuBarViewDisabledList.VT_INSERT_SHAPE = true;
        //禁止批注相关的功能
        menuBarViewDisabledList.VT_PEN_BYFINGER = true;
        menuBarViewDisabledList.VT_PEN_PEN = true;
        menuBarViewDisabledList.VT_PEN_HIGHLIGHTER = true;
        menuBarViewDisabledList.VT_PEN_ERASER = true;
        menuBarViewDisabledList.VT_PEN_COLOR = true;
        menuBarViewDisabledList.VT_PEN_THICKNESS = true;
        wordParameters.setMenuBarViewDisabledList(menuBarViewDisabledList);

        WPSMenuBarViewHiddenList menuBarViewHiddenList = new WPSMenuBarViewHiddenList();
        //隐藏拼写检查和批注者信息
        menuBarViewHiddenList.VT_REVIEW_SPELLCHECK = true;
        menuBarViewHiddenList.VT_REVIEW_MODIFY_USERNAME = true;
        //隐藏文档分享
        menuBarViewHiddenList.VT_FILE_SHARE = true;

        menuBarViewHiddenList.VT_PEN_BYFINGER = true;
        //隐藏批注相关的功能
        menuBarViewHiddenList.VT_PEN_PEN = true;
        menuBarViewHiddenList.VT_PEN_HIGHLIGHTER = true;
        menuBarViewHiddenList.VT_PEN_ERASER = true;
        menuBarViewHiddenList.VT_PEN_COLOR = true;
        menuBarViewHiddenList.VT_PEN_THICKNESS = true;
        wordParameters.setMenuBarViewHiddenList(menuBarViewHiddenList);
    }
    /**
     * Looks only for the professional edition, using the application's package manager rather than
     * the Activity's.
     */
    public  boolean checkWpsAvaiable(){

            return documentsSDK.isWPSAppInstalled(mContext.getApplication().getPackageManager(), WPSAppEdition.PROFESSIONAL);

    }
    /**
     * The URL is stored first because the upload interceptor later rebuilds its form fields from
     * this stored value.
     */
    public void openSeverAttachment(String fileTitle,String downloadUrl,String uploadUrl){
        NetworkingUtils.setDownloadUrl(downloadUrl);
        // The extension is the text after the last dot, cut before its last &. For example,
        // "...?NAME=a.docx&ID=5" gives "docx". If the URL has no dot, lastIndexOf returns -1 and
        // the whole URL is taken as the extension, which then reaches the toast.
        String ext = downloadUrl.substring(downloadUrl.lastIndexOf(".")+1);
        if(ext.contains("&")){
            ext = ext.substring(0,ext.lastIndexOf("&"));
        }
        if("doc".equalsIgnoreCase(ext)|| "docx".equalsIgnoreCase(ext) || "wps".equalsIgnoreCase(ext)){
            openWordFromServer(fileTitle, downloadUrl, uploadUrl);


        }else if("xls".equalsIgnoreCase(ext)|| "xlsx".equalsIgnoreCase(ext) || "et".equalsIgnoreCase(ext)){
            openExcelFromServer(fileTitle, downloadUrl,uploadUrl);


        }else if("ppt".equalsIgnoreCase(ext) || "pptx".equalsIgnoreCase(ext)){
            openPPTFromServer(fileTitle, downloadUrl, uploadUrl);

        }else if("pdf".equalsIgnoreCase(ext)){
            ToastUtil.show("请您选择office文档进行编辑",1000);
        }else{
            ToastUtil.show("请您选择office文档进行编辑",1000);
        }
    }


}

/*
 * Holds the last download URL in a static field and installs download and upload interceptors on a
 * document SDK instance. Downloads are wrapped so the SDK does not URL-encode the address. Uploads
 * post the file under fileUpload, with form fields parsed from the stored download URL plus the
 * session id. setDownloadUrl must run before an upload, because beforeUpload reads the static
 * field when the upload starts.
 */
package com.td.ispirit2019.ntko;

import android.util.Log;

import com.evtania.app.support.appcompat.DownloadInfo;
import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.support.appcompat.SimpleDownloadInfo;
import com.evtania.app.support.appcompat.SimpleDownloadInterceptor;
import com.evtania.app.support.appcompat.SimpleUploadInfo;
import com.evtania.app.support.appcompat.SimpleUploadInterceptor;
import com.evtania.app.support.appcompat.UploadInfo;
import com.td.ispirit2019.util.AppUtil;
import com.td.ispirit2019.util.CRequest;

import java.util.Map;

public class NetworkingUtils {
    /**
     * Static, so it is shared by every NTKOUtil instance, and the most recent setDownloadUrl call
     * wins.
     */
    public static String downloadUrl;



    private static class MyCustomDownloadInfo extends SimpleDownloadInfo {
        MyCustomDownloadInfo(final DownloadInfo source) {
            super(source);
        }

        @Override
        public boolean encodeURIComponent() {
            return false;
        }
    }
    private static class MyCustomUploadInfo extends SimpleUploadInfo {
        private String downloadUrl;

        MyCustomUploadInfo(final UploadInfo source,String downloadUrl) {
            super(source);
            this.downloadUrl = downloadUrl;
        }

        @Override
        public boolean encodeURIComponent() {
            return false;
        }

        /**
         * 自定义HTTP表单中文件上传字段的NAME值
         *
         * @return String
         */
        @Override
        public String getFileUploadFieldName() {
            return "fileUpload";
        }

        @Override
        public String getUploadAddress() {
            return super.getUploadAddress();
        }

        /**
         * 由下载地址的参数构造上传的HTTP表单项
         *
         * @return 表单项
         */
        @Override
        public Map<String, String> getFormFields() {
            // The query parameters of the download URL become the upload form. Both PHPSESSID and
            // P carry the session, and ORG_ATTACHMENT_NAME is renamed to ATTACHMENT_NAME.
            Map<String, String> forms = CRequest.URLRequest(downloadUrl);
            forms.put("PHPSESSID", AppUtil.INSTANCE.getSession());
            forms.put("P",AppUtil.INSTANCE.getSession());
            forms.put("ATTACHMENT_NAME",forms.get("ORG_ATTACHMENT_NAME"));
            forms.remove("ORG_ATTACHMENT_NAME");
            return forms;
        }
    }

    public static String getDownloadUrl() {
        return downloadUrl;
    }

    public static void setDownloadUrl(String downloadUrl) {
        NetworkingUtils.downloadUrl = downloadUrl;
    }

    public static void setupDocumentApi(RhDocumentApi documentsSDK) {
        // 设置下载拦截
        documentsSDK.setDownloadInterceptor(new SimpleDownloadInterceptor() {
            @Override
            public DownloadInfo beforeDownload(final DownloadInfo source) {
                Log.d("软航移动","当前下载的文档为: " + source.getDownloadAddress());
                return new MyCustomDownloadInfo(source);
            }
        });

        // 设置上传拦截，附加自定义的上传表单项
        documentsSDK.setUploadInterceptor(new SimpleUploadInterceptor() {
            @Override
            public UploadInfo beforeUpload(final UploadInfo source) {
                Log.d("软航移动","当前上传的文档为1: " + source.getFile());
                Log.d("软航移动","当前的上传地址为1: " + source.getUploadAddress());
                // The download URL is read at upload time, not when the interceptor is installed.
                return new MyCustomUploadInfo(source,getDownloadUrl());
            }
        });
    }
}

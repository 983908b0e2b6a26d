package com.evtania.app.support.appcompat;

/**
 * 默认的上传拦截器：原样返回上传信息
 */
public class SimpleUploadInterceptor implements UploadInterceptor {
    @Override
    public UploadInfo beforeUpload(UploadInfo source) {
        return source;
    }
}

package com.evtania.app.support.appcompat;

import com.evtania.app.support.Params;

import java.util.List;
import java.util.Map;

/**
 * 加密文档的数据处理者：由应用实现并注册（DocumentsLibrary.registerDocumentDataProvider），
 * 下载后解密、上传前加密文档内容。实现类需要有无参构造方法
 */
public abstract class DocumentDataProvider {

    /**
     * 数据处理的时机
     */
    public enum CallbackType {
        DOWNLOAD, UPLOAD
    }

    /**
     * @param address      文档的下载或上传地址
     * @param queries      请求参数，可以为 null
     * @param headers      服务器回复的 HTTP 头，可以为 null
     * @param dataType     文档数据类型
     * @param callbackType 处理时机
     * @return 是否由这个处理者处理该文档
     */
    public abstract boolean isAssignableFor(String address, Map<String, String> queries,
                                            Map<String, List<String>> headers, Params.DataType dataType,
                                            CallbackType callbackType);

    /**
     * 解密下载得到的文档内容
     */
    public abstract byte[] decode(byte[] data);

    /**
     * 加密要上传的文档内容
     */
    public abstract byte[] encode(byte[] data);
}

/*
 * Immutable record pairing a stored id with a provider class name.
 */
package com.evtania.app.support.appcompat;

/**
 * 已注册的加密文档数据处理者（数据库记录）
 */
public class DocumentDataProviderImpl {
    private final int id;
    private final String providerClass;

    public DocumentDataProviderImpl(int id, String providerClass) {
        this.id = id;
        this.providerClass = providerClass;
    }

    public int getId() {
        return id;
    }

    /**
     * DocumentDataRegister passes this value to Class.forName, so it must be a fully qualified
     * binary class name.
     */
    public String getProviderClass() {
        return providerClass;
    }
}

/*
 * Deprecated key store type whose single constant converts to the newer enum by matching its name.
 */
package com.evtania.app.pdf.params;

/**
 * 旧版本的密钥库类型，请改用 com.evtania.app.docsign.params.KeyStoreType
 */
@Deprecated
public enum KeyStoreType {
    PKCS12;

    /**
     * @return 对应的新版本密钥库类型
     */
    public com.evtania.app.docsign.params.KeyStoreType fixedType() {
        return com.evtania.app.docsign.params.KeyStoreType.valueOf(name());
    }
}

/*
 * Key store formats accepted for digital signing; PKCS12 is the only value.
 */
package com.evtania.app.docsign.params;

/**
 * 数字签名使用的密钥库类型
 */
public enum KeyStoreType {
    PKCS12
}

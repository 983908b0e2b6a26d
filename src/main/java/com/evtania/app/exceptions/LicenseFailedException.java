/*
 * LicenseException subtype for a license that cannot be activated or loaded; it has only
 * no-argument and message constructors.
 */
package com.evtania.app.exceptions;

/**
 * @Description：激活异常（授权信息无法激活或者加载）
 */
public class LicenseFailedException extends LicenseException {

    public LicenseFailedException() {
        super();
    }

    public LicenseFailedException(String msg) {
        super(msg);
    }
}

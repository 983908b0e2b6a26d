/*
 * LicenseException subtype for license information that was not found; it has only no-argument and
 * message constructors.
 */
package com.evtania.app.exceptions;

/**
 * @Description：没有找到授权信息
 */
public class LicenseNotFoundException extends LicenseException {

    public LicenseNotFoundException() {
        super();
    }

    public LicenseNotFoundException(String msg) {
        super(msg);
    }
}

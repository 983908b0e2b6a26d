/*
 * LicenseException subtype for an expired license, adding only no-argument and message
 * constructors.
 */
package com.evtania.app.exceptions;

/**
 * 授权已过期
 */
public class LicenseExpiredException extends LicenseException {
    public LicenseExpiredException() {
        super();
    }

    public LicenseExpiredException(String msg) {
        super(msg);
    }
}

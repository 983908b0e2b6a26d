/*
 * Checked exception, so callers must catch or declare it; it carries an optional message and no
 * cause.
 */
package com.evtania.app.exceptions;

/**
 * 授权检查失败
 */
public class LicenseException extends Exception {
    public LicenseException() {
        super();
    }

    public LicenseException(String msg) {
        super(msg);
    }
}

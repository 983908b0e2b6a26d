/*
 * LicenseException subtype for a locked license, adding only no-argument and message constructors.
 */
package com.evtania.app.exceptions;

/**
 * @Description：授权已被锁定
 */
public class LicenseLockedException extends LicenseException {

    public LicenseLockedException() {
        super();
    }

    public LicenseLockedException(String msg) {
        super(msg);
    }
}

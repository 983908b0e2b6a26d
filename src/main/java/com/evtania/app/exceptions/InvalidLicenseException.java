/*
 * LicenseException subtype for rejected license data, adding only no-argument and message
 * constructors.
 */
package com.evtania.app.exceptions;

/**
 * 非法授权信息
 */
public class InvalidLicenseException extends LicenseException {

    public InvalidLicenseException() {
        super();
    }

    public InvalidLicenseException(String msg) {
        super(msg);
    }
	
}

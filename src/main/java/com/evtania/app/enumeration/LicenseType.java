/*
 * License kinds; fromString returns PURCHASED for that text in any letter case and EVALUATE for
 * everything else, null included.
 */
package com.evtania.app.enumeration;

/**
 * 授权类型
 *
 */
public enum LicenseType {
    EVALUATE,
    PURCHASED,
    UNKNOWN;

    public static LicenseType fromString(String licenseType) {
        if ("PURCHASED".equalsIgnoreCase(licenseType)) {
            return PURCHASED;
        }
        return EVALUATE;
    }
}

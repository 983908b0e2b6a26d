/*
 * Picks which package-name list WPSAppHelper searches; any value other than PROFESSIONAL gets the
 * personal list.
 */
package com.evtania.app.wps;

/**
 * WPS 应用的版本：专业版（企业版）或个人版
 */
public enum WPSAppEdition {
    PERSONAL,
    PROFESSIONAL
}

package com.evtania.app.wps.params;

/**
 * WPS 应用授权的版本：决定授权序列号在启动参数中的名称
 * （DEPRECATED 为 SerialNumberOther，AFTER_2019_MID 为 SerialNumberOtherPc）
 */
public enum WPSAppLicenseVersion {
    DEPRECATED,
    AFTER_2019_MID
}

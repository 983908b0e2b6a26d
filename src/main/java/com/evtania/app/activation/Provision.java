/*
 * Reports the SDK license state and runs activation through one shared instance.
 * checkAndSetApiServer can set a static server address and device id beforehand. invoke throws on
 * every call, so callers must always handle LicenseException. Every getter returns a fixed empty
 * value: false, null, 0 or UNKNOWN.
 */
package com.evtania.app.activation;

import android.content.Context;

import com.evtania.app.enumeration.LicenseType;
import com.evtania.app.exceptions.LicenseException;
import com.evtania.app.exceptions.LicenseFailedException;
import com.evtania.app.exceptions.LicenseNotFoundException;

import java.util.Date;

/**
 * SDK 授权的查询与激活。
 * 授权由授权服务器（API_SERVER）签发；这里没有可用的授权服务器，授权检查总是失败，
 * isFulfilled 始终为 false，授权信息均为空。
 */
public class Provision {
    /**
     * 授权服务器地址
     */
    public static String API_SERVER = "http://lic.vendor.example";

    /**
     * Replaced on every checkAndSetApiServer call, including with null.
     */
    private static String sDeviceId;
    private static final Provision INSTANCE = new Provision();

    private Provision() {
    }

    public static Provision getInstance() {
        return INSTANCE;
    }

    /**
     * 使用离线（内网）授权服务器
     *
     * @param apiServer 授权服务器地址，为空时不做改动
     * @param deviceId  设备标识，可以为 null
     */
    public static void checkAndSetApiServer(String apiServer, String deviceId) {
        // A null or blank address keeps the current server. A non-blank one is stored trimmed,
        // e.g. "  host  " becomes "host".
        if (apiServer != null && apiServer.trim().length() > 0) {
            API_SERVER = apiServer.trim();
        }
        sDeviceId = deviceId;
    }

    /**
     * 检查并激活产品的授权
     *
     * @throws LicenseNotFoundException 没有提供授权码
     * @throws LicenseFailedException   授权服务器无法确认授权
     */
    public void invoke(Context context, String productName, String serialNumber) throws LicenseException {
        // A missing or blank serial is reported as not found. Every other serial falls through to
        // the failure below, whose message names the current server address.
        if (serialNumber == null || serialNumber.trim().isEmpty()) {
            throw new LicenseNotFoundException("没有提供 " + productName + " 的授权码");
        }
        throw new LicenseFailedException("授权服务器 " + API_SERVER + " 无法确认授权");
    }

    public boolean isFulfilled() {
        return false;
    }

    public String getCorporationName() {
        return null;
    }

    public String getProductName() {
        return null;
    }

    public int getFloatingValue() {
        return 0;
    }

    public int getFixedValue() {
        return 0;
    }

    public Date getExpirationDate() {
        return null;
    }

    public LicenseType getLicenseType() {
        return LicenseType.UNKNOWN;
    }
}

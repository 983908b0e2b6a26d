/*
 * Holds the values the SDK is initialised with; everything except the WPS serial number is fixed
 * at construction.
 */
package com.evtania.app.support.appcompat;

import android.content.Context;

/**
 * SDK 初始化参数：应用授权码、产品类型以及 WPS 应用授权序列号
 */
public class SDKInitParams {
    private final Context applicationContext;
    private final String applicationKey;
    private final Product product;
    private String wpsAppSerialNumber;

    public SDKInitParams(Context context, String applicationKey) {
        // Defaults the product to OFFICE_ENT.
        this(context, applicationKey, Product.OFFICE_ENT);
    }

    public SDKInitParams(Context context, String applicationKey, Product product) {
        // Keeps only the application context, not the Context passed in; a null context stays
        // null.
        this.applicationContext = context != null ? context.getApplicationContext() : null;
        this.applicationKey = applicationKey;
        // A null product also falls back to OFFICE_ENT, so getProductName never meets a null
        // product.
        this.product = product == null ? Product.OFFICE_ENT : product;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public Product getProduct() {
        return product;
    }

    public String getProductName() {
        return product.name();
    }

    public String getWPSAppSerialNumber() {
        return wpsAppSerialNumber;
    }

    public void setWPSAppSerialNumber(String wpsAppSerialNumber) {
        this.wpsAppSerialNumber = wpsAppSerialNumber;
    }
}

/*
 * Immutable holder for the product type and the two licence strings, exposed through getters.
 */
package com.evtania.app.vm;

/**
 * 应用的授权信息：产品类型、SDK 授权码和 WPS 授权序列号
 */
public class AppSerialNumbers {
    private final String product;
    private final String serialNumber;
    private final String wpsSerialNumber;

    /**
     * Values are stored exactly as given; null is accepted.
     */
    public AppSerialNumbers(String product, String serialNumber, String wpsSerialNumber) {
        this.product = product;
        this.serialNumber = serialNumber;
        this.wpsSerialNumber = wpsSerialNumber;
    }

    public String getProduct() {
        return product;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getWpsSerialNumber() {
        return wpsSerialNumber;
    }
}

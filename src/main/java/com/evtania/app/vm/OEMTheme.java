/*
 * Immutable value holder for an OEM theme's vendor and name.
 */
package com.evtania.app.vm;

/**
 * 阅读器界面的 OEM 主题：厂商和主题名称
 */
public class OEMTheme {
    private final String vendor;
    private final String name;

    public OEMTheme(String vendor, String name) {
        this.vendor = vendor;
        this.name = name;
    }

    public String getVendor() {
        return vendor;
    }

    public String getName() {
        return name;
    }
}

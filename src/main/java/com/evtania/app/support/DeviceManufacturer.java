/*
 * Enum with a single constant, so UNIVERSE is the only value any switch over it can see.
 */
package com.evtania.app.support;

/**
 * 设备厂商。UNIVERSE 表示不区分厂商
 */
public enum DeviceManufacturer {
    UNIVERSE
}

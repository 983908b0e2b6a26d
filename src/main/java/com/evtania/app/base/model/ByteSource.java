/*
 * Data that converts to and from a byte array.
 */
package com.evtania.app.base.model;

/**
 * 可以与字节数组相互转换的数据（用于跨进程传递和保存到数据库）
 */
public interface ByteSource {

    byte[] toByteArray();

    void fromByteArray(byte[] data);
}

/*
 * Kinds of server reply content. DownloadResponse parcels them by constant name.
 */
package com.evtania.app.support.appcompat;

/**
 * 服务器回复内容的类型
 */
public enum ResponseType {
    TEXT,
    JSON,
    XML,
    BINARY
}

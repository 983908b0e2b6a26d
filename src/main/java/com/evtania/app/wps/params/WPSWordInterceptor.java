/*
 * Takes the Word parameters and returns the ones actually used.
 */
package com.evtania.app.wps.params;

/**
 * 打开 Word 文档之前调用，可以替换本次使用的参数
 */
public interface WPSWordInterceptor {
    WPSWordParameters beforeOpenWord(WPSWordParameters parameters);
}

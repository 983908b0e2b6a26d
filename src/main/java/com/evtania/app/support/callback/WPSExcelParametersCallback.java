/*
 * Supplies the spreadsheet parameters to use for one open.
 */
package com.evtania.app.support.callback;

import com.evtania.app.wps.params.WPSExcelParameters;

/**
 * 打开文档之前由 SDK 调用，返回本次使用的参数
 */
public interface WPSExcelParametersCallback {
    WPSExcelParameters prepare();
}

/*
 * Stand-in for Tencent Mars's signal-detection callbacks (com.tencent.mars.sdt.SdtLogic; Mars is not
 * served by any registry). This stand-in runs no network detection, so it never reports results.
 */
package com.tencent.mars.sdt;

public class SdtLogic {

    public interface ICallBack {
        void reportSignalDetectResults(String resultsJson);
    }

    private static ICallBack callBack;

    public static void setCallBack(ICallBack cb) {
        callBack = cb;
    }
}

/*
 * Predicate given a signature's page, field name, signer details and bounds; returning true keeps
 * the signature in the result.
 */
package com.evtania.app.docsign.params;

/**
 * 读取文档中的数字签名时，决定某个签名是否放入结果
 */
public interface NativeSignatureRetrieveFilter {

    boolean accept(int pageIndex, String identifier, String signer, String reason, String location, String timeText,
                   double left, double top, double right, double bottom, double width, double height);
}

/*
 * Outcome of loading the user's registered stamps from the sign server: either the stamp list with
 * the response headers, or the cause of the failure.
 */
package com.evtania.app.signserver;

import com.evtania.app.support.appcompat.SignServerRegisteredStamp;

import java.util.List;
import java.util.Map;

/**
 * 从签章服务器加载用户印章列表的结果
 */
public interface NtkoSignServerStampsLoadCallback {

    void onLoadStamps(List<SignServerRegisteredStamp> stamps, Map<String, List<String>> serverResponseHeaders);

    void onLoadStampsFailed(Throwable e);
}

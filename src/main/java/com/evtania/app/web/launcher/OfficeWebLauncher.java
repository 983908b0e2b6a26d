/*
 * Declares a launcher that is configured from web-page arguments and then run against an
 * RhDocumentApi; each method returns the launcher, so calls can be chained.
 */
package com.evtania.app.web.launcher;

import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.web.args.OfficeArgsExtractor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按网页传来的参数执行文档命令（打开、新建文档，保存授权，检查 WPS）
 */
public interface OfficeWebLauncher {

    /**
     * 在界面线程上执行参数中的命令
     */
    OfficeWebLauncher run(RhDocumentApi sdk);

    OfficeWebLauncher setup(JSONObject argsJSON) throws JSONException;

    OfficeWebLauncher setup(OfficeArgsExtractor argsExtractor);
}

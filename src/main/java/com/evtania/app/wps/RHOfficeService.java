/*
 * Keeps a binding to the document service of an installed professional WPS edition and launches
 * documents in WPS once that binding is live. Callers reach this instance through
 * RHOfficeServiceBinder and call openDocument. The first call only starts the bind and returns -3,
 * and the Callback's connection-opened event tells the caller when to retry. The connection
 * callbacks, openDocument and onDestroy all share the wpsOfficeService and binding fields.
 */
package com.evtania.app.wps;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evtania.app.support.Params;
import com.evtania.app.support.RhLogger;
import com.evtania.app.wps.params.WPSWordParameters;

import cn.wps.moffice.service.OfficeService;

/**
 * 进程内服务：维持与 WPS 应用文档服务（cn.wps.moffice.service.OfficeService）的连接，并通过 WPS 打开文档
 */
public class RHOfficeService extends Service {
    /**
     * Action of the WPS document-service intent; openDocument also sets the package, so the bind
     * goes only to the professional package it found.
     */
    static final String WPS_OFFICE_SERVICE_ACTION = "cn.wps.moffice.service.OfficeService";

    private final RHOfficeServiceBinder binder = new RHOfficeServiceBinder(this);
    /**
     * Set from the connection callback and cleared on disconnect or destroy; openDocument treats
     * null as not yet connected.
     */
    private OfficeService wpsOfficeService;
    /**
     * True from a successful bindService call until a connect or disconnect event arrives, so
     * repeated openDocument calls during that wait do not bind again.
     */
    private boolean binding;
    private Callback callback;

    private final ServiceConnection wpsConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binding = false;
            // The binder is converted before listeners are told, so code reacting to the opened
            // event can already use getWPSOfficeService.
            wpsOfficeService = OfficeService.Stub.asInterface(service);
            RhLogger.d("已连接到 WPS 文档服务: " + name);
            if (callback != null) {
                callback.onReceiveConnectionOpenedEventFromWPSApp();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Both fields are reset here, so the next openDocument call binds again and returns
            // -3.
            binding = false;
            wpsOfficeService = null;
            RhLogger.d("与 WPS 文档服务的连接已断开: " + name);
            if (callback != null) {
                callback.onReceiveConnectionClosedEventFromWPSApp();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Unbinds also after a disconnect, when the auto-create binding is still registered; a
        // connection that was never bound throws and is ignored.
        try {
            unbindService(wpsConnection);
        } catch (IllegalArgumentException ignored) {
        }
        wpsOfficeService = null;
        binding = false;
        super.onDestroy();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @return WPS 文档服务，尚未连接时为 null
     */
    public OfficeService getWPSOfficeService() {
        return wpsOfficeService;
    }

    /**
     * 通过 WPS 专业版打开文档
     *
     * @return 1 已交给 WPS 打开；-1 没有可用的 WPS 专业版，应改用个人版打开；
     * -3 正在连接 WPS 文档服务，稍后重试
     */
    public int openDocument(Params params, WPSWordParameters wordParameters, Intent openIntent, Callback callback) {
        this.callback = callback;
        // Only an installed and enabled professional package counts; a disabled one is treated as
        // missing.
        String wpsPackage = WPSAppHelper.findInstalledPackage(getPackageManager(), WPSAppEdition.PROFESSIONAL, true);
        if (wpsPackage == null) {
            return -1;
        }
        if (wpsOfficeService == null) {
            if (!binding) {
                Intent bindIntent = new Intent(WPS_OFFICE_SERVICE_ACTION);
                bindIntent.setPackage(wpsPackage);
                // bindService returns false when no matching service can be bound; binding then
                // stays false, so the next call tries again.
                binding = bindService(bindIntent, wpsConnection, Context.BIND_AUTO_CREATE);
                if (!binding) {
                    RhLogger.e("无法连接到 WPS 文档服务: " + wpsPackage);
                    return -1;
                }
            }
            // Returned both right after the bind request and while that bind is still pending.
            return -3;
        }
        try {
            // A Service has no activity task, so startActivity from this context needs the
            // new-task flag.
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(openIntent);
        } catch (ActivityNotFoundException e) {
            RhLogger.e("WPS 应用无法打开文档", e);
            return -1;
        }
        if (callback != null && params != null) {
            // The open event is reported when the intent is handed to WPS, with a null throwable,
            // not when WPS finishes opening the file.
            callback.onReceiveOpenEventFromWPSApp(params.getDocumentLocalAddress(), params.getRawFileType(), null);
        }
        return 1;
    }

    /**
     * WPS 应用的事件回调
     */
    public interface Callback {

        void onReceiveOpenEventFromWPSApp(String filePath, Params.RawFileType rawFileType, Throwable throwable);

        void onReceiveSaveEventFromWPSApp(String filePath, boolean dataExported, boolean agentExtendJobRecover);

        void onReceiveCloseEventFromWPSApp(String filePath);

        void onReceiveConnectionOpenedEventFromWPSApp();

        void onReceiveConnectionClosedEventFromWPSApp();
    }
}

/*
 * Serves two binders, both created once in onCreate and picked per bind by the intent action. The
 * authorization binder goes to an action equal to the OfficeAuthorization class name, and the
 * event listener goes to everything else.
 */
package com.evtania.app.wps.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtania.app.base.event.InternalMessagePoster;

import cn.wps.moffice.client.OfficeAuthorization;

/**
 * 提供给 WPS 应用绑定的客户端服务（meta-data OfficeClientAPIName 指向它）：
 * 以 OfficeAuthorization 的名称绑定时返回授权接口，其他情况返回文档事件监听接口
 */
public class MOfficeClientService extends Service {
    private OfficeEventListenerImpl eventListener;
    private OfficeAuthorizationImpl authorization;

    @Override
    public void onCreate() {
        super.onCreate();
        eventListener = new OfficeEventListenerImpl(this);
        authorization = new OfficeAuthorizationImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null intent or a null action gets the event listener.
        String action = intent != null ? intent.getAction() : null;
        if (OfficeAuthorization.class.getName().equals(action)) {
            return authorization;
        }
        return eventListener;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Every WPS context is told that the client service stopped, before the platform teardown
        // runs.
        new InternalMessagePoster().sendAllWPSContextMessage(this, "InternalEvent.WPSClientServiceStoppedEvent", null);
        super.onDestroy();
    }
}

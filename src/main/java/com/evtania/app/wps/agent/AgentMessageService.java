/*
 * Creates one OfficeServiceAgentImpl per service instance in onCreate and returns that same binder
 * on every bind, so all bound clients share it.
 */
package com.evtania.app.wps.agent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 提供给 WPS 应用绑定的代理服务（meta-data OfficeAgentAPIName 指向它，启动 WPS 时以 agentClassName 传递）
 */
public class AgentMessageService extends Service {
    private OfficeServiceAgentImpl agent;

    @Override
    public void onCreate() {
        super.onCreate();
        agent = new OfficeServiceAgentImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return agent;
    }
}

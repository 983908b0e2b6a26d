package com.td.ispirit2019.proxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.td.im.MarsPushMessageFilter;
import com.td.im.MarsService;
import com.td.im.MarsTaskWrapper;
import com.td.im.remote.PushMessage;
import com.td.im.service.MarsServiceNative;
import com.td.ispirit2019.im.core.MainService;
import com.td.ispirit2019.manager.IMManager;
import com.tencent.mars.xlog.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app side of the IM link. It binds MarsServiceNative, sends tasks through it (tasks sent
 * before the service is bound wait and go out once it is), and hands the server's pushes to the
 * handler registered for their command id, one at a time on its own thread.
 * Reached from Kotlin both as MarsServiceProxy.instant and MarsServiceProxy.getInstant().
 */
public class MarsServiceProxy {

    private static final String TAG = "MarsServiceProxy";

    public static final MarsServiceProxy instant = new MarsServiceProxy();

    public static MarsServiceProxy getInstant() {
        return instant;
    }

    private Context context;
    private String imIp;
    private int imPort;
    private boolean vpnEnable;

    private volatile MarsService service;
    private volatile boolean binding;

    private final ConcurrentLinkedQueue<MarsTaskWrapper> pendingTasks = new ConcurrentLinkedQueue<>();
    private final Map<Integer, MainService> pushHandlers = new ConcurrentHashMap<>();
    private final ExecutorService pushExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-push");
        t.setDaemon(true);
        return t;
    });

    private final MarsPushMessageFilter.Stub filter = new MarsPushMessageFilter.Stub() {
        private volatile boolean loginStatus;
        // The app has heard that the long link is up; the link going down, or an unbind, clears it.
        private final AtomicBoolean announced = new AtomicBoolean();

        @Override
        public boolean onRecv(int cmdId, byte[] buffer) {
            MainService handler = pushHandlers.get(cmdId);
            if (handler == null) {
                return false;
            }
            PushMessage message = new PushMessage(cmdId, buffer);
            pushExecutor.execute(() -> {
                try {
                    handler.handleRecvMessage(message);
                } catch (Throwable t) {
                    Log.e(TAG, "push %d failed: %s", cmdId, t);
                }
            });
            return true;
        }

        @Override
        public boolean getLoginStatus() {
            return loginStatus;
        }

        @Override
        public void setLoginStatus(boolean loginStatus) {
            this.loginStatus = loginStatus;
            if (!loginStatus) {
                announced.set(false);
            }
        }

        @Override
        public void onConnected() {
            if (announced.compareAndSet(false, true)) {
                IMManager.Companion.getInstant().connSuccess();
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            MarsService s = MarsService.Stub.asInterface(binder);
            if (s == null) {
                binding = false;
                Log.e(TAG, "bound %s but got no MarsService", name);
                return;
            }
            // Still binding while the filter registers: a task that its onConnected sends waits
            // below instead of binding the service again.
            try {
                s.registerPushMessageFilter(filter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            service = s;
            binding = false;
            Log.i(TAG, "mars service connected, %d waiting tasks", pendingTasks.size());
            sendPending();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, "mars service disconnected");
            service = null;
            binding = false;
        }
    };

    private MarsServiceProxy() {
    }

    /**
     * Binds the IM service; the service itself reads the address (MMKV imUrl / imPortLocal) and the
     * VPN switch. If it is bound already, it only makes sure the long link is up.
     */
    public synchronized void init(Context ctx, String imIp, int imPort, boolean vpnEnable) {
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        this.imIp = imIp;
        this.imPort = imPort;
        this.vpnEnable = vpnEnable;
        Log.i(TAG, "init im %s:%d vpn=%b", imIp, imPort, vpnEnable);
        if (service != null) {
            makesureLongLinkConnected();
        } else {
            bind();
        }
    }

    private synchronized void bind() {
        if (binding || service != null || context == null) {
            return;
        }
        Intent intent = new Intent(context, MarsServiceNative.class);
        binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!binding) {
            Log.e(TAG, "bindService MarsServiceNative failed");
        }
    }

    public void setOnPushMessageListener(int cmdId, MainService handler) {
        if (handler == null) {
            pushHandlers.remove(cmdId);
        } else {
            pushHandlers.put(cmdId, handler);
        }
    }

    public void send(MarsTaskWrapper task) {
        MarsService s = service;
        if (s == null) {
            pendingTasks.add(task);
            bind();
            if (service != null) {
                sendPending();
            }
            return;
        }
        try {
            s.send(task, task.getProperties());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void sendPending() {
        MarsTaskWrapper task;
        while ((task = pendingTasks.poll()) != null) {
            send(task);
        }
    }

    public void setForeground(int isForeground) {
        MarsService s = service;
        if (s == null) {
            return;
        }
        try {
            s.setForeground(isForeground);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void makesureLongLinkConnected() {
        MarsService s = service;
        if (s == null) {
            bind();
            return;
        }
        try {
            s.makesureLongLinkConnected();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds the service, which closes the long link; a later init binds it again.
     */
    public synchronized void onDestory() {
        MarsService s = service;
        service = null;
        pendingTasks.clear();
        if (s != null) {
            try {
                s.unregisterPushMessageFilter(filter);
                filter.setLoginStatus(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if ((s != null || binding) && context != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        binding = false;
    }
}

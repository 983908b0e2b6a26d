/*
 * Gives callers that bind to RHOfficeService the service instance itself, so they can call its
 * methods directly.
 */
package com.evtania.app.wps;

import android.os.Binder;

/**
 * RHOfficeService 的进程内 Binder
 */
public class RHOfficeServiceBinder extends Binder {
    private final RHOfficeService service;

    RHOfficeServiceBinder(RHOfficeService service) {
        this.service = service;
    }

    public RHOfficeService getService() {
        return service;
    }
}

/*
 * Stand-in for Tencent Mars's app-state events (com.tencent.mars.BaseEvent; Mars is not served by any
 * registry). Coming to the foreground or a network change makes sure the long link is connected.
 */
package com.tencent.mars;

import com.tencent.mars.stn.StnLogic;

public class BaseEvent {

    public static void onForeground(boolean forground) {
        if (forground) {
            StnLogic.makesureLongLinkConnected();
        }
    }

    public static void onNetworkChange() {
        StnLogic.makesureLongLinkConnected();
    }
}

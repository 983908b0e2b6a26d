/*
 * Stand-in for Tencent Mars's entry point (com.tencent.mars.Mars). Mars is not served by any
 * registry and its engine is native; this stand-in's long link is StnLogic's TCP client.
 */
package com.tencent.mars;

import android.content.Context;
import android.os.Handler;

import com.tencent.mars.stn.StnLogic;

public class Mars {

    private static Context context;

    public static void init(Context ctx, Handler handler) {
        context = ctx;
    }

    /**
     * Lets the long link run; it connects on StnLogic.makesureLongLinkConnected or on the first task.
     */
    public static void onCreate(boolean isFirstStartup) {
        StnLogic.linkStart();
    }

    /**
     * Closes the long link and ends every task not finished. Calling it twice does no harm.
     */
    public static void onDestroy() {
        StnLogic.linkStop();
    }
}

package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars's log facade (com.tencent.mars.xlog.Log; Mars is not served by any registry).
 * It formats each message and hands it to the implementation set with setLogImp (Xlog), or to
 * android.util.Log until one is set.
 */
public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void appenderClose() {
        if (logImp != null) logImp.appenderClose();
    }

    public static void v(String tag, String format, Object... args) { log(LEVEL_VERBOSE, tag, format, args); }
    public static void d(String tag, String format, Object... args) { log(LEVEL_DEBUG, tag, format, args); }
    public static void i(String tag, String format, Object... args) { log(LEVEL_INFO, tag, format, args); }
    public static void w(String tag, String format, Object... args) { log(LEVEL_WARNING, tag, format, args); }
    public static void e(String tag, String format, Object... args) { log(LEVEL_ERROR, tag, format, args); }

    private static void log(int level, String tag, String format, Object... args) {
        String msg = format == null ? "" : (args == null || args.length == 0 ? format : String.format(format, args));
        if (logImp != null) {
            logImp.log(level, tag, msg);
            return;
        }
        android.util.Log.println(android.util.Log.VERBOSE + level, tag, msg);
    }
}

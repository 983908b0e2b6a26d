package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for Tencent Mars's xlog appender (com.tencent.mars.xlog.Xlog), whose real engine is the native
 * library marsxlog. It writes for real, as plain text: appenderOpen opens (and creates) the log folder and
 * appends each line to logDir/prefix_yyyyMMdd.xlog, echoing it to android.util.Log while the console log
 * is open. The cache folder is created as the real appender does; nothing is buffered there.
 */
public class Xlog implements Log.LogImp {

    private static final String LEVELS = "VDIWE";
    private static Writer writer;
    private static boolean consoleLogOpen;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        new File(cacheDir).mkdirs();
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        synchronized (Xlog.class) {
            try {
                if (writer != null) writer.close();
                writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true);
            } catch (IOException e) {
                writer = null;
            }
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (consoleLogOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + level, tag, msg);
        }
        synchronized (Xlog.class) {
            if (writer == null) return;
            try {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                writer.write("[" + LEVELS.charAt(Math.max(0, Math.min(4, level))) + "][" + time + "][" + tag + "] " + msg + "\n");
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            try {
                if (writer != null) writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}

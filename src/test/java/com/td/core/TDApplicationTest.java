package com.td.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import org.robolectric.RuntimeEnvironment;
import com.td.core.util.SdCardUtil;
import com.tencent.mars.xlog.Log;
import com.tencent.mmkv.MMKV;
import java.io.File;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The process start: what attachBaseContext and onCreate set up before any screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TDApplication.class)
public class TDApplicationTest {

    @Test
    public void startOpensStoreLanguageAndLog() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app, TDApplication.TD_CONTEXT);

        // MMKV was initialised by attachBaseContext and stores for real.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("k", "v");
        assertEquals("v", MMKV.defaultMMKV().decodeString("k"));

        // The language stored by an earlier run is applied to the base context at the next start.
        MMKV.defaultMMKV().encode("currentLanguage", "zh-CN");
        Context base = app.createConfigurationContext(new Configuration(app.getResources().getConfiguration()));
        new TDApplication().attachBaseContext(base);
        assertEquals(Locale.CHINESE.getLanguage(), base.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // xlog's appender was opened on the main process's file, and lines land in it.
        Log.i("TEST", "hello %d", 42);
        File logs = new File(SdCardUtil.getPrivateCachePath(app) + "/logs");
        File[] files = logs.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("tongda_"));
        assertTrue(files[0].length() > 0);
    }
}

// Stand-in for io.agora.rtc2.RtcEngineConfig of the Agora RTC SDK (io.agora.rtc:full-sdk), whose
// engine is native Android code that can't load on the JVM. Holds the settings RtcEngine.create reads.
package io.agora.rtc2;

import android.content.Context;

public class RtcEngineConfig {

    /** Areas the engine may connect to; a bit mask, all bits set meaning every area. */
    public static class AreaCode {
        public static final int AREA_CODE_GLOB = 0xFFFFFFFF;
    }

    public Context mContext;
    public String mAppId;
    public int mChannelProfile;
    public IRtcEngineEventHandler mEventHandler;
    public int mAudioScenario;
    public int mAreaCode = AreaCode.AREA_CODE_GLOB;

    public RtcEngineConfig() {
    }
}

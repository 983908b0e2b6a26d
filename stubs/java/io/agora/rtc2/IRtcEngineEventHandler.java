// Stand-in for io.agora.rtc2.IRtcEngineEventHandler of the Agora RTC SDK (io.agora.rtc:full-sdk), whose
// engine is native Android code that can't load on the JVM. The callbacks through which the engine
// reports; each does nothing unless overridden.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    /** Figures of one stay in a channel, reported when it is left. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
        /** Users in the channel when the figures were taken. */
        public int users;
    }

    /** Figures of the local audio stream. */
    public static class LocalAudioStats {
        public int numChannels;
        public int sentSampleRate;
        public int sentBitrate;
    }

    /** Figures of one remote user's audio stream. */
    public static class RemoteAudioStats {
        public int uid;
        public int receivedSampleRate;
        public int receivedBitrate;
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onAudioRouteChanged(int routing) {
    }
}

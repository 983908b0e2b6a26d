// Stand-in for io.agora.rtc2.ChannelMediaOptions of the Agora RTC SDK (io.agora.rtc:full-sdk), whose
// engine is native Android code that can't load on the JVM. The options given to RtcEngine.joinChannel.
package io.agora.rtc2;

public class ChannelMediaOptions {

    /** Whether the remote users' audio is received once the channel is joined; null leaves the default. */
    public Boolean autoSubscribeAudio;

    public ChannelMediaOptions() {
    }
}

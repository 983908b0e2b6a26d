// Stand-in for io.agora.rtc2.Constants of the Agora RTC SDK (io.agora.rtc:full-sdk), whose engine is
// native Android code that can't load on the JVM. Only the constants the app uses.
package io.agora.rtc2;

public class Constants {

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    /** The audio scenario the engine tunes itself for. */
    public enum AudioScenario {
        DEFAULT(0),
        GAME_STREAMING(3),
        CHATROOM(5);

        private final int value;

        AudioScenario(int value) {
            this.value = value;
        }

        public static int getValue(AudioScenario scenario) {
            return scenario.value;
        }
    }

    /** The audio sample rate, channels and bit rate the engine encodes with. */
    public enum AudioProfile {
        DEFAULT(0);

        private final int value;

        AudioProfile(int value) {
            this.value = value;
        }

        public static int getValue(AudioProfile profile) {
            return profile.value;
        }
    }
}

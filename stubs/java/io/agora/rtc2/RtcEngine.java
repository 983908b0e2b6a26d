// Stand-in for io.agora.rtc2.RtcEngine of the Agora RTC SDK (io.agora.rtc:full-sdk), whose engine is
// native Android code that can't load on the JVM. No audio is captured or sent and no Agora server is
// reached: the engine keeps the settings it is given and reports joining and leaving a channel through
// the event handler, on a callback thread of its own as the SDK does. As no media server is reached,
// no remote user ever joins.
package io.agora.rtc2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {

    private static final String TAG = "RtcEngine";

    static final int ERR_INVALID_ARGUMENT = 2;
    static final int ERR_NOT_INITIALIZED = 7;
    static final int ERR_JOIN_CHANNEL_REJECTED = 17;
    static final int ERR_INVALID_APP_ID = 101;

    /** The SDK holds one engine per process. */
    private static RtcEngine instance;

    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final ExecutorService callbacks;
    private final Random random = new Random();

    private int channelProfile;
    private int audioScenario;
    private int audioProfile;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localAudioEnabled = true;
    private String logFile;

    private String channel;
    private int localUid;
    private long joinedAt;
    private boolean destroyed;

    private RtcEngine(RtcEngineConfig config) {
        context = config.mContext;
        appId = config.mAppId;
        handler = config.mEventHandler;
        channelProfile = config.mChannelProfile;
        audioScenario = config.mAudioScenario;
        callbacks = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "RtcEngine-callback");
            t.setDaemon(true);
            return t;
        });
    }

    /** Makes the process's engine, or returns the one already made. */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || config.mEventHandler == null) {
            throw new IllegalArgumentException("RtcEngineConfig needs a context and an event handler");
        }
        if (instance == null) {
            instance = new RtcEngine(config);
        }
        return instance;
    }

    /** Leaves any channel and releases the process's engine. */
    public static synchronized void destroy() {
        if (instance == null) {
            return;
        }
        RtcEngine engine = instance;
        instance = null;
        engine.channel = null;
        engine.destroyed = true;
        engine.callbacks.shutdown();
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static String getErrorDescription(int error) {
        switch (error) {
            case ERR_INVALID_ARGUMENT:
                return "invalid argument";
            case ERR_NOT_INITIALIZED:
                return "engine not initialized";
            case ERR_JOIN_CHANNEL_REJECTED:
                return "join channel rejected: already in a channel";
            case ERR_INVALID_APP_ID:
                return "invalid app id";
            default:
                return "error " + error;
        }
    }

    public synchronized int setLogFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -ERR_INVALID_ARGUMENT;
        }
        logFile = filePath;
        return 0;
    }

    /** Takes a JSON object of private parameters. */
    public int setParameters(String parameters) {
        try {
            new JSONObject(parameters);
            return 0;
        } catch (JSONException | NullPointerException e) {
            return -ERR_INVALID_ARGUMENT;
        }
    }

    public synchronized int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -ERR_INVALID_ARGUMENT;
        }
        clientRole = role;
        return 0;
    }

    public synchronized int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public synchronized int setAudioProfile(int profile) {
        audioProfile = profile;
        return 0;
    }

    public synchronized int setAudioScenario(int scenario) {
        audioScenario = scenario;
        return 0;
    }

    public synchronized int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    /**
     * Joins channelId as uid (0: the engine picks one). Returns 0 when the join goes ahead; the outcome
     * comes through the event handler: onJoinChannelSuccess, or onError when the app id is missing.
     */
    public synchronized int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (destroyed) {
            return -ERR_NOT_INITIALIZED;
        }
        if (TextUtils.isEmpty(channelId)) {
            return -ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -ERR_JOIN_CHANNEL_REJECTED;
        }
        if (TextUtils.isEmpty(appId)) {
            callbacks.execute(() -> handler.onError(ERR_INVALID_APP_ID));
            return 0;
        }
        final long start = System.currentTimeMillis();
        channel = channelId;
        localUid = uid != 0 ? uid : 1 + random.nextInt(Integer.MAX_VALUE - 1);
        joinedAt = start;
        final String joined = channelId;
        final int joinedUid = localUid;
        Log.i(TAG, "join " + joined + " as " + joinedUid + ", role " + clientRole + ", local audio " + localAudioEnabled);
        callbacks.execute(() -> handler.onJoinChannelSuccess(joined, joinedUid,
                (int) (System.currentTimeMillis() - start)));
        return 0;
    }

    /** Leaves the channel; onLeaveChannel reports the stay if there was one. */
    public synchronized int leaveChannel() {
        if (destroyed) {
            return -ERR_NOT_INITIALIZED;
        }
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        stats.users = 1;
        Log.i(TAG, "leave " + channel);
        channel = null;
        callbacks.execute(() -> handler.onLeaveChannel(stats));
        return 0;
    }
}
